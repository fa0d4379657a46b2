/*
 * Binds the detail activity's views and clicks for ButterKnife. The constructor looks up each
 * required view by id in the given root and stores it in the activity's fields. It also attaches
 * debouncing listeners that route both rating layouts to onGoodClick and the back button to
 * onBackBtnClick. unbind nulls every bound field and removes those listeners; a second call throws
 * IllegalStateException.
 */
package com.sh.tlzgh.news;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sh.tlzgh.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class WoDeYiShiZiXunDetailActivity_ViewBinding implements Unbinder {
    private WoDeYiShiZiXunDetailActivity target;

    /**
     * The clicked views are kept so that unbind can remove their listeners.
     */
    private View leftGoodClickView;
    private View rightGoodClickView;
    private View backClickView;

    public WoDeYiShiZiXunDetailActivity_ViewBinding(WoDeYiShiZiXunDetailActivity target) {
        // The decor view is the search root, so ids are looked up across the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    public WoDeYiShiZiXunDetailActivity_ViewBinding(final WoDeYiShiZiXunDetailActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws when the id is absent or the view is not of the requested class, and
        // the quoted text names the field in the message.
        target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
        target.mCreateDate = Utils.findRequiredViewAsType(source, R.id.create_date, "field 'mCreateDate'", TextView.class);
        target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", TextView.class);
        target.mReplyContent = Utils.findRequiredViewAsType(source, R.id.reply_content, "field 'mReplyContent'", TextView.class);
        target.mReplyName = Utils.findRequiredViewAsType(source, R.id.reply_name, "field 'mReplyName'", TextView.class);
        target.mReplyDate = Utils.findRequiredViewAsType(source, R.id.reply_date, "field 'mReplyDate'", TextView.class);
        target.picUrlIv = Utils.findRequiredViewAsType(source, R.id.pic_url_iv, "field 'picUrlIv'", CircleImageView.class);
        target.avtar = Utils.findRequiredViewAsType(source, R.id.avtar, "field 'avtar'", CircleImageView.class);
        // These two fields are plain View, so no cast is needed.
        target.replyLayout = Utils.findRequiredView(source, R.id.reply_layout, "field 'replyLayout'");
        target.showActionLayout = Utils.findRequiredView(source, R.id.show_action_layout, "field 'showActionLayout'");
        // The view is fetched once, cast to LinearLayout for the field, and given the click
        // listener; the description covers both uses for the error message.
        view = Utils.findRequiredView(source, R.id.left_good_layout, "field 'leftGoodLayout' and method 'onGoodClick'");
        target.leftGoodLayout = Utils.castView(view, R.id.left_good_layout, "field 'leftGoodLayout'", LinearLayout.class);
        leftGoodClickView = view;
        // Both rating layouts call onGoodClick with the clicked view, and onGoodClick tells them
        // apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGoodClick(p0);
            }
        });
        target.leftGoodIv = Utils.findRequiredViewAsType(source, R.id.left_good_iv, "field 'leftGoodIv'", ImageView.class);
        target.leftGoodTv = Utils.findRequiredViewAsType(source, R.id.left_good_tv, "field 'leftGoodTv'", TextView.class);
        // Same pattern as the left layout, sharing the same onGoodClick handler.
        view = Utils.findRequiredView(source, R.id.right_good_layout, "field 'rightGoodLayout' and method 'onGoodClick'");
        target.rightGoodLayout = Utils.castView(view, R.id.right_good_layout, "field 'rightGoodLayout'", LinearLayout.class);
        rightGoodClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGoodClick(p0);
            }
        });
        target.rightGoodIv = Utils.findRequiredViewAsType(source, R.id.right_good_iv, "field 'rightGoodIv'", ImageView.class);
        target.rightGoodTv = Utils.findRequiredViewAsType(source, R.id.right_good_tv, "field 'rightGoodTv'", TextView.class);
        // The back button has no field; it is looked up only so the listener can be attached.
        view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
        backClickView = view;
        // The debouncing listener drops clicks that arrive before the current one has been
        // handled, so a fast double tap on back finishes once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackBtnClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        WoDeYiShiZiXunDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that any later unbind call hits the check above.
        this.target = null;

        target.mName = null;
        target.mCreateDate = null;
        target.mContent = null;
        target.mReplyContent = null;
        target.mReplyName = null;
        target.mReplyDate = null;
        target.picUrlIv = null;
        target.avtar = null;
        target.replyLayout = null;
        target.showActionLayout = null;
        target.leftGoodLayout = null;
        target.leftGoodIv = null;
        target.leftGoodTv = null;
        target.rightGoodLayout = null;
        target.rightGoodIv = null;
        target.rightGoodTv = null;

        // The anonymous listeners capture target, so removing them stops the views from holding
        // the activity.
        leftGoodClickView.setOnClickListener(null);
        leftGoodClickView = null;
        rightGoodClickView.setOnClickListener(null);
        rightGoodClickView = null;
        backClickView.setOnClickListener(null);
        backClickView = null;
    }
}
