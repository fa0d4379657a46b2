/*
 * Connects ContactUsActivity's three text fields to views under a source view, and routes taps on
 * the phone and back views to its handlers. The two view fields hold the clicked views so unbind()
 * can detach their listeners after the target's fields are nulled. Each required lookup throws if
 * the layout lacks the id.
 */
package com.sh.tlzgh.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sh.tlzgh.R;

/**
 * Binds ContactUsActivity's version, unit and phone views, and wires the phone and back clicks.
 */
public class ContactUsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind() uses null to detect a second call.
   */
  private ContactUsActivity target;

  private View phoneView;

  private View backView;

  public ContactUsActivity_ViewBinding(ContactUsActivity target) {
    // For an activity, the source is its window's decor view, so every view in the content layout
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  public ContactUsActivity_ViewBinding(final ContactUsActivity target, View source) {
    this.target = target;

    View view;
    target.mVersionView = Utils.findRequiredViewAsType(source, R.id.contact_app_version, "field 'mVersionView'", TextView.class);
    target.mUnitNameView = Utils.findRequiredViewAsType(source, R.id.contact_unit_name, "field 'mUnitNameView'", TextView.class);
    // One lookup serves both the field and the click, so the view is found once and then cast to
    // TextView.
    view = Utils.findRequiredView(source, R.id.contact_unit_phone, "field 'mUnitPhoneView' and method 'onPhoneClick'");
    target.mUnitPhoneView = Utils.castView(view, R.id.contact_unit_phone, "field 'mUnitPhoneView'", TextView.class);
    phoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhoneClick(p0);
      }
    });
    // The back button only needs a click route, so no activity field is set; backView keeps it for
    // unbind().
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackBtnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ContactUsActivity target = this.target;
    // A second unbind() throws and does not silently do nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVersionView = null;
    target.mUnitNameView = null;
    target.mUnitPhoneView = null;

    phoneView.setOnClickListener(null);
    phoneView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
