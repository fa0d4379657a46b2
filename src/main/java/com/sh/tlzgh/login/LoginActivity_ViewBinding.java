/*
 * Connects a LoginActivity to its layout. The constructor finds the phone and password fields and
 * a checkbox, and stores them straight into the activity's fields. It also attaches click
 * listeners to five views, and each listener calls one of the activity's handler methods. Those
 * five views are kept in this object so that unbind can detach their listeners. A second call to
 * unbind throws.
 */
package com.sh.tlzgh.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sh.tlzgh.R;

public class LoginActivity_ViewBinding implements Unbinder {

    /**
     * Lookups start from the window's decor view, so the activity's content view must already be
     * set when this runs. If it is not, the required-view lookups throw.
     */
    public LoginActivity_ViewBinding(LoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;
        // Each findRequired call throws when the id is absent or the view has the wrong type. The
        // quoted string only names the member in that error message.
        target.mPhoneEt = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhoneEt'", EditText.class);
        target.mPasswordEt = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPasswordEt'", EditText.class);
        target.loginXXCheckBox = Utils.findRequiredViewAsType(source, R.id.login_xx_cb, "field 'loginXXCheckBox'", CheckBox.class);
        loginBtn = Utils.findRequiredView(source, R.id.login_btn, "method 'onLoginBtnClick'");
        // The debouncing listener ignores further clicks until a reset posted to the main thread
        // runs. So a fast double tap calls onLoginBtnClick once.
        loginBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onLoginBtnClick(clickedView);
            }
        });

        // jumpJJXXUrl takes no argument, so the clicked view is dropped.
        jumpJjxxView = Utils.findRequiredView(source, R.id.jump_jjxx_tv, "method 'jumpJJXXUrl'");
        jumpJjxxView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.jumpJJXXUrl();
            }
        });
        forgetPasswordView = Utils.findRequiredView(source, R.id.forget_password, "method 'onForgetPasswordBtnClick'");
        forgetPasswordView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onForgetPasswordBtnClick(clickedView);
            }
        });
        registerView = Utils.findRequiredView(source, R.id.register, "method 'onRegisterBtnClick'");
        registerView.setOnClickListener(new DebouncingOnClickListener() {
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
        // The target is copied to a local and the field is cleared before any other step. A
        // repeated unbind then sees null and throws instead of clearing the fields again.
        LoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPhoneEt = null;
        target.mPasswordEt = null;
        target.loginXXCheckBox = null;

        // Each anonymous listener captures the activity. Removing the listeners stops these views
        // from holding a reference to it.
        loginBtn.setOnClickListener(null);
        loginBtn = null;
        jumpJjxxView.setOnClickListener(null);
        jumpJjxxView = null;
        forgetPasswordView.setOnClickListener(null);
        forgetPasswordView = null;
        registerView.setOnClickListener(null);
        registerView = null;
        readLoginXxView.setOnClickListener(null);
        readLoginXxView = null;
    }

    /**
     * This field is null after unbind and serves as the already-unbound marker.
     */
    private LoginActivity target;

    private View loginBtn;
    private View jumpJjxxView;
    private View forgetPasswordView;
    private View registerView;
    private View readLoginXxView;
}
