/*
 * Lets a logged-in user submit feedback text and shows their earlier feedback below the form.
 * onCreate fills in the user's name, masked mobile number and company from the login info, then
 * loads the feedback list. A successful submit clears the input and reloads the same list. Both
 * requests run on the io scheduler, deliver on the main thread and share one progress dialog; they
 * are tracked in a CompositeDisposable that onDestroy clears, so no callback reaches the activity
 * after it is gone.
 */
package com.sh.tlzgh.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.sh.tlzgh.App;
import com.sh.tlzgh.R;
import com.sh.tlzgh.base.BaseActivity;
import com.sh.tlzgh.data.SuggestionListResponse;
import com.sh.tlzgh.data.model.request.GetRequestTemplate;
import com.sh.tlzgh.data.model.request.PostRequestTemplate;
import com.sh.tlzgh.data.model.response.BaseResponse;
import com.sh.tlzgh.data.source.remote.RetrofitUtils;
import com.sh.tlzgh.view.ViewConfigUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.RequestBody;

import org.json.JSONException;

public class FeedbackActivity extends BaseActivity {
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.mobile)
    TextView mMobile;
    @BindView(R.id.tv_company)
    TextView tvCompany;
    @BindView(R.id.feedback_content)
    EditText mFeedbackContent;
    @BindView(R.id.show_list_layout)
    LinearLayout showListView;

    /**
     * Holds every subscription made here; clear() in onDestroy disposes them all.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        if (App.getInstance().getLoginInfo() != null) {
            mName.setText(App.getInstance().getLoginInfo().realname);
            String mobileSecret = App.getInstance().getLoginInfo().mobile;
            // Masks the middle of the number: characters 0–2 are kept, 3–6 become four asterisks,
            // and the rest is kept, so 13812345678 becomes 138****5678. Null values and numbers of
            // 7 characters or fewer are shown unmasked.
            if (mobileSecret != null && mobileSecret.length() > 7) {
                mobileSecret = mobileSecret.substring(0, 3).concat("****").concat(mobileSecret.substring(7));
            }
            mMobile.setText(mobileSecret);
            tvCompany.setText(App.getInstance().getLoginInfo().company_name);
        }
        setShowTitle(baseContext.getResources().getString(R.string.mine_menu_to_feedback));
        // Runs before getShowList, which uses mProgressDialog straight away.
        initProgressDialog(null);
        getShowList();
    }

    @OnClick(R.id.back_btn)
    public void onBackBtnClick(View view) {
        finish();
    }

    @OnClick(R.id.show_more_tv)
    public void jumpMore(View view) {
        startActivity(new Intent(baseContext, FeedbackListActivity.class));
    }

    @Override
    protected void onDestroy() {
        mDisposables.clear();
        super.onDestroy();
    }

    @OnClick(R.id.submit_btn)
    public void onSubmitBtnClick(View view) {
        // The empty check comes first; the 200 limit counts the trimmed text, so 200 characters
        // plus surrounding spaces pass, while the text sent is untrimmed.
        if (TextUtils.isEmpty(mFeedbackContent.getText())) {
            Toast.makeText(this, "请输入反馈意见", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mFeedbackContent.getText().toString().trim().length() > 200) {
            Toast.makeText(this, "反馈意见目前最多200个字哦", Toast.LENGTH_SHORT).show();
            return;
        }
        // Login is checked after the text checks because the request body needs the login mobile.
        if (App.getInstance().getLoginInfo() == null) {
            showToast("请先登录");
            return;
        }
        mProgressDialog.setMessage("正在提交...");
        mProgressDialog.show();
        try {
            // Building the request body may throw JSONException, in which case no request is sent
            // and the catch below shows a toast.
            RequestBody requestBody = PostRequestTemplate.getFeedbackParams(App.getInstance().getLoginInfo().mobile, mFeedbackContent.getText().toString());
            Flowable<BaseResponse> flowable = RetrofitUtils.getInstance().getApiService()
                    .feedback(requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            mDisposables.add(flowable.subscribe(baseResponse -> {
                        mProgressDialog.dismiss();
                        // Only return_code 2000 counts as success; any other code shows the
                        // server's return_msg. The dialog is dismissed first in every branch,
                        // including the error path.
                        if (baseResponse.return_code == 2000) {
                            new ViewConfigUtils().showDialog(baseContext);
                            mFeedbackContent.setText("");
                            // Reloading the list makes the new entry appear below the form.
                            getShowList();
                        } else {
                            Toast.makeText(this, baseResponse.return_msg, Toast.LENGTH_SHORT).show();
                        }
                    },
                    throwable -> {
                        showToast("抱歉，提交失败");
                        mProgressDialog.dismiss();
                        Logger.e(throwable.getMessage());
                    }));
        } catch (JSONException e) {
            showToast("数据出错，请稍后再试");
        }
    }

    /**
     * Fetches the list with the GetRequestTemplate.getAllSize() parameters and rebuilds the rows;
     * on failure it only dismisses the dialog, so the old rows stay.
     */
    private void getShowList() {
        mProgressDialog.setMessage("请求中...");
        mProgressDialog.show();
        Flowable<SuggestionListResponse> flowable = RetrofitUtils.getInstance().getApiService()
                .queryFeedBackList(GetRequestTemplate.getAllSize())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        mDisposables.add(flowable.subscribe(suggestionListResponse -> {
                    mProgressDialog.dismiss();
                    showListView(suggestionListResponse);
                },
                throwable -> mProgressDialog.dismiss()));
    }

    private void showListView(SuggestionListResponse listResponse) {
        // Clearing the rows first keeps a reload after each submit from stacking duplicate rows.
        showListView.removeAllViews();
        if (null != showListView) {
            int size = listResponse.getResult().size();
            for (int i = 0; i < size; i++) {
                final SuggestionListResponse.ResultBean bean = listResponse.getResult().get(i);
                View view = View.inflate(baseContext, R.layout.item_wo_de_zi_xun, null);
                ((TextView) view.findViewById(R.id.content)).setText(bean.getContent());
                ((TextView) view.findViewById(R.id.date)).setText(bean.getTime());
                TextView textView = ((TextView) view.findViewById(R.id.status));
                // Status "0", "1" and "-1" map to three labels, and any other value gives an empty
                // label; getStatus() must not be null, since equals is called on it.
                String statusStr = (bean.getStatus().equals("0") ? "未回复" : (
                        (bean.getStatus().equals("1") ? "已回复" : (bean.getStatus().equals("-1") ? "不受理" : ""))));
                textView.setText(statusStr);
                // Only status "0" disables the label, so unanswered items can be styled apart from
                // answered or declined ones.
                if (TextUtils.equals(bean.getStatus(), "0")) {
                    textView.setEnabled(false);
                } else {
                    textView.setEnabled(true);
                }
                // The last row hides its divider; with 3 results, rows 0 and 1 show it and row 2
                // does not.
                if (i == (size - 1)) {
                    view.findViewById(R.id.divider).setVisibility(View.GONE);
                } else {
                    view.findViewById(R.id.divider).setVisibility(View.VISIBLE);
                }
                view.setOnClickListener(v -> {
                    Intent intent = new Intent(baseContext, FeedbackDetailsInfoActivity.class);
                    // The bean travels under the key "info", which FeedbackDetailsInfoActivity
                    // reads back with getSerializableExtra.
                    intent.putExtra("info", bean);
                    startActivity(intent);
                });
                showListView.addView(view);
            }
        }
    }
}
