/*
 * Finds the fragment's required views in the inflated layout and assigns them to its fields.
 * Clicks on the reload view go to onReloadBtnClick through a debouncing listener. unbind nulls
 * those fields and removes the click listener, and it may run only once; a second call throws
 * IllegalStateException.
 */
package com.sh.tlzgh.news.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sh.tlzgh.R;

public class LuJuJinDianZiFragment_ViewBinding implements Unbinder {
  private LuJuJinDianZiFragment target;

  /**
   * Kept separately so unbind can still remove the click listener after the fragment's own field
   * has been set to null.
   */
  private View reloadBtnView;

  public LuJuJinDianZiFragment_ViewBinding(final LuJuJinDianZiFragment target, View source) {
    this.target = target;

    View view;
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.reload, "field 'mReloadView' and method 'onReloadBtnClick'");
    target.mReloadView = view;
    reloadBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onReloadBtnClick(clickedView);
      }
    });
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    LuJuJinDianZiFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind call fail the check above instead of
    // running again.
    this.target = null;

    target.mList = null;
    target.mReloadView = null;
    target.mSwipeRefreshLayout = null;

    reloadBtnView.setOnClickListener(null);
    reloadBtnView = null;
  }
}
