/*
 * Connects EyeFragment's header, list, reload and refresh-layout fields to views found under a
 * source view in the constructor, and undoes this in unbind(). The constructor must run once the
 * fragment's views exist. unbind() must run once when they go away. Each required lookup throws if
 * the layout has no view with that id, so a renamed id fails at bind time and not later.
 */
package com.sh.tlzgh.frame.fragment;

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
 * Finds EyeFragment's header, list, reload view and swipe layout in source, and wires the reload
 * click. unbind() clears them, and a second unbind throws.
 */
public class EyeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind() treats null as the already-cleared marker.
   */
  private EyeFragment target;

  private View reloadView;

  @UiThread
  public EyeFragment_ViewBinding(final EyeFragment target, View source) {
    this.target = target;

    View view;
    target.mHeaderView = Utils.findRequiredView(source, R.id.header, "field 'mHeaderView'");
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.reload, "field 'mReloadView' and method 'onReloadBtnClick'");
    target.mReloadView = view;
    // Held apart from target.mReloadView because unbind() nulls the target's fields before it
    // detaches this listener.
    reloadView = view;
    // Debounced: a tap that arrives while an earlier debounced click is still pending is dropped,
    // so a burst of taps gives one reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReloadBtnClick(p0);
      }
    });
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EyeFragment target = this.target;
    // A second unbind() fails loudly and does not silently do nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderView = null;
    target.mList = null;
    target.mReloadView = null;
    target.mSwipeRefreshLayout = null;

    reloadView.setOnClickListener(null);
    reloadView = null;
  }
}
