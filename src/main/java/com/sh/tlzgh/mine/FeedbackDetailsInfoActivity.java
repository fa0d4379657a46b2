/*
 * Shows one feedback entry and its reply, taken from the Serializable "info" extra that the
 * feedback screens put on the Intent. If the extra is missing, the bound views keep whatever the
 * layout gives them.
 */
package com.sh.tlzgh.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sh.tlzgh.R;
import com.sh.tlzgh.base.BaseActivity;
import com.sh.tlzgh.data.SuggestionListResponse;

public class FeedbackDetailsInfoActivity extends BaseActivity {

    @BindView(R.id.show_user_hint_tv)
    TextView showUserHintTv;
    @BindView(R.id.show_user_time_tv)
    TextView showUserTimeTv;
    @BindView(R.id.user_question_tv)
    TextView userQuestionTv;
    @BindView(R.id.an_hint_tv)
    TextView anHintTv;
    @BindView(R.id.an_time_tv)
    TextView anTimeTv;
    @BindView(R.id.an_content_tv)
    TextView anContentTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_details_layout);
        ButterKnife.bind(this);
        initShowData();
    }

    @OnClick(R.id.back_btn)
    public void onBackClick(View view) {
        finish();
    }

    /**
     * The title is set no matter what the intent holds.
     */
    private void initShowData() {
        setShowTitle("意见反馈");
        if (getIntent() != null) {
            // The cast expects a SuggestionListResponse.ResultBean, which is what both launching
            // screens put under "info".
            SuggestionListResponse.ResultBean listResponse = (SuggestionListResponse.ResultBean) getIntent().getSerializableExtra("info");
            if (listResponse != null) {
                showUserTimeTv.setText(listResponse.getTime());
                userQuestionTv.setText(listResponse.getContent());
                // The replier's name goes into anHintTv, next to the reply time.
                anHintTv.setText(listResponse.getReplyuser());
                anTimeTv.setText(listResponse.getReply_time());
                // A null or empty reply hides the reply text instead of leaving a blank line; the
                // replier and reply time are still filled in.
                if (!TextUtils.isEmpty(listResponse.getAdvisory_reply())) {
                    anContentTv.setText(listResponse.getAdvisory_reply());
                } else {
                    anContentTv.setVisibility(View.GONE);
                }
            }
        }
    }
}
