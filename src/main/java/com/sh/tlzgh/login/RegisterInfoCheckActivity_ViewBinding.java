/*
 * Connects the two input fields of RegisterInfoCheckActivity to the layout. It also attaches
 * debounced click listeners to the back, confirm and tv_xx views, which call the activity's back,
 * onConfirmBtnClick and toReadXX methods. The three clickable views are kept so unbind can detach
 * their listeners. unbind also nulls the activity's fields and throws if it is called twice.
 */
package com.sh.tlzgh.login;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sh.tlzgh.R;

public class RegisterInfoCheckActivity_ViewBinding implements Unbinder {

    /**
     * Lookups start from the decor view, so this must run after setContentView.
     */
    public RegisterInfoCheckActivity_ViewBinding(RegisterInfoCheckActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public RegisterInfoCheckActivity_ViewBinding(final RegisterInfoCheckActivity target, View source) {
        this.target = target;
        target.mIdEt = Utils.findRequiredViewAsType(source, R.id.id_no, "field 'mIdEt'", EditText.class);
        target.mRealName = Utils.findRequiredViewAsType(source, R.id.real_name, "field 'mRealName'", EditText.class);
        loginBackView = Utils.findRequiredView(source, R.id.login_back_iv, "method 'back'");
        loginBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.back(clickedView);
            }
        });
        confirmBtnView = Utils.findRequiredView(source, R.id.confirm_btn, "method 'onConfirmBtnClick'");
        confirmBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onConfirmBtnClick(clickedView);
            }
        });

        // toReadXX takes no argument, so the clicked view is dropped here.
        txXxView = Utils.findRequiredView(source, R.id.tv_xx, "method 'toReadXX'");
        txXxView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.toReadXX();
            }
        });
    }

    @Override
    public void unbind() {
        // Clearing target before any other step turns a second unbind into an
        // IllegalStateException.
        RegisterInfoCheckActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIdEt = null;
        target.mRealName = null;

        loginBackView.setOnClickListener(null);
        loginBackView = null;
        confirmBtnView.setOnClickListener(null);
        confirmBtnView = null;
        txXxView.setOnClickListener(null);
        txXxView = null;
    }

    private RegisterInfoCheckActivity target;

    private View loginBackView;
    private View confirmBtnView;
    private View txXxView;
}
