/*
 * Wires the settings activity to its layout for Butter Knife: it stores three views into the
 * activity's fields and hooks five views to its click handlers. unbind undoes both. Each required
 * view must exist under the given root or binding fails, and the error names the quoted field or
 * method. Clicks pass through DebouncingOnClickListener, which filters rapid repeated clicks, so a
 * fast double tap does not run a handler twice.
 */
package com.sh.tlzgh.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sh.tlzgh.R;

public class UserSettingActivity_ViewBinding implements Unbinder {
  private UserSettingActivity target;

  /**
   * Each clickable view is kept in a field only so unbind can remove its listener.
   */
  private View view2131296429;

  private View view2131296561;

  private View view2131296595;

  private View view2131296597;

  private View view2131297081;

  /**
   * Uses the window's decor view as the root, so it must run after setContentView has inflated the
   * layout.
   */
  public UserSettingActivity_ViewBinding(UserSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserSettingActivity_ViewBinding(final UserSettingActivity target, View source) {
    this.target = target;

    View view;
    target.mMobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mMobile'", TextView.class);
    target.showJGIDTv = Utils.findRequiredViewAsType(source, R.id.show_jg_id_tv, "field 'showJGIDTv'", TextView.class);
    target.showJGIDView = Utils.findRequiredView(source, R.id.show_jg_id_view, "field 'showJGIDView'");
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    view2131296429 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.log_out, "method 'onSaveBtnClick'");
    view2131297081 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_pwd_container, "method 'onChangePwdBtnClick'");
    view2131296595 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangePwdBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancellation_layout, "method 'onCancellationUserInfo'");
    view2131296561 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancellationUserInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.change_user_phone_layout, "method 'onChangeUserPhoneClick'");
    view2131296597 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeUserPhoneClick();
      }
    });
  }

  @Override
  public void unbind() {
    UserSettingActivity target = this.target;
    // A second unbind throws, because the first one cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields and listeners drops references in both directions, so after unbind the
    // views no longer reach the activity.
    target.mMobile = null;
    target.showJGIDTv = null;
    target.showJGIDView = null;

    view2131296429.setOnClickListener(null);
    view2131296429 = null;
    view2131297081.setOnClickListener(null);
    view2131297081 = null;
    view2131296595.setOnClickListener(null);
    view2131296595 = null;
    view2131296561.setOnClickListener(null);
    view2131296561 = null;
    view2131296597.setOnClickListener(null);
    view2131296597 = null;
  }
}
