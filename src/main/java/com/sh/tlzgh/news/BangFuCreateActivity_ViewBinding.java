/*
 * Links BangFuCreateActivity's four view fields and its back and submit handlers to the layout,
 * and detaches them in unbind. Each lookup is required and type-checked, so a layout missing one
 * of these ids fails as soon as the activity binds, not at first use.
 */
package com.sh.tlzgh.news;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sh.tlzgh.R;

public class BangFuCreateActivity_ViewBinding implements Unbinder {
    private BangFuCreateActivity target;
    /**
     * The buttons are kept only so unbind can remove their listeners; the activity itself holds no
     * field for them.
     */
    private View backBtnView;
    private View submitBtnView;

    public BangFuCreateActivity_ViewBinding(BangFuCreateActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BangFuCreateActivity_ViewBinding(final BangFuCreateActivity target, View source) {
        this.target = target;
        target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
        target.mMobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mMobile'", TextView.class);
        target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", EditText.class);
        target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tvCompany'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
        this.backBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackBtnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.submit_btn, "method 'onSubmitBtnClick'");
        this.submitBtnView = view;
        // Debounced so a quick double tap on submit opens only one confirmation dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSubmitBtnClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        BangFuCreateActivity target = this.target;
        // A second unbind throws, because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mName = null;
        target.mMobile = null;
        target.mContent = null;
        target.tvCompany = null;

        // Clearing the listeners stops the buttons from keeping the activity reachable after
        // unbinding.
        this.backBtnView.setOnClickListener(null);
        this.backBtnView = null;
        this.submitBtnView.setOnClickListener(null);
        this.submitBtnView = null;
    }
}
