/*
 * Runs once per inflated view from ButterKnife.bind. Each required view is looked up in the source
 * view and stored in the fragment's package-visible fields, and binding fails at once if an id is
 * missing. The reload and create views are kept here so unbind can detach their click listeners.
 * Clicks go through DebouncingOnClickListener, which drops rapid repeat taps. unbind may run only
 * once, and a second call throws.
 */
package com.sh.tlzgh.news.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sh.tlzgh.R;

/**
 * Binds BangFuNewsFragment's list, reload view, swipe layout and create button, and wires the
 * reload and create clicks. BangFuZhongXinFragment has no binding of its own and is bound by this
 * one.
 */
public class BangFuNewsFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private BangFuNewsFragment target;

  /**
   * Held only so unbind can remove the listener set in the constructor.
   */
  private View reloadView;

  private View createView;

  @UiThread
  public BangFuNewsFragment_ViewBinding(final BangFuNewsFragment target, View source) {
    this.target = target;

    View view;
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.reload, "field 'mReloadView' and method 'onReloadBtnClick'");
    target.mReloadView = view;
    reloadView = view;
    // Forwards the clicked view to the fragment's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReloadBtnClick(p0);
      }
    });
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.create_btn, "field 'mCreateBtn' and method 'onCreateBtnClick'");
    target.mCreateBtn = view;
    createView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateBtnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BangFuNewsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
    target.mReloadView = null;
    target.mSwipeRefreshLayout = null;
    target.mCreateBtn = null;

    // Clearing the listeners drops their references to the fragment, so views that outlive the
    // binding no longer call into it.
    reloadView.setOnClickListener(null);
    reloadView = null;
    createView.setOnClickListener(null);
    createView = null;
  }
}
