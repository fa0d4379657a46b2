/*
 * Registers a new account in two round trips: a verification-code request, then the registration
 * post. Clicks on the back area, the code button and the submit button all reach onClick, which
 * calls finish, getVerificationCode or submitRegistration. The code request posts the phone
 * number; when the reply's return_code is I0001, its return_msg is kept in yzCord and the code
 * button starts a countdown. Submission checks the form in a fixed order and requires the entered
 * code to equal yzCord. It then posts the phone, the password, the registration id and the
 * real_name and id_num extras from the launching intent, and on I0001 caches the parsed member
 * under "user" and opens the login screen.
 */
package com.sh.tlzgh.activity.login;

import android.content.Context;
import android.content.Intent;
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
import com.sh.tlzgh.model.MemberInfo;
import com.sh.tlzgh.utils.CountDownButtonHelper;
import com.sh.tlzgh.utils.IOAuthCallBack;
import com.sh.tlzgh.utils.ToastUtils;
import com.sh.tlzgh.utils.ValidationUtils;
import com.sh.tlzgh.utils.WebUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The layout is set through the xUtils ContentView annotation, and the ViewInject fields below are
 * bound only after x.view().inject(this) runs in onCreate.
 */
@ContentView(R.layout.activity_register)
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.title_back_layout)
    private RelativeLayout backRl;
    @ViewInject(R.id.title_text)
    private TextView titleTv;
    @ViewInject(R.id.title_back_text)
    private TextView titleBackText;
    @ViewInject(R.id.btn_submit)
    private Button submit;
    @ViewInject(R.id.et_phoneNumber)
    private EditText etPhone;
    @ViewInject(R.id.et_passWord)
    private EditText etPassWord;
    @ViewInject(R.id.et_passWord_sure)
    private EditText etSure;
    @ViewInject(R.id.et_verificationCode)
    private EditText etVer;
    @ViewInject(R.id.get_verificationCode)
    private Button getVer;

    /**
     * Holds the activity itself, because inside the anonymous callbacks "this" is the callback
     * rather than a Context.
     */
    private Context mContext;
    /**
     * Holds the return_msg of the last code request answered with I0001, and it stays null until
     * then. Because equals(null) is false, a submit made before any code has arrived always stops
     * at the wrong-code check.
     */
    private String yzCord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before initView, or the annotated views are still null when initView
        // sets their text and listeners.
        x.view().inject(this);
        mContext = RegisterActivity.this;
        initView();
    }

    //初始化控件
    private void initView() {
        titleTv.setText("注册");
        titleBackText.setVisibility(View.INVISIBLE);
        // All three clickable views share this activity as their listener, and onClick tells them
        // apart by id.
        backRl.setOnClickListener(this);
        submit.setOnClickListener(this);
        getVer.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Clicks from any id not listed here fall through and do nothing.
        switch (v.getId()) {
            case R.id.title_back_layout:
                finish();
                break;
            case R.id.get_verificationCode:
                getVerificationCode();
                break;
            case R.id.btn_submit:
                submitRegistration();
                break;
        }
    }

    //获取验证码
    private void getVerificationCode() {
        // The progress text is set first, but the hub is shown only after the phone number passes
        // both the empty check and the format check.
        mProgressHub.setMsg("正在请求验证码");
        if (TextUtils.isEmpty(etPhone.getText().toString())) {
            ToastUtils.showToast("手机号不能为空", false);
        } else if (!ValidationUtils.checkTelePhone(etPhone.getText().toString())) {
            ToastUtils.showToast("手机号非法！", false);
        } else {
            if (mProgressHub != null) {
                mProgressHub.show();
            }
            // The body carries the phone number plus vtype "0", so the server answers with a code
            // for this phone.
            RequestParams params = new RequestParams("http://203.0.113.1:6789/api/validate/VCode");
            params.addBodyParameter("mobile", etPhone.getText().toString());
            params.addBodyParameter("vtype", "0");
            WebUtils.doPost(params, new IOAuthCallBack() {
                @Override
                public void getIOAuthCallBack(String result) {
                    // The hub is dismissed before parsing, so it closes whether or not the reply
                    // parses.
                    mProgressHub.dismiss();
                    try {
                        JSONObject obj = new JSONObject(result);
                        String return_code = obj.getString("return_code");
                        if ("I0001".equals(return_code)) {
                            // The reply's message is kept as the expected code, and
                            // submitRegistration later compares etVer with it.
                            yzCord = obj.getString("return_msg");
                            btnCountDown();
                        } else {
                            // For any other return_code the server's own return_msg is shown, and
                            // yzCord keeps its earlier value.
                            ToastUtils.showToast(obj.getString("return_msg"), false);
                        }
                    } catch (JSONException e) {
                        // Reached when the reply is not JSON or lacks return_code or return_msg.
                        e.printStackTrace();
                        ToastUtils.showToast("数据解析异常，请重试！", false);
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

    //注册
    private void submitRegistration() {
        mProgressHub.setMsg("注册中...");
        // The launching intent supplies real_name and id_num; a missing extra is sent as null.
        Intent mIntent = getIntent();
        // The checks run in order, and only the first one that fails is shown. For example, with a
        // correct code but passwords "abc123" and "abc124", the mismatch message appears and the
        // format check is never reached.
        if (TextUtils.isEmpty(etPhone.getText().toString())) {
            ToastUtils.showToast("手机号不能为空", false);
        } else if (!ValidationUtils.checkTelePhone(etPhone.getText().toString())) {
            ToastUtils.showToast("手机号非法！", false);
        } else if (TextUtils.isEmpty(etPassWord.getText().toString())) {
            ToastUtils.showToast("密码不能为空！", false);
        } else if (TextUtils.isEmpty(etSure.getText().toString())) {
            ToastUtils.showToast("请确认密码！", false);
        } else if (TextUtils.isEmpty(etVer.getText().toString())) {
            ToastUtils.showToast("验证码不能为空！", false);
        } else if (!etVer.getText().toString().equals(yzCord)) {
            ToastUtils.showToast("验证码不正确！", false);
        } else if (!etSure.getText().toString().equals(etPassWord.getText().toString())) {
            ToastUtils.showToast("两次密码输入不一致！", false);
        } else if (!ValidationUtils.checkPassWord(etPassWord.getText().toString())) {
            ToastUtils.showToast("密码由6-20个字母、数字组成！", false);
        } else {
            if (mProgressHub != null) {
                mProgressHub.show();
            }
            RequestParams params = new RequestParams("http://203.0.113.1:6789/api/User/Register");
            params.addBodyParameter("mobile", etPhone.getText().toString());
            params.addBodyParameter("user_pass", etPassWord.getText().toString());
            // The registration id is taken from the App singleton at the moment of submission.
            params.addBodyParameter("register_id", App.app.getRegId());
            params.addBodyParameter("real_name", mIntent.getStringExtra("real_name"));
            params.addBodyParameter("id_num", mIntent.getStringExtra("id_num"));
            WebUtils.doPost(params, new IOAuthCallBack() {
                @Override
                public void getIOAuthCallBack(String result) {
                    mProgressHub.dismiss();
                    try {
                        JSONObject obj = new JSONObject(result);
                        String return_code = obj.getString("return_code");
                        if ("I0001".equals(return_code)) {
                            // optJSONObject returns null instead of throwing when "result" is
                            // missing, so that case is passed on to MemberInfo.getMemberInfo.
                            MemberInfo memberInfo = MemberInfo.getMemberInfo(obj.optJSONObject("result"));
                            // The member is cached under the key "user" before the login screen
                            // opens.
                            aCache.put("user", memberInfo);
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            startActivity(intent);
                            // Finishing removes the form, so pressing back on the login screen
                            // does not return to it.
                            finish();
                        } else {
                            ToastUtils.showToast(obj.getString("return_msg"), false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showToast("数据解析异常，请重试！", false);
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

    //定时器
    private void btnCountDown() {
        // Each accepted code request builds a new helper on getVer with the arguments 60 and 1;
        // the finish listener below is empty, so nothing extra happens when the countdown ends.
        CountDownButtonHelper helper = new CountDownButtonHelper(getVer, "", 60, 1);
        helper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {

            @Override
            public void finish() {

            }
        });
        helper.start();
    }
}
