/*
 * Connects WoYaoBangFuActivity to its layout. The constructor finds the pager, tab and title views
 * by id, stores them in the activity's fields, and sets a debounced click listener on the back
 * button that calls onBackBtnClick. unbind undoes this and may run only once: a second call throws
 * IllegalStateException because target is already null.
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

public class WoYaoBangFuActivity_ViewBinding implements Unbinder {
  private WoYaoBangFuActivity target;

  private View view2131296429;

  public WoYaoBangFuActivity_ViewBinding(WoYaoBangFuActivity target) {
    // With no explicit source view, the lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public WoYaoBangFuActivity_ViewBinding(final WoYaoBangFuActivity target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mViewPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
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
    WoYaoBangFuActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTabLayout = null;
    target.mTitle = null;

    view2131296429.setOnClickListener(null);
    view2131296429 = null;
  }
}
