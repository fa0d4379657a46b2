/*
 * Wires a JinDianZiCreateActivity's views to its fields and click methods, and unbind reverses
 * that. The one-argument constructor searches the window's decor view; the two-argument form takes
 * any root view. Clickable views are kept in fields so unbind can remove their listeners. The
 * target reference is cleared so that a second unbind fails.
 */
package com.sh.tlzgh.news;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sh.tlzgh.R;

public class JinDianZiCreateActivity_ViewBinding implements Unbinder {
  private JinDianZiCreateActivity target;

  /**
   * Holds the unit view so unbind can clear its click listener; the next two fields do the same
   * for the back and submit buttons.
   */
  private View view2131297877;

  private View view2131296429;

  private View view2131297684;

  public JinDianZiCreateActivity_ViewBinding(JinDianZiCreateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public JinDianZiCreateActivity_ViewBinding(final JinDianZiCreateActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or has the wrong type, so a layout change
    // fails here rather than later with a null field.
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", EditText.class);
    target.mZhiwu =
        Utils.findRequiredViewAsType(source, R.id.zhiwu, "field 'mZhiwu'", EditText.class);
    // The unit view is both a bound field and a click target, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.unit, "field 'mUnit' and method 'onUnitBtnClick'");
    target.mUnit = Utils.castView(view, R.id.unit, "field 'mUnit'", TextView.class);
    view2131297877 = view;
    // DebouncingOnClickListener drops a click that arrives right after another, which limits
    // double taps on submit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUnitBtnClick(p0);
      }
    });
    target.mChejian =
        Utils.findRequiredViewAsType(source, R.id.chejian, "field 'mChejian'", EditText.class);
    target.mContent =
        Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    view2131296429 = view;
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

  @Override
  public void unbind() {
    JinDianZiCreateActivity target = this.target;
    // Guards against a second unbind, when target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
    target.mZhiwu = null;
    target.mUnit = null;
    target.mChejian = null;
    target.mContent = null;

    view2131297877.setOnClickListener(null);
    view2131297877 = null;
    view2131296429.setOnClickListener(null);
    view2131296429 = null;
    view2131297684.setOnClickListener(null);
    view2131297684 = null;
  }
}
