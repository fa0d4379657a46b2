/*
 * Connects the question form's views and clicks. The doctor name view is both stored in the
 * activity's field and made clickable, and the mobile and content views are stored. The back and
 * submit buttons forward their clicks to the activity. Each clickable view is also kept in a field
 * so that unbind can remove its listener, and unbind clears everything it set, once only.
 */
package com.sh.tlzgh.news;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sh.tlzgh.R;

public class YiShengZiXunCreateActivity_ViewBinding implements Unbinder {
  private YiShengZiXunCreateActivity target;

  private View view2131231291;

  private View view2131230826;

  private View view2131231134;

  public YiShengZiXunCreateActivity_ViewBinding(YiShengZiXunCreateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public YiShengZiXunCreateActivity_ViewBinding(final YiShengZiXunCreateActivity target,
      View source) {
    this.target = target;

    View view;
    // A single lookup serves both the field and the click handler, so the cast below fails with a
    // message naming the field if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.yishengname, "field 'mYiShiName' and method 'onYiShengNameBtnClick'");
    target.mYiShiName = Utils.castView(view, R.id.yishengname, "field 'mYiShiName'", TextView.class);
    view2131231291 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onYiShengNameBtnClick(p0);
      }
    });
    target.mMobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mMobile'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    view2131230826 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_btn, "method 'onSubmitBtnClick'");
    view2131231134 = view;
    // Debounced, so rapid repeat taps on submit are dropped, which limits duplicate submit
    // requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitBtnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    YiShengZiXunCreateActivity target = this.target;
    // Calling unbind a second time fails here rather than on the cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mYiShiName = null;
    target.mMobile = null;
    target.mContent = null;

    view2131231291.setOnClickListener(null);
    view2131231291 = null;
    view2131230826.setOnClickListener(null);
    view2131230826 = null;
    view2131231134.setOnClickListener(null);
    view2131231134 = null;
  }
}
