/*
 * Wires a JinDianZiStepActivity's list, reload view and refresh layout to its fields, and hooks
 * the reload and back views to its click methods. unbind clears those fields and listeners and
 * nulls the target, so calling it twice throws.
 */
package com.sh.tlzgh.news;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sh.tlzgh.R;

public class JinDianZiStepActivity_ViewBinding implements Unbinder {
  private JinDianZiStepActivity target;

  /**
   * Kept so unbind can clear the reload view's listener; the next field does the same for the back
   * button.
   */
  private View view2131297442;

  private View view2131296429;

  public JinDianZiStepActivity_ViewBinding(JinDianZiStepActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public JinDianZiStepActivity_ViewBinding(final JinDianZiStepActivity target, View source) {
    this.target = target;

    View view;
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
    // The reload view is both the mReloadView field and the onReloadBtnClick target, so one
    // required lookup serves both, and it throws if the id is absent.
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
    // Debounced, so a quick double tap on back calls onBackBtnClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackBtnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    JinDianZiStepActivity target = this.target;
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
