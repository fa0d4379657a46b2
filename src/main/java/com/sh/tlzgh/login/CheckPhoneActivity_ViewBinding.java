/*
 * Binds CheckPhoneActivity's views. tv_get_code is both assigned to tvCode and wired to click,
 * et_code and tv_mobile fill etCode and tvMobile, login_back_iv calls back and login_btn also
 * calls click, each through a debouncing listener. Each clickable view is kept in a field so
 * unbind can detach its listener. unbind clears the activity's fields and throws if called twice.
 */
package com.sh.tlzgh.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sh.tlzgh.R;

public class CheckPhoneActivity_ViewBinding implements Unbinder {
  private CheckPhoneActivity target;

  private View view2131297844;

  private View view2131297082;

  private View view2131297083;

  public CheckPhoneActivity_ViewBinding(CheckPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CheckPhoneActivity_ViewBinding(final CheckPhoneActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the tvCode field and the click binding; castView checks that the view
    // is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvCode' and method 'click'");
    target.tvCode = Utils.castView(view, R.id.tv_get_code, "field 'tvCode'", TextView.class);
    view2131297844 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    view = Utils.findRequiredView(source, R.id.login_back_iv, "method 'back'");
    view2131297082 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back(p0);
      }
    });
    // login_btn shares click with tv_get_code, and the activity switches on the view id.
    view = Utils.findRequiredView(source, R.id.login_btn, "method 'click'");
    view2131297083 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CheckPhoneActivity target = this.target;
    // A null target marks the bindings as already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCode = null;
    target.etCode = null;
    target.tvMobile = null;

    // Removing the listeners means the kept views no longer reference the activity through them.
    view2131297844.setOnClickListener(null);
    view2131297844 = null;
    view2131297082.setOnClickListener(null);
    view2131297082 = null;
    view2131297083.setOnClickListener(null);
    view2131297083 = null;
  }
}
