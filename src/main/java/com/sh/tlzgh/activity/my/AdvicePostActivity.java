/*
 * Collects a contact (a phone number or an email) and feedback text, checks them locally, then
 * posts them with the current user's uid and closes the screen when the server accepts them. Taps
 * on the title back area and on the submit button both arrive through onClick. Submit runs postFk,
 * whose reply callback either finishes the screen or keeps it open and shows the server's message.
 */
package com.sh.tlzgh.activity.my;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sh.tlzgh.R;
import com.sh.tlzgh.base.App;
import com.sh.tlzgh.base.BaseActivity;
import com.sh.tlzgh.utils.CommonUtils;
import com.sh.tlzgh.utils.IOAuthCallBack;
import com.sh.tlzgh.utils.ToastUtils;
import com.sh.tlzgh.utils.ValidationUtils;
import com.sh.tlzgh.utils.WebUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_advice_post)
public class AdvicePostActivity extends BaseActivity {
    @ViewInject(R.id.title_include_back_layout)
    private RelativeLayout rlBack;
    @ViewInject(R.id.title_text)
    private TextView textTitle;
    @ViewInject(R.id.bt_submit)
    private Button btSubmit;
    @ViewInject(R.id.title_back_text)
    private TextView tvBack;
    @ViewInject(R.id.et_phone)
    private EditText etPhone;
    @ViewInject(R.id.et_yijian_contain)
    private EditText etContent;

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection fills the @ViewInject fields and binds onClick, so it must run before
        // initView, which writes to the injected title views.
        x.view().inject(this);
        mContext = this;
        initView();
    }

    private void initView() {
        textTitle.setText("意见反馈");
        tvBack.setText("我的");
    }

    //发送反馈并提交
    private void postFk() {
        // The dialog is built before validation but is only shown once every check passes, so a
        // rejected form shows a toast without a spinner.
        mProgressHub = CommonUtils.createProgressDialog(this, "提交反馈中...", true);
        getIntent();
        if (TextUtils.isEmpty(etPhone.getText().toString())) {
            ToastUtils.showToast("手机号不能为空", false);
        } else if (!ValidationUtils.checkTelePhone(etPhone.getText().toString()) && !ValidationUtils.checkEmail(etPhone.getText().toString())) {
            ToastUtils.showToast("联系方法非法！", false);
        } else if (TextUtils.isEmpty(etContent.getText().toString())) {
            ToastUtils.showToast("反馈信息不能为空", false);
        } else {
            if (mProgressHub != null) {
                mProgressHub.show();
            }
            RequestParams params = new RequestParams("http://203.0.113.10:6789/api/Ask/AddSuggestionApply");
            params.addBodyParameter("uid", App.app.getUid());
            // The same contact field feeds MobEmail whether it holds a phone number or an email.
            params.addBodyParameter("MobEmail", etPhone.getText().toString());
            params.addBodyParameter("content", etContent.getText().toString());
            WebUtils.doPost(params, new IOAuthCallBack() {
                @Override
                public void getIOAuthCallBack(String result) {
                    mProgressHub.dismiss();
                    try {
                        JSONObject obj = new JSONObject(result);
                        // Only return_code I0001 counts as accepted and closes the screen. Any
                        // other code keeps the form open so the user can edit and resubmit, and
                        // both paths show the server's return_msg.
                        if ("I0001".equals(obj.getString("return_code"))) {
                            ToastUtils.showToast(obj.getString("return_msg"), false);
                            finish();
                        } else {
                            ToastUtils.showToast(obj.getString("return_msg"), false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showToast("提交失败，请重试！", false);
                    }

                }

                @Override
                public void onFailure(Throwable ex, boolean isOnCallback) {
                    if (mProgressHub != null) {
                        mProgressHub.dismiss();
                    }
                    ToastUtils.showToast("网络异常，请重试！", false);
                }
            });
        }
    }

    @Event(value = {R.id.title_back_layout, R.id.bt_submit})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_layout:
                finish();
                break;
            case R.id.bt_submit:
                postFk();
                break;
        }
    }
}
