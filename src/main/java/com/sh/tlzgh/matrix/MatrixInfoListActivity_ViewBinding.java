/*
 * Binds MatrixInfoListActivity's three view fields and its back-button click handler by resource
 * id, and unbind undoes every binding. The one-argument constructor uses the window's decor view
 * as the root for every lookup.
 */
package com.sh.tlzgh.matrix;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sh.tlzgh.R;

public class MatrixInfoListActivity_ViewBinding implements Unbinder {
  private MatrixInfoListActivity target;

  private View view7f0900ad;

  public MatrixInfoListActivity_ViewBinding(MatrixInfoListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MatrixInfoListActivity_ViewBinding(final MatrixInfoListActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at once if the id is missing from the layout or the view has a
    // different type.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    view7f0900ad = view;
    // The debouncing listener filters out rapid repeated taps before they reach onBackBtnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackBtnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MatrixInfoListActivity target = this.target;
    // A second unbind throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTabLayout = null;
    target.mTitle = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    view7f0900ad.setOnClickListener(null);
    view7f0900ad = null;
  }
}
