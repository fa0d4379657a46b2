/*
 * First step of password recovery: requests a verification code for a phone number and, once the
 * entered code matches, passes the number and code to ResertPwActivity. A click on bt_yz runs
 * checkVerificationCode, which validates the number and posts it with vtype "2". On return_code
 * I0001 that method starts the button countdown and keeps return_msg in xcode. A click on bt_next
 * compares etYz with xcode, and because xcode stays null until a request is accepted, no entry can
 * pass before that.
 */
package com.sh.tlzgh.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sh.tlzgh.R;
import com.sh.tlzgh.base.BaseActivity;
import com.sh.tlzgh.utils.CommonUtils;
import com.sh.tlzgh.utils.CountDownButtonHelper;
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

@ContentView(R.layout.activity_reset_password)
public class ResetPasswordActivity extends BaseActivity {

    @ViewInject(R.id.title_back)
    private ImageView back;
    @ViewInject(R.id.title_back_text)
    private TextView backTx;
    @ViewInject(R.id.title_back_layout)
    private RelativeLayout backRl;
    @ViewInject(R.id.title_text)
    private TextView titleName;
    @ViewInject(R.id.et_mobile)
    private EditText etMobile;
    @ViewInject(R.id.et_yz)
    private EditText etYz;
    @ViewInject(R.id.bt_next)
    private Button bt_next;
    @ViewInject(R.id.bt_yz)
    private Button bt_yz;

    /**
     * Holds the expected code from the last request answered with I0001; the bt_next check
     * compares against it.
     */
    private     String xcode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initView();
    }

    private void initView() {
        backTx.setText("取消");
        titleName.setText("找回密码");
    }

    /**
     * A single handler serves the back area, the code button and the next button, and tells them
     * apart by view id.
     */
    @Event(value = {R.id.title_back_layout,R.id.bt_yz, R.id.bt_next})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_yz:
                checkVerificationCode();
                break;
            case R.id.bt_next:
                // An empty entry is rejected first; otherwise the entry must equal xcode exactly.
                if (TextUtils.isEmpty(etYz.getText().toString())){
                    ToastUtils.showToast("验证码不能为空", false);
                }else if (!etYz.getText().toString().equals(xcode)){
                    ToastUtils.showToast("验证码输入不对",false);
                }else {
                    Intent intent = new Intent(this,ResertPwActivity.class);
                    // The phone extra is read from etMobile at the moment next is pressed.
                    intent.putExtra("phone",etMobile.getText().toString());
                    intent.putExtra("code",etYz.getText().toString());
                    startActivity(intent);
                    // Finishing removes this screen, so back from the new-password screen does not
                    // return here.
                    finish();
                }
                break;
            case R.id.title_back_layout:
                finish();
                break;
        }
    }

    //定时器
    private void btnCountDown() {
        // Each accepted request builds a new helper on bt_yz with the arguments 60 and 1; its
        // finish listener is empty.
        CountDownButtonHelper helper = new CountDownButtonHelper(bt_yz, "", 60, 1);
        helper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {

            @Override
            public void finish() {

            }
        });
        helper.start();
    }

    //获取验证码
    private void checkVerificationCode() {
        if (TextUtils.isEmpty(etMobile.getText().toString())) {
            ToastUtils.showToast("手机号不能为空", false);
        } else if (!ValidationUtils.checkTelePhone(etMobile.getText().toString())) {
            ToastUtils.showToast("手机号非法！", false);
        } else {
            // A new progress dialog is created on every valid request, replacing the one held in
            // mProgressHub.
            mProgressHub = CommonUtils.createProgressDialog(this, "正在验证验证码", true);
            if (mProgressHub != null) {
                mProgressHub.show();
            }
            RequestParams params = new RequestParams("http://203.0.113.1:6789/api/validate/VCode");
            params.addBodyParameter("mobile", etMobile.getText().toString());
            params.addBodyParameter("vtype", "2");
            WebUtils.doPost(params, new IOAuthCallBack() {
                @Override
                public void getIOAuthCallBack(String result) {
                    mProgressHub.dismiss();
                    try {
                        JSONObject obj = new JSONObject(result);
                        String return_code = obj.getString("return_code");
                        if ("I0001".equals(return_code)) {
                            // The countdown starts before return_msg is read. If that key is
                            // missing, the catch block runs with the countdown already running,
                            // and xcode keeps its earlier value.
                            btnCountDown();
                            xcode = obj.getString("return_msg");
                        } else {
                            // For any other return_code the server's message is shown and xcode is
                            // left unchanged.
                            ToastUtils.showToast(obj.getString("return_msg"), false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showToast("获取验证码失败，请重试！", false);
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
}
