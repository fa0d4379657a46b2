/*
 * ButterKnife binder that looks up the three views for NewsPlaceFragment and clears them again on
 * unbind.
 */
package com.sh.tlzgh.news.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sh.tlzgh.R;

public class NewsPlaceFragment_ViewBinding implements Unbinder {
  private NewsPlaceFragment target;

  /**
   * Each lookup fails with an error naming the field when its view id is missing from the layout.
   */
  public NewsPlaceFragment_ViewBinding(NewsPlaceFragment target, View source) {
    this.target = target;

    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
    target.mReloadView = Utils.findRequiredView(source, R.id.reload, "field 'mReloadView'");
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    NewsPlaceFragment target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
    target.mReloadView = null;
    target.mSwipeRefreshLayout = null;
  }
}
