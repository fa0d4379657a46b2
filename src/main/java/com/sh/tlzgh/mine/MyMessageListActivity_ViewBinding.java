/*
 * Finds the list, the reload view and the swipe-refresh layout in a view tree and assigns them to
 * MyMessageListActivity's fields. It routes reload and back clicks to the activity through
 * debounced listeners. The one-argument constructor searches the window's decor view. unbind nulls
 * the fields and listeners and throws if called twice.
 */
package com.sh.tlzgh.mine;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sh.tlzgh.R;

public class MyMessageListActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks the bindings as cleared.
   */
  private MyMessageListActivity target;

  private View view7f0904a2;

  private View view7f0900ad;

  public MyMessageListActivity_ViewBinding(MyMessageListActivity target) {
    // The activity's content view must already be set, because the whole window is searched.
    this(target, target.getWindow().getDecorView());
  }

  public MyMessageListActivity_ViewBinding(final MyMessageListActivity target, View source) {
    this.target = target;

    View view;
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.reload, "field 'mReloadView' and method 'onReloadBtnClick'");
    // Stored as a plain View with no cast, since the field's type is View.
    target.mReloadView = view;
    view7f0904a2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReloadBtnClick(p0);
      }
    });
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // The back button gets only a click binding and no field.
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
    MyMessageListActivity target = this.target;
    // A second unbind fails here before touching any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
    target.mReloadView = null;
    target.mSwipeRefreshLayout = null;

    // Detaching the listeners releases handlers that capture the activity.
    view7f0904a2.setOnClickListener(null);
    view7f0904a2 = null;
    view7f0900ad.setOnClickListener(null);
    view7f0900ad = null;
  }
}
