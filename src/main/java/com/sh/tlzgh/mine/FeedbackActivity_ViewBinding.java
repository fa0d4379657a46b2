/*
 * Binds FeedbackActivity's five views to its fields and routes three clickable views to its back,
 * show-more and submit handlers, then reverses that in unbind. Views are looked up by id under the
 * given source view. A missing or wrongly typed view fails at bind time through ButterKnife's
 * Utils, and the quoted description names the field or method involved. Click targets use
 * DebouncingOnClickListener and are kept in fields only so that unbind can clear their listeners.
 */
package com.sh.tlzgh.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sh.tlzgh.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
    private FeedbackActivity target;

    private View view2131296429;
    private View view2131297605;
    private View view2131297684;

    public FeedbackActivity_ViewBinding(FeedbackActivity target) {
        // The decor view is used as the search root, so this must run after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * target is final so the anonymous listeners can capture it directly; they do not read the
     * field that unbind later nulls.
     */
    public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
        this.target = target;

        View view;
        target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
        target.mMobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mMobile'", TextView.class);
        target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tvCompany'", TextView.class);
        target.mFeedbackContent = Utils.findRequiredViewAsType(source, R.id.feedback_content, "field 'mFeedbackContent'", EditText.class);
        target.showListView = Utils.findRequiredViewAsType(source, R.id.show_list_layout, "field 'showListView'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
        view2131296429 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackBtnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.show_more_tv, "method 'jumpMore'");
        view2131297605 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.jumpMore(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.submit_btn, "method 'onSubmitBtnClick'");
        view2131297684 = view;
        // Debounced like the other targets, so a tap that arrives before the debounce resets is
        // dropped instead of starting a second submit.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSubmitBtnClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        FeedbackActivity target = this.target;
        // The first unbind nulls target, so calling unbind again throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mName = null;
        target.mMobile = null;
        target.tvCompany = null;
        target.mFeedbackContent = null;
        target.showListView = null;

        // Listeners are detached as well as fields nulled, so the views keep no reference back to
        // the activity through the captured target.
        view2131296429.setOnClickListener(null);
        view2131296429 = null;
        view2131297605.setOnClickListener(null);
        view2131297605 = null;
        view2131297684.setOnClickListener(null);
        view2131297684 = null;
    }
}
