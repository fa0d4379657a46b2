/*
 * Connects the e-book page's views. It stores the grid and the read link in the activity's fields,
 * sends link clicks to jumpToRead and back button clicks to onBackBtnClick. Both clickable views
 * are kept so that unbind can detach their listeners and clear the fields, which may happen only
 * once.
 */
package com.sh.tlzgh.news;

import android.support.v7.widget.GridLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sh.tlzgh.R;

public class YueYueZhanActivity_ViewBinding implements Unbinder {
  private YueYueZhanActivity target;

  private View view2131230825;

  private View view2131230826;

  public YueYueZhanActivity_ViewBinding(YueYueZhanActivity target) {
    // The decor view is the search root, so the content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public YueYueZhanActivity_ViewBinding(final YueYueZhanActivity target, View source) {
    this.target = target;

    View view;
    target.mGridLayout = Utils.findRequiredViewAsType(source, R.id.yue_yue_zhan_layout, "field 'mGridLayout'", GridLayout.class);
    // One lookup serves both the field and the click handler, and castView checks that it is a
    // TextView.
    view = Utils.findRequiredView(source, R.id.jump_to_read_tv, "field 'jumpToReadTv' and method 'jumpToRead'");
    target.jumpToReadTv = Utils.castView(view, R.id.jump_to_read_tv, "field 'jumpToReadTv'", TextView.class);
    view2131230825 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpToRead(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    view2131230826 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackBtnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    YueYueZhanActivity target = this.target;
    // A second unbind fails here because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGridLayout = null;
    target.jumpToReadTv = null;

    view2131230825.setOnClickListener(null);
    view2131230825 = null;
    view2131230826.setOnClickListener(null);
    view2131230826 = null;
  }
}
