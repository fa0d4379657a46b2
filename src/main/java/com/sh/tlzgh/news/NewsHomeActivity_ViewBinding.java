/*
 * Binds NewsHomeActivity's view pager, tab layout and title text into its fields, and sends clicks
 * on the back button to onBackBtnClick. The constructor looks up each view and throws if a
 * required one is missing. unbind reverses the binding and may run only once.
 */
package com.sh.tlzgh.news;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sh.tlzgh.R;

public class NewsHomeActivity_ViewBinding implements Unbinder {
  private NewsHomeActivity target;

  private View view7f0900ad;

  /**
   * Searches the activity's whole window decor view, so it must run after the activity has set its
   * content view.
   */
  public NewsHomeActivity_ViewBinding(NewsHomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NewsHomeActivity_ViewBinding(final NewsHomeActivity target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    view7f0900ad = view;
    // ButterKnife's debouncing listener ignores a click that arrives right after another one, so a
    // fast double tap calls onBackBtnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackBtnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NewsHomeActivity target = this.target;
    // target is cleared before the fields are, so a second unbind finds null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTabLayout = null;
    target.mTitle = null;

    // Detaching the listener stops the button from keeping a reference back to the activity after
    // unbind.
    view7f0900ad.setOnClickListener(null);
    view7f0900ad = null;
  }
}
