/*
 * Finds the list, the reload text view and the swipe-refresh layout in a view tree and stores them
 * in the matching FeedbackListActivity fields. It also sends clicks on the reload and back buttons
 * to the activity's handlers through debounced listeners. The one-argument constructor uses the
 * window's decor view as the root. unbind clears the fields and listeners, and a second call
 * throws.
 */
package com.sh.tlzgh.mine;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sh.tlzgh.R;

public class FeedbackListActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null means the bindings are already cleared.
   */
  private FeedbackListActivity target;

  /**
   * Kept so unbind can detach the reload button's listener.
   */
  private View view7f0904a2;

  private View view7f0900ad;

  public FeedbackListActivity_ViewBinding(FeedbackListActivity target) {
    // The search root is the whole window, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public FeedbackListActivity_ViewBinding(final FeedbackListActivity target, View source) {
    this.target = target;

    View view;
    // Throws if no view with this id exists or it has the wrong type.
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.reload, "field 'mReloadView' and method 'onReloadBtnClick'");
    target.mReloadView = Utils.castView(view, R.id.reload, "field 'mReloadView'", TextView.class);
    view7f0904a2 = view;
    // The debouncing listener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReloadBtnClick(p0);
      }
    });
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // The back button is bound only for its click and gets no field.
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
    FeedbackListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
    target.mReloadView = null;
    target.mSwipeRefreshLayout = null;

    // Detaching the listeners drops the views' references to handlers that capture the activity.
    view7f0904a2.setOnClickListener(null);
    view7f0904a2 = null;
    view7f0900ad.setOnClickListener(null);
    view7f0900ad = null;
  }
}
