/*
 * Connects BangFuListActivity's pager and tab fields, and its back-button handler, to views found
 * under a root view, and undoes this in unbind. Every lookup is required, so binding must happen
 * after the layout is set. unbind may run only once, after which the target is detached.
 */
package com.sh.tlzgh.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sh.tlzgh.R;

public class BangFuListActivity_ViewBinding implements Unbinder {
  private BangFuListActivity target;

  private View view2131296429;

  public BangFuListActivity_ViewBinding(BangFuListActivity target) {
    // Binds against the window's decor view, which only holds the ids once setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  public BangFuListActivity_ViewBinding(final BangFuListActivity target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    view2131296429 = view;
    // The debouncing listener drops a click that comes in while an earlier one is still being
    // handled, so repeated taps do not run finish several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackBtnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BangFuListActivity target = this.target;
    // A second unbind throws, because the first one set target to null before clearing anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTabLayout = null;

    view2131296429.setOnClickListener(null);
    view2131296429 = null;
  }
}
