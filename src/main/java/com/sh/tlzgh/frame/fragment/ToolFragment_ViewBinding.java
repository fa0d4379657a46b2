/*
 * Binds ToolFragment's header and grid fields to views in the inflated layout, failing if either
 * id is missing; unbind sets both fields back to null.
 */
package com.sh.tlzgh.frame.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sh.tlzgh.R;

public class ToolFragment_ViewBinding implements Unbinder {
  private ToolFragment target;

  @UiThread
  public ToolFragment_ViewBinding(ToolFragment target, View source) {
    this.target = target;

    target.mHeaderView = Utils.findRequiredView(source, R.id.header, "field 'mHeaderView'");
    target.mFunctionList = Utils.findRequiredViewAsType(source, R.id.function_list, "field 'mFunctionList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToolFragment target = this.target;
    // target is null only after an earlier unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderView = null;
    target.mFunctionList = null;
  }
}
