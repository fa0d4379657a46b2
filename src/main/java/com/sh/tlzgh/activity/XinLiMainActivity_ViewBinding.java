/*
 * Connects XinLiMainActivity's three bound view fields and its back-button click to views found in
 * a root view, and clears them again in unbind. The one-argument constructor uses the window's
 * decor view as that root. Each id is looked up as required. unbind may run only once, because a
 * second call throws IllegalStateException.
 */
package com.sh.tlzgh.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sh.tlzgh.R;

public class XinLiMainActivity_ViewBinding implements Unbinder {
  private XinLiMainActivity target;

  private View backBtnView;

  public XinLiMainActivity_ViewBinding(XinLiMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public XinLiMainActivity_ViewBinding(XinLiMainActivity target, View source) {
    this.target = target;

    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
    target.mReloadView = Utils.findRequiredView(source, R.id.reload, "field 'mReloadView'");
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'back'");
    // Kept so unbind can detach the click listener.
    backBtnView = view;
    // The debouncing listener forwards the click to the activity's back method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back(p0);
      }
    });
  }

  @Override
  public void unbind() {
    XinLiMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
    target.mReloadView = null;
    target.mSwipeRefreshLayout = null;

    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
