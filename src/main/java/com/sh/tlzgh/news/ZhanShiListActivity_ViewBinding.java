/*
 * Binds ZhanShiListActivity's header text view and routes back-button clicks to onBackBtnClick;
 * unbind() undoes both.
 */
package com.sh.tlzgh.news;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sh.tlzgh.R;

public class ZhanShiListActivity_ViewBinding implements Unbinder {
  private ZhanShiListActivity target;

  private View view2131296429;

  public ZhanShiListActivity_ViewBinding(ZhanShiListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ZhanShiListActivity_ViewBinding(final ZhanShiListActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the title view is missing from the layout or is not a TextView.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    view2131296429 = view;
    // Repeated taps in quick succession are dropped by the debouncing listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackBtnClick(p0);
      }
    });
  }

  /**
   * Throws if called twice, since the target is cleared first; it then releases the title field
   * and the back button's listener.
   */
  @Override
  public void unbind() {
    ZhanShiListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;

    view2131296429.setOnClickListener(null);
    view2131296429 = null;
  }
}
