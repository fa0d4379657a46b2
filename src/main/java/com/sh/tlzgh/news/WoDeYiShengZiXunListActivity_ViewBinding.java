/*
 * Binds the list activity's views and clicks for ButterKnife. The constructor looks up each
 * required view by id, stores it in the activity's fields, and routes the reload, back and ask
 * views to the matching activity methods through debouncing listeners. unbind nulls those fields
 * and clears the listeners, and it works only once.
 */
package com.sh.tlzgh.news;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sh.tlzgh.R;

public class WoDeYiShengZiXunListActivity_ViewBinding implements Unbinder {
    private WoDeYiShengZiXunListActivity target;

    /**
     * The clicked views are kept here so that unbind can remove their listeners.
     */
    private View reloadClickView;
    private View backClickView;
    private View askClickView;

    public WoDeYiShengZiXunListActivity_ViewBinding(WoDeYiShengZiXunListActivity target) {
        // Uses the window's decor view as the root, so the ids are searched across the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    public WoDeYiShengZiXunListActivity_ViewBinding(final WoDeYiShengZiXunListActivity target, View source) {
        this.target = target;

        View view;
        // A missing id, or a view of the wrong class, throws an exception whose message includes
        // the quoted description.
        target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.reload, "field 'mReloadView' and method 'onReloadBtnClick'");
        target.mReloadView = view;
        reloadClickView = view;
        // A debouncing listener drops clicks that arrive before the current one has been handled,
        // so a fast double tap reaches the activity once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onReloadBtnClick(p0);
            }
        });
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
        backClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackBtnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ask_btn, "method 'onAskBtnClick'");
        askClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAskBtnClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        WoDeYiShengZiXunListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that a second unbind hits the check above and throws
        // IllegalStateException.
        this.target = null;

        target.mList = null;
        target.mReloadView = null;
        target.mSwipeRefreshLayout = null;

        // The anonymous listeners capture target, so removing them drops the views' reference to
        // the activity.
        reloadClickView.setOnClickListener(null);
        reloadClickView = null;
        backClickView.setOnClickListener(null);
        backClickView = null;
        askClickView.setOnClickListener(null);
        askClickView = null;
    }
}
