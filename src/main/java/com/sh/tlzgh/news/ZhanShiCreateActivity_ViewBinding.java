/*
 * Connects ZhanShiCreateActivity to its layout by looking up the grid, the header text and the two
 * input fields and storing them in the activity's fields. It also routes back and submit clicks to
 * the activity's handlers, and unbind() reverses all of it.
 */
package com.sh.tlzgh.news;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sh.tlzgh.R;

public class ZhanShiCreateActivity_ViewBinding implements Unbinder {
  private ZhanShiCreateActivity target;

  private View view2131296429;

  private View view2131297684;

  /**
   * Uses the window's decor view as the root, so the layout must already be set, as onCreate does
   * before ButterKnife.bind.
   */
  public ZhanShiCreateActivity_ViewBinding(ZhanShiCreateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ZhanShiCreateActivity_ViewBinding(final ZhanShiCreateActivity target, View source) {
    this.target = target;

    View view;
    // Throws if a view is missing or has the wrong type, and the description string names the
    // field in the error.
    target.mGrid = Utils.findRequiredViewAsType(source, R.id.list, "field 'mGrid'", RecyclerView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mZhanShiTitle = Utils.findRequiredViewAsType(source, R.id.zhanshi_title, "field 'mZhanShiTitle'", EditText.class);
    target.mZhanShiContent = Utils.findRequiredViewAsType(source, R.id.zhanshi_content, "field 'mZhanShiContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    // Kept so that unbind can remove the listener later.
    view2131296429 = view;
    // The debouncing listener drops clicks that arrive in quick succession, such as a double tap
    // on submit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_btn, "method 'onSubmitBtnClick'");
    view2131297684 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitBtnClick(p0);
      }
    });
  }

  /**
   * Clears the target first, so a second call throws. It then nulls the four view fields and
   * detaches both click listeners.
   */
  @Override
  public void unbind() {
    ZhanShiCreateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGrid = null;
    target.mTitle = null;
    target.mZhanShiTitle = null;
    target.mZhanShiContent = null;

    view2131296429.setOnClickListener(null);
    view2131296429 = null;
    view2131297684.setOnClickListener(null);
    view2131297684 = null;
  }
}
