/*
 * Binds AlterPasswordActivity's views. It looks up the four EditText fields by id and wires the
 * back and submit views to back and onSubmitBtnClick through debouncing listeners. unbind reverses
 * all of this once and throws IllegalStateException if called again.
 */
package com.sh.tlzgh.login;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sh.tlzgh.R;

public class AlterPasswordActivity_ViewBinding implements Unbinder {
  private AlterPasswordActivity target;

  /**
   * Kept so unbind can remove the listener from the back view; the next field does the same for
   * submit.
   */
  private View view2131297082;

  private View view2131297682;

  public AlterPasswordActivity_ViewBinding(AlterPasswordActivity target) {
    // Binds against the window's decor view, which holds the whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  public AlterPasswordActivity_ViewBinding(final AlterPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.mPhoneEt = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhoneEt'", EditText.class);
    target.mPasswordEt = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPasswordEt'", EditText.class);
    target.mConfirmPasswordEt = Utils.findRequiredViewAsType(source, R.id.confirm_password, "field 'mConfirmPasswordEt'", EditText.class);
    target.mOldPassword = Utils.findRequiredViewAsType(source, R.id.old_password, "field 'mOldPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_back_iv, "method 'back'");
    view2131297082 = view;
    // DebouncingOnClickListener ignores clicks that come too close together before passing one on
    // to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "method 'onSubmitBtnClick'");
    view2131297682 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitBtnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AlterPasswordActivity target = this.target;
    // A null target marks the bindings as already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhoneEt = null;
    target.mPasswordEt = null;
    target.mConfirmPasswordEt = null;
    target.mOldPassword = null;

    view2131297082.setOnClickListener(null);
    view2131297082 = null;
    view2131297682.setOnClickListener(null);
    view2131297682 = null;
  }
}
