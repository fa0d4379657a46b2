/*
 * Binds WangShangXiaoActivity's tab pager, tab strip, auto-scroll banner pager and circle
 * indicator, and sends debounced back-button clicks to onBackBtnClick. Only the back button's view
 * is kept in a field, because it is the one view whose listener unbind must remove. A second
 * unbind throws.
 */
package com.sh.tlzgh.news;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.demono.AutoScrollViewPager;
import com.sh.tlzgh.R;

import me.relex.circleindicator.CircleIndicator;

public class WangShangXiaoActivity_ViewBinding implements Unbinder {
  private WangShangXiaoActivity target;

  private View view2131296429;

  public WangShangXiaoActivity_ViewBinding(WangShangXiaoActivity target) {
    // The window's decor view is the search root, so this must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public WangShangXiaoActivity_ViewBinding(final WangShangXiaoActivity target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.tab_view_pager, "field 'mViewPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
    // These required lookups fail at bind time if the layout lacks view_pager or indicator, rather
    // than later in showBanner.
    target.mAutoScrollViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mAutoScrollViewPager'", AutoScrollViewPager.class);
    target.mCircleIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mCircleIndicator'", CircleIndicator.class);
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
    WangShangXiaoActivity target = this.target;
    // Clearing target first means a repeated unbind stops here instead of writing to
    // already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTabLayout = null;
    target.mAutoScrollViewPager = null;
    target.mCircleIndicator = null;

    // Detaching the listener drops its captured reference to the activity.
    view2131296429.setOnClickListener(null);
    view2131296429 = null;
  }
}
