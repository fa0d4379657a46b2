/*
 * Binds the three annotated views of LearningSpaceFragment from the inflated layout, failing when
 * one is missing or has the wrong type, and unbind sets them back to null.
 */
package com.sh.tlzgh.news.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sh.tlzgh.R;

public class LearningSpaceFragment_ViewBinding implements Unbinder {
  private LearningSpaceFragment target;

  public LearningSpaceFragment_ViewBinding(LearningSpaceFragment target, View source) {
    this.target = target;

    // The string names the field in the exception thrown when the id is absent from source.
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
    target.mReloadView = Utils.findRequiredView(source, R.id.reload, "field 'mReloadView'");
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    LearningSpaceFragment target = this.target;
    // unbind works once: a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
    target.mReloadView = null;
    target.mSwipeRefreshLayout = null;
  }
}
