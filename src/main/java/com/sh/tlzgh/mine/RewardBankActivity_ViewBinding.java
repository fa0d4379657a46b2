/*
 * Looks up the activity's list, reload view and refresh layout by id and assigns them to its
 * fields. It also attaches click handlers for reload, back and rule, which forward to the
 * activity's methods through debouncing listeners. The clicked views are kept in fields so that
 * unbind can remove their listeners and clear every reference.
 */
package com.sh.tlzgh.mine;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sh.tlzgh.R;

public class RewardBankActivity_ViewBinding implements Unbinder {
  private RewardBankActivity target;

  private View view7f0904a2;

  private View view7f0900ad;

  private View view7f0904d5;

  public RewardBankActivity_ViewBinding(RewardBankActivity target) {
    // Without a source view, the window's decor view is searched, so setContentView must already
    // have been called.
    this(target, target.getWindow().getDecorView());
  }

  public RewardBankActivity_ViewBinding(final RewardBankActivity target, View source) {
    this.target = target;

    View view;
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
    // The reload view is both a bound field and a click target, so it is stored in both places.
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
    view = Utils.findRequiredView(source, R.id.rule, "method 'onRuleBtnClick'");
    view7f0904d5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRuleBtnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RewardBankActivity target = this.target;
    // A second call throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
    target.mReloadView = null;
    target.mSwipeRefreshLayout = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    view7f0904a2.setOnClickListener(null);
    view7f0904a2 = null;
    view7f0900ad.setOnClickListener(null);
    view7f0900ad = null;
    view7f0904d5.setOnClickListener(null);
    view7f0904d5 = null;
  }
}
