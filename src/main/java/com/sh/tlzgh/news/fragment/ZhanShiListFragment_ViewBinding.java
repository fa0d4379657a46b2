/*
 * Looks up the list layout's views by id, stores them in ZhanShiListFragment's fields, and routes
 * taps on the submit button and the reload view to its handlers. The constructor fails at once if
 * a required view is missing, and unbind clears the fields and listeners and may run only once.
 */
package com.sh.tlzgh.news.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sh.tlzgh.R;

public class ZhanShiListFragment_ViewBinding implements Unbinder {
  private ZhanShiListFragment target;

  /**
   * Kept so unbind can detach the click listeners after the target's own fields are cleared.
   */
  private View view7f090594;

  private View view7f0904a2;

  public ZhanShiListFragment_ViewBinding(final ZhanShiListFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.submit_btn, "field 'mSubmitBtn' and method 'onSubmitBtnClick'");
    target.mSubmitBtn = view;
    view7f090594 = view;
    // The debouncing listener drops a tap that follows another too closely, so a quick double tap
    // calls onSubmitBtnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitBtnClick(p0);
      }
    });
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.reload, "field 'mReloadView' and method 'onReloadBtnClick'");
    target.mReloadView = view;
    view7f0904a2 = view;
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
    ZhanShiListFragment target = this.target;
    // A second call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSubmitBtn = null;
    target.mList = null;
    target.mReloadView = null;
    target.mSwipeRefreshLayout = null;

    view7f090594.setOnClickListener(null);
    view7f090594 = null;
    view7f0904a2.setOnClickListener(null);
    view7f0904a2 = null;
  }
}
