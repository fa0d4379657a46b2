/*
 * Wires ChangeUserPhoneActivity's annotated fields and click methods to views in a layout, and
 * undoes that wiring on unbind. Each required view is looked up by id and cast to the field's
 * type, and each click listener forwards to the matching activity method.
 */
package com.sh.tlzgh.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sh.tlzgh.R;

public class ChangeUserPhoneActivity_ViewBinding implements Unbinder {
  private ChangeUserPhoneActivity target;

  private View getCodeView;

  private View submitView;

  public ChangeUserPhoneActivity_ViewBinding(ChangeUserPhoneActivity target) {
    // Uses the window's decor view as the root to search, so the activity's content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ChangeUserPhoneActivity_ViewBinding(ChangeUserPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.password_phone_et = Utils.findRequiredViewAsType(source, R.id.password_phone_et, "field 'password_phone_et'", EditText.class);
    target.new_phone_et = Utils.findRequiredViewAsType(source, R.id.new_phone_et, "field 'new_phone_et'", EditText.class);
    target.new_phone_code_et = Utils.findRequiredViewAsType(source, R.id.new_phone_code_et, "field 'new_phone_code_et'", EditText.class);
    // The code button serves both as a field and as a click source, so it is found once, cast for
    // the field, and kept for listener removal.
    view = Utils.findRequiredView(source, R.id.new_phone_get_code_tv, "field 'mGetCodeBtn' and method 'getPhoneCode'");
    target.mGetCodeBtn = Utils.castView(view, R.id.new_phone_get_code_tv, "field 'mGetCodeBtn'", TextView.class);
    getCodeView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so one fast double
    // tap calls getPhoneCode only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getPhoneCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.change_user_phone_submit_tv, "method 'onChangeUserPhoneSubmitClick'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeUserPhoneSubmitClick();
      }
    });
  }

  @Override
  public void unbind() {
    ChangeUserPhoneActivity target = this.target;
    // The first unbind clears target, so any second call throws instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.password_phone_et = null;
    target.new_phone_et = null;
    target.new_phone_code_et = null;
    target.mGetCodeBtn = null;

    // Clearing the listeners stops the views from keeping this binding and the activity reachable.
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
