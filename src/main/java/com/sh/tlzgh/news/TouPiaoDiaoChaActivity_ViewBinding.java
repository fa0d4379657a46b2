/*
 * Binds TouPiaoDiaoChaActivity's tab pager, tab strip and right-hand text view. Clicks on that
 * text view and on the back button go to onEditBtnClick and onBackBtnClick. The two private View
 * fields keep the clicked views, so unbind can detach their listeners after clearing the
 * activity's fields. A second unbind throws.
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

public class TouPiaoDiaoChaActivity_ViewBinding implements Unbinder {
  private TouPiaoDiaoChaActivity target;

  private View view2131297482;

  private View view2131296429;

  public TouPiaoDiaoChaActivity_ViewBinding(TouPiaoDiaoChaActivity target) {
    // The search root is the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public TouPiaoDiaoChaActivity_ViewBinding(final TouPiaoDiaoChaActivity target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.tab_view_pager, "field 'mViewPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
    // right_tv is both a field and a click source. The view is cast to TextView for rightTv, and
    // the same view gets the debounced listener.
    view = Utils.findRequiredView(source, R.id.right_tv, "field 'rightTv' and method 'onEditBtnClick'");
    target.rightTv = Utils.castView(view, R.id.right_tv, "field 'rightTv'", TextView.class);
    view2131297482 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditBtnClick(p0);
      }
    });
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
    TouPiaoDiaoChaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind throw at the check above.
    this.target = null;

    target.mViewPager = null;
    target.mTabLayout = null;
    target.rightTv = null;

    // Removing the listeners drops the reference to the activity that each anonymous listener
    // captured.
    view2131297482.setOnClickListener(null);
    view2131297482 = null;
    view2131296429.setOnClickListener(null);
    view2131296429 = null;
  }
}
