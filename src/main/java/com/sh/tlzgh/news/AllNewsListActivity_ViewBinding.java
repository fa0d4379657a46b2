/*
 * Links AllNewsListActivity's view fields and click handlers to views in its layout, and undoes
 * that link in unbind. The one-argument constructor searches the activity's whole window. Each
 * lookup is required and type-checked, so a missing or mistyped view fails at bind time rather
 * than later as a null field. The reload view is both the mReloadView field and the trigger for
 * onReloadBtnClick.
 */
package com.sh.tlzgh.news;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sh.tlzgh.R;

public class AllNewsListActivity_ViewBinding implements Unbinder {
    private AllNewsListActivity target;
    /**
     * The two clickable views are kept only so unbind can remove their listeners.
     */
    private View reloadBtnView;
    private View backBtnView;

    public AllNewsListActivity_ViewBinding(AllNewsListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AllNewsListActivity_ViewBinding(final AllNewsListActivity target, View source) {
        this.target = target;
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
        target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.reload, "field 'mReloadView' and method 'onReloadBtnClick'");
        target.mReloadView = view;
        this.reloadBtnView = view;
        // The debouncing listener ignores further clicks until the first one has been handled, so
        // a fast double tap triggers one reload.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onReloadBtnClick(p0);
            }
        });
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
        this.backBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackBtnClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AllNewsListActivity target = this.target;
        // unbind may run only once; a second call throws because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mTitleView = null;
        target.mList = null;
        target.mReloadView = null;
        target.mSwipeRefreshLayout = null;
        // Removing the listeners stops these views from keeping the activity reachable after
        // unbinding.
        this.reloadBtnView.setOnClickListener(null);
        this.reloadBtnView = null;
        this.backBtnView.setOnClickListener(null);
        this.backBtnView = null;
    }
}
