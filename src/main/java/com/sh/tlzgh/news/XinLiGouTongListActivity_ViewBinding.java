/*
 * Binds the list, reload view and swipe-refresh layout of a XinLiGouTongListActivity to views
 * looked up by id in a source view, and routes clicks on the reload and back views to the
 * activity's handlers through debouncing listeners. The one-argument constructor uses the window's
 * decor view as the source. The clicked views are kept in fields so that unbind can detach their
 * listeners and null the target's bound fields.
 */
package com.sh.tlzgh.news;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sh.tlzgh.R;

public class XinLiGouTongListActivity_ViewBinding implements Unbinder {
  private XinLiGouTongListActivity target;

  private View view2131297442;

  private View view2131296429;

  public XinLiGouTongListActivity_ViewBinding(XinLiGouTongListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public XinLiGouTongListActivity_ViewBinding(final XinLiGouTongListActivity target, View source) {
    this.target = target;

    View view;
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
    // One lookup serves two purposes: it fills the activity field and receives the reload click
    // listener.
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
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    view2131296429 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackBtnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    XinLiGouTongListActivity target = this.target;
    // The first unbind clears target, so any second call fails here and does not null the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
    target.mReloadView = null;
    target.mSwipeRefreshLayout = null;

    view2131297442.setOnClickListener(null);
    view2131297442 = null;
    view2131296429.setOnClickListener(null);
    view2131296429 = null;
  }
}
