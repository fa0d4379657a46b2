/*
 * Binds MatrixListActivity's four view fields and its two click handlers, reload and back, by
 * resource id, and unbind reverses every step. The one-argument constructor searches the window's
 * decor view.
 */
package com.sh.tlzgh.matrix;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sh.tlzgh.R;

public class MatrixListActivity_ViewBinding implements Unbinder {
  private MatrixListActivity target;

  private View view7f0904a2;

  private View view7f0900ad;

  public MatrixListActivity_ViewBinding(MatrixListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MatrixListActivity_ViewBinding(final MatrixListActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
    // The reload view is both a field and a click target, so one lookup serves both. The error
    // description names both uses.
    view = Utils.findRequiredView(source, R.id.reload, "field 'mReloadView' and method 'onReloadBtnClick'");
    target.mReloadView = view;
    view7f0904a2 = view;
    // Debouncing drops rapid repeat taps, so a double tap does not start two reloads.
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
    MatrixListActivity target = this.target;
    // Calling unbind twice throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mList = null;
    target.mReloadView = null;
    target.mSwipeRefreshLayout = null;

    // Both click listeners are removed so the views stop referencing the activity after unbinding.
    view7f0904a2.setOnClickListener(null);
    view7f0904a2 = null;
    view7f0900ad.setOnClickListener(null);
    view7f0900ad = null;
  }
}
