/*
 * Connects a UnitChoiceActivity to its layout views, and later disconnects it. The constructor
 * finds the list, reload view, refresh layout, confirm text and back button and stores four of
 * them in the activity's fields. Reload clicks call onReloadBtnClick, and both the confirm text
 * and back_btn call onBackBtnClick. unbind nulls those fields and removes the three listeners.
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

public class UnitChoiceActivity_ViewBinding implements Unbinder {
  private UnitChoiceActivity target;

  /**
   * Each of these three fields keeps one clicked view so that unbind can remove its listener.
   */
  private View view2131297442;

  private View view2131297482;

  private View view2131296429;

  public UnitChoiceActivity_ViewBinding(UnitChoiceActivity target) {
    // Uses the decor view, so lookups cover the whole window. A required id that is missing makes
    // binding fail.
    this(target, target.getWindow().getDecorView());
  }

  public UnitChoiceActivity_ViewBinding(final UnitChoiceActivity target, View source) {
    this.target = target;

    View view;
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
    // right_tv is routed to onBackBtnClick, as listed in the activity's OnClick ids, so tapping
    // the confirm text closes the screen.
    view = Utils.findRequiredView(source, R.id.right_tv, "field 'right_tv' and method 'onBackBtnClick'");
    target.right_tv = Utils.castView(view, R.id.right_tv, "field 'right_tv'", TextView.class);
    view2131297482 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackBtnClick(p0);
      }
    });
    // back_btn is bound only to a method, so the activity has no field for it.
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
    UnitChoiceActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
    target.mReloadView = null;
    target.mSwipeRefreshLayout = null;
    target.right_tv = null;

    // The listeners hold the activity, so they are removed as well as the activity's fields being
    // nulled.
    view2131297442.setOnClickListener(null);
    view2131297442 = null;
    view2131297482.setOnClickListener(null);
    view2131297482 = null;
    view2131296429.setOnClickListener(null);
    view2131296429 = null;
  }
}
