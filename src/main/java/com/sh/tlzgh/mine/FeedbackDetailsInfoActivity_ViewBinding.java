/*
 * Binds FeedbackDetailsInfoActivity's six text views by id and routes the back button to
 * onBackClick through a debounced listener; unbind clears those fields and the listener. All field
 * lookups come first and the single click target last. That target is stored so unbind can detach
 * its listener, and unbind may run only once.
 */
package com.sh.tlzgh.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sh.tlzgh.R;

public class FeedbackDetailsInfoActivity_ViewBinding implements Unbinder {
    private FeedbackDetailsInfoActivity target;

    private View view2131296429;

    public FeedbackDetailsInfoActivity_ViewBinding(FeedbackDetailsInfoActivity target) {
        // Searches the window's decor view, so the activity's content must be set before binding.
        this(target, target.getWindow().getDecorView());
    }

    public FeedbackDetailsInfoActivity_ViewBinding(final FeedbackDetailsInfoActivity target,
                                                   View source) {
        this.target = target;

        View view;
        // Each lookup throws if its id is absent under the source view or is not a TextView, so
        // the layout must contain all six.
        target.showUserHintTv = Utils.findRequiredViewAsType(source, R.id.show_user_hint_tv, "field 'showUserHintTv'", TextView.class);
        target.showUserTimeTv = Utils.findRequiredViewAsType(source, R.id.show_user_time_tv, "field 'showUserTimeTv'", TextView.class);
        target.userQuestionTv = Utils.findRequiredViewAsType(source, R.id.user_question_tv, "field 'userQuestionTv'", TextView.class);
        target.anHintTv = Utils.findRequiredViewAsType(source, R.id.an_hint_tv, "field 'anHintTv'", TextView.class);
        target.anTimeTv = Utils.findRequiredViewAsType(source, R.id.an_time_tv, "field 'anTimeTv'", TextView.class);
        target.anContentTv = Utils.findRequiredViewAsType(source, R.id.an_content_tv, "field 'anContentTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackClick'");
        view2131296429 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        FeedbackDetailsInfoActivity target = this.target;
        // target is nulled on the first unbind, so a repeat call is rejected here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.showUserHintTv = null;
        target.showUserTimeTv = null;
        target.userQuestionTv = null;
        target.anHintTv = null;
        target.anTimeTv = null;
        target.anContentTv = null;

        // Removing the listener drops the view's path back to the activity through the captured
        // target.
        view2131296429.setOnClickListener(null);
        view2131296429 = null;
    }
}
