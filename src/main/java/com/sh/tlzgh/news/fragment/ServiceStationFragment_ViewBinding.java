/*
 * Connects ServiceStationFragment's RecyclerView field to the R.id.list view in the inflated
 * layout, and clears the field again on unbind.
 */
package com.sh.tlzgh.news.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sh.tlzgh.R;

public class ServiceStationFragment_ViewBinding implements Unbinder {
  private ServiceStationFragment target;

  @UiThread
  public ServiceStationFragment_ViewBinding(ServiceStationFragment target, View source) {
    this.target = target;

    // Throws if the layout has no R.id.list view or that view is not a RecyclerView.
    target.mFunctionList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mFunctionList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ServiceStationFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFunctionList = null;
  }
}
