/*
 * Looks up ZhengCeZiXunFragment's list, reload view and refresh layout by id and routes taps on
 * the reload view to onReloadBtnClick. The constructor fails at once if a required view is
 * missing, and unbind clears the fields and the listener and may run only once.
 */
package com.sh.tlzgh.news.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sh.tlzgh.R;

public class ZhengCeZiXunFragment_ViewBinding implements Unbinder {
  private ZhengCeZiXunFragment target;

  /**
   * Kept so unbind can detach the reload view's click listener.
   */
  private View view7f0904a2;

  public ZhengCeZiXunFragment_ViewBinding(final ZhengCeZiXunFragment target, View source) {
    this.target = target;

    View view;
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.reload, "field 'mReloadView' and method 'onReloadBtnClick'");
    target.mReloadView = view;
    view7f0904a2 = view;
    // The debouncing listener drops a tap that follows another too closely, so a quick double tap
    // calls onReloadBtnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReloadBtnClick(p0);
      }
    });
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ZhengCeZiXunFragment target = this.target;
    // A second call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
    target.mReloadView = null;
    target.mSwipeRefreshLayout = null;

    view7f0904a2.setOnClickListener(null);
    view7f0904a2 = null;
  }
}
