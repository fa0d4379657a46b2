/*
 * Connects the fragment's three bound view fields to views in the inflated layout by id, and
 * clears them again on unbind. The constructor looks up each id with the required-view helpers,
 * which name the field in their error when the id is missing.
 */
package com.sh.tlzgh.news.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sh.tlzgh.R;

public class InteractionParkFragment_ViewBinding implements Unbinder {
  private InteractionParkFragment target;

  public InteractionParkFragment_ViewBinding(InteractionParkFragment target, View source) {
    this.target = target;

    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
    target.mReloadView = Utils.findRequiredView(source, R.id.reload, "field 'mReloadView'");
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    InteractionParkFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
    target.mReloadView = null;
    target.mSwipeRefreshLayout = null;
  }
}
