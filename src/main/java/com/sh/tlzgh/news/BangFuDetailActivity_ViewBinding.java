/*
 * Connects BangFuDetailActivity to its layout. The constructor looks up seven views by id and
 * stores them in the activity's fields, then wires the back button to onBackBtnClick through a
 * debouncing listener. unbind clears those fields and the listener and may run only once; a second
 * call throws IllegalStateException.
 */
package com.sh.tlzgh.news;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sh.tlzgh.R;

public class BangFuDetailActivity_ViewBinding implements Unbinder {
    private BangFuDetailActivity target;

    private View viewBackBtn;

    /**
     * Uses the window's decor view as the search root, so the activity's content view must already
     * be set.
     */
    public BangFuDetailActivity_ViewBinding(BangFuDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BangFuDetailActivity_ViewBinding(final BangFuDetailActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with the quoted field name in its message when the id is
        // missing or the view has another type.
        target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
        target.mCreateDate = Utils.findRequiredViewAsType(source, R.id.create_date, "field 'mCreateDate'", TextView.class);
        target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", TextView.class);
        target.mReplyContent = Utils.findRequiredViewAsType(source, R.id.reply_content, "field 'mReplyContent'", TextView.class);
        target.mReplyName = Utils.findRequiredViewAsType(source, R.id.reply_name, "field 'mReplyName'", TextView.class);
        target.mReplyDate = Utils.findRequiredViewAsType(source, R.id.reply_date, "field 'mReplyDate'", TextView.class);
        target.addBFPicRy = Utils.findRequiredViewAsType(source, R.id.choose_pic_recycler_view, "field 'addBFPicRy'", RecyclerView.class);
        // Kept in viewBackBtn so unbind can remove the listener later.
        view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
        viewBackBtn = view;
        // The debouncing listener ignores further clicks that arrive in the same burst, so a
        // double tap calls onBackBtnClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackBtnClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        BangFuDetailActivity target = this.target;
        // A null target means the bindings were already cleared; this guard lets unbind succeed
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mName = null;
        target.mCreateDate = null;
        target.mContent = null;
        target.mReplyContent = null;
        target.mReplyName = null;
        target.mReplyDate = null;
        target.addBFPicRy = null;

        viewBackBtn.setOnClickListener(null);
        viewBackBtn = null;
    }
}
