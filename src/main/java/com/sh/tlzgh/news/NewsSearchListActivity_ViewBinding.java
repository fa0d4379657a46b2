/*
 * Binds NewsSearchListActivity's list, reload view and refresh layout into its fields, and sends
 * clicks on the reload and back views to onReloadBtnClick and onBackBtnClick. The constructor
 * throws if a required view is missing. unbind nulls the fields, detaches both listeners and
 * throws if it is called a second time.
 */
package com.sh.tlzgh.news;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sh.tlzgh.R;

public class NewsSearchListActivity_ViewBinding implements Unbinder {
  private NewsSearchListActivity target;

  private View view7f0904a2;

  private View view7f0900ad;

  /**
   * Looks up views in the window's decor view, so the content view must already be set.
   */
  public NewsSearchListActivity_ViewBinding(NewsSearchListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NewsSearchListActivity_ViewBinding(final NewsSearchListActivity target, View source) {
    this.target = target;

    View view;
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
    // The reload view is fetched once and used both as the mReloadView field and as the click
    // target.
    view = Utils.findRequiredView(source, R.id.reload, "field 'mReloadView' and method 'onReloadBtnClick'");
    target.mReloadView = view;
    view7f0904a2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReloadBtnClick(p0);
      }
    });
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    view7f0900ad = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackBtnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NewsSearchListActivity target = this.target;
    // target is cleared before the fields, so a repeated unbind is rejected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
    target.mReloadView = null;
    target.mSwipeRefreshLayout = null;

    // Removing the listeners stops the reload and back views from calling into the activity after
    // unbind.
    view7f0904a2.setOnClickListener(null);
    view7f0904a2 = null;
    view7f0900ad.setOnClickListener(null);
    view7f0900ad = null;
  }
}
