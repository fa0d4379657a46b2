/*
 * Connects TouPiaoListFragment's list, reload view and refresh layout to the views in its layout,
 * and sends reload taps to onReloadBtnClick. unbind clears those fields and removes the click
 * listener.
 */
package com.sh.tlzgh.news.fragment;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sh.tlzgh.R;

public class TouPiaoListFragment_ViewBinding implements Unbinder {
  private TouPiaoListFragment target;

  private View reloadClickView;

  @UiThread
  public TouPiaoListFragment_ViewBinding(final TouPiaoListFragment target, View source) {
    this.target = target;

    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
    View view;
    // The description names both the field and the method, so an error about a missing reload view
    // points to both.
    view = Utils.findRequiredView(source, R.id.reload, "field 'mReloadView' and method 'onReloadBtnClick'");
    target.mReloadView = view;
    // Kept so that unbind can remove the listener from the same view.
    reloadClickView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so one tap
    // starts at most one reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onReloadBtnClick(clicked);
      }
    });
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    TouPiaoListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
    target.mReloadView = null;
    target.mSwipeRefreshLayout = null;

    // Removing the listener drops its reference to target, in line with the nulled fields.
    reloadClickView.setOnClickListener(null);
    reloadClickView = null;
  }
}
