/*
 * Binds CommonNewsListActivity's fields to views found under a root view and routes clicks on the
 * reload and back views to its handlers. The bindings are undone in unbind.
 */
package com.sh.tlzgh.news;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sh.tlzgh.R;

public class CommonNewsListActivity_ViewBinding implements Unbinder {
  private CommonNewsListActivity target;

  private View reloadView;
  private View backBtnView;

  public CommonNewsListActivity_ViewBinding(CommonNewsListActivity target) {
    // Uses the activity window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public CommonNewsListActivity_ViewBinding(final CommonNewsListActivity target, View source) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
    View view;
    // The reload view is both stored in the field and given a click handler. The local copy lets
    // unbind detach the listener after the field is cleared.
    view = Utils.findRequiredView(source, R.id.reload, "field 'mReloadView' and method 'onReloadBtnClick'");
    target.mReloadView = view;
    reloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReloadBtnClick(p0);
      }
    });
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackBtnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CommonNewsListActivity target = this.target;
    // Clearing target marks the binding as spent. A second unbind call therefore throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mList = null;
    target.mReloadView = null;
    target.mSwipeRefreshLayout = null;

    // The listeners are removed so the views no longer point back at the activity.
    reloadView.setOnClickListener(null);
    reloadView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
