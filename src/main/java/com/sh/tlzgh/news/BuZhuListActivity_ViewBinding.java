/*
 * Binds BuZhuListActivity's list and hint views by id under the window's decor view, and routes
 * back-button clicks to onBackBtnClick through a debouncing listener. unbind nulls both view
 * fields and removes the click listener. It throws IllegalStateException if the bindings were
 * already cleared, so it must be called at most once.
 */
package com.sh.tlzgh.news;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sh.tlzgh.R;

public class BuZhuListActivity_ViewBinding implements Unbinder {
    private BuZhuListActivity target;

    private View viewBackBtn;

    public BuZhuListActivity_ViewBinding(BuZhuListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BuZhuListActivity_ViewBinding(final BuZhuListActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup fails with the quoted field name when the id is absent or the view has
        // another type.
        target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
        target.mHintText = Utils.findRequiredViewAsType(source, R.id.hint_text, "field 'mHintText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
        viewBackBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackBtnClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        BuZhuListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mList = null;
        target.mHintText = null;

        // Removing the listener drops its hold on the activity, which the anonymous listener keeps
        // through target.
        viewBackBtn.setOnClickListener(null);
        viewBackBtn = null;
    }
}
