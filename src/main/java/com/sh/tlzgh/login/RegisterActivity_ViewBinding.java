/*
 * Connects RegisterActivity's five view fields to the layout. It attaches debounced click
 * listeners to four views, which call the activity's onGetCodeBtnClick, back, onRegisterBtnClick
 * and toReadXX. The get_code view is both the mGetCodeBtn field and a click source. unbind nulls
 * the fields and detaches every listener, and it throws if it is called twice.
 */
package com.sh.tlzgh.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sh.tlzgh.R;

public class RegisterActivity_ViewBinding implements Unbinder {

    public RegisterActivity_ViewBinding(RegisterActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
        this.target = target;
        // One lookup serves both the field and the listener. castView then checks that the view is
        // a TextView and throws if the layout uses another type.
        getCodeView = Utils.findRequiredView(source, R.id.get_code, "field 'mGetCodeBtn' and method 'onGetCodeBtnClick'");
        target.mGetCodeBtn = Utils.castView(getCodeView, R.id.get_code, "field 'mGetCodeBtn'", TextView.class);
        getCodeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onGetCodeBtnClick(clickedView);
            }
        });

        target.mPhoneEt = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhoneEt'", EditText.class);
        target.mPasswordEt = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPasswordEt'", EditText.class);
        target.mConfirmPasswordEt = Utils.findRequiredViewAsType(source, R.id.confirm_password, "field 'mConfirmPasswordEt'", EditText.class);
        target.mCodeEt = Utils.findRequiredViewAsType(source, R.id.code, "field 'mCodeEt'", EditText.class);
        // The back and register handlers receive the clicked view. toReadXX takes no argument, so
        // the view is dropped there.
        loginBackView = Utils.findRequiredView(source, R.id.login_back_iv, "method 'back'");
        loginBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.back(clickedView);
            }
        });
        registerBtnView = Utils.findRequiredView(source, R.id.register_btn, "method 'onRegisterBtnClick'");
        registerBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onRegisterBtnClick(clickedView);
            }
        });

        readLoginXxView = Utils.findRequiredView(source, R.id.read_login_xx, "method 'toReadXX'");
        readLoginXxView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.toReadXX();
            }
        });
    }

    @Override
    public void unbind() {
        // Clearing target first makes a repeated unbind throw instead of running a second time.
        RegisterActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGetCodeBtn = null;
        target.mPhoneEt = null;
        target.mPasswordEt = null;
        target.mConfirmPasswordEt = null;
        target.mCodeEt = null;

        // Each anonymous listener captures the activity, so detaching the listeners releases the
        // activity from these views.
        getCodeView.setOnClickListener(null);
        getCodeView = null;
        loginBackView.setOnClickListener(null);
        loginBackView = null;
        registerBtnView.setOnClickListener(null);
        registerBtnView = null;
        readLoginXxView.setOnClickListener(null);
        readLoginXxView = null;
    }

    private RegisterActivity target;

    private View getCodeView;
    private View loginBackView;
    private View registerBtnView;
    private View readLoginXxView;
}
