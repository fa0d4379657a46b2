/*
 * Connects ForgetPasswordResetActivity to its layout. The constructor looks up each required view
 * under a root view, fills the five annotated fields, and attaches debouncing click listeners that
 * call onGetCodeBtnClick, back and onSubmitBtnClick. The three views that carry listeners are kept
 * in fields so unbind can clear their listeners along with the target's fields.
 */
package com.sh.tlzgh.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sh.tlzgh.R;

public class ForgetPasswordResetActivity_ViewBinding implements Unbinder {
  private ForgetPasswordResetActivity target;

  private View view7f090242;

  private View view7f09033a;

  private View view7f090592;

  public ForgetPasswordResetActivity_ViewBinding(ForgetPasswordResetActivity target) {
    // Uses the activity's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public ForgetPasswordResetActivity_ViewBinding(final ForgetPasswordResetActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing id makes findRequiredView throw, with this description naming the field and method
    // in the error message.
    view = Utils.findRequiredView(source, R.id.get_code, "field 'mGetCodeBtn' and method 'onGetCodeBtnClick'");
    target.mGetCodeBtn = Utils.castView(view, R.id.get_code, "field 'mGetCodeBtn'", TextView.class);
    view7f090242 = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGetCodeBtnClick(v);
      }
    });
    // Fields without click handlers need only the typed lookup; no view reference is kept for
    // them.
    target.mPhoneEt = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhoneEt'", EditText.class);
    target.mPasswordEt = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPasswordEt'", EditText.class);
    target.mConfirmPasswordEt = Utils.findRequiredViewAsType(source, R.id.confirm_password, "field 'mConfirmPasswordEt'", EditText.class);
    target.mCodeEt = Utils.findRequiredViewAsType(source, R.id.code, "field 'mCodeEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_back_iv, "method 'back'");
    view7f09033a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "method 'onSubmitBtnClick'");
    view7f090592 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubmitBtnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ForgetPasswordResetActivity target = this.target;
    // Calling unbind a second time throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGetCodeBtn = null;
    target.mPhoneEt = null;
    target.mPasswordEt = null;
    target.mConfirmPasswordEt = null;
    target.mCodeEt = null;

    // Clearing the listeners drops the anonymous classes that hold a reference to target.
    view7f090242.setOnClickListener(null);
    view7f090242 = null;
    view7f09033a.setOnClickListener(null);
    view7f09033a = null;
    view7f090592.setOnClickListener(null);
    view7f090592 = null;
  }
}
