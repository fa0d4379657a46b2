/*
 * Connects an SHRegionChoiceActivity to the views in its layout, and later disconnects it. The
 * constructor finds five views under a source view and stores four of them in the activity's
 * fields. It gives the three clickable views listeners that call the activity's handlers. It also
 * keeps those three views itself so that unbind can remove their listeners.
 */
package com.sh.tlzgh.frame;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sh.tlzgh.R;

public class SHRegionChoiceActivity_ViewBinding implements Unbinder {
  private SHRegionChoiceActivity target;

  /**
   * Holds the right_tv view only so that unbind can detach its listener. The next two fields do
   * the same for reload and back_btn.
   */
  private View view2131297482;

  private View view2131297442;

  private View view2131296429;

  /**
   * Searches the window's decor view, so the content view must already be set. A required id that
   * is missing makes the lookup fail.
   */
  public SHRegionChoiceActivity_ViewBinding(SHRegionChoiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SHRegionChoiceActivity_ViewBinding(final SHRegionChoiceActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.right_tv, "field 'right_tv' and method 'onConfirmBtnClick'");
    target.right_tv = Utils.castView(view, R.id.right_tv, "field 'right_tv'", TextView.class);
    view2131297482 = view;
    // The debouncing listener ignores quick repeat clicks before it calls onConfirmBtnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmBtnClick(p0);
      }
    });
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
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
    // back_btn is bound only to a method, so no activity field gets it. The field set here is the
    // only reference kept to it.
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
    SHRegionChoiceActivity target = this.target;
    // Calling unbind a second time throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.right_tv = null;
    target.mList = null;
    target.mReloadView = null;
    target.mSwipeRefreshLayout = null;

    // Each listener holds the activity, so detaching them stops these views from keeping it
    // reachable.
    view2131297482.setOnClickListener(null);
    view2131297482 = null;
    view2131297442.setOnClickListener(null);
    view2131297442 = null;
    view2131296429.setOnClickListener(null);
    view2131296429 = null;
  }
}
