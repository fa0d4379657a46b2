/*
 * Connects the fragment's layout to its fields and click methods. The constructor finds the list,
 * the reload view and the refresh layout, failing if any of them is missing, and attaches
 * debouncing click listeners to the reload view and submit_btn. unbind reverses all of this.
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

public class WoDeJinDianZiFragment_ViewBinding implements Unbinder {
  private WoDeJinDianZiFragment target;

  /**
   * Keeps the reload view so unbind can remove its click listener.
   */
  private View view2131297442;

  /**
   * Keeps the submit button, which has no field in the fragment, so its listener can be removed.
   */
  private View view2131297684;

  @UiThread
  public WoDeJinDianZiFragment_ViewBinding(final WoDeJinDianZiFragment target, View source) {
    this.target = target;

    View view;
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.reload, "field 'mReloadView' and method 'onReloadBtnClick'");
    target.mReloadView = view;
    view2131297442 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReloadBtnClick(p0);
      }
    });
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.submit_btn, "method 'onSubmitBtnClick'");
    view2131297684 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitBtnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WoDeJinDianZiFragment target = this.target;
    // A second unbind throws, since target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
    target.mReloadView = null;
    target.mSwipeRefreshLayout = null;

    view2131297442.setOnClickListener(null);
    view2131297442 = null;
    view2131297684.setOnClickListener(null);
    view2131297684 = null;
  }
}
