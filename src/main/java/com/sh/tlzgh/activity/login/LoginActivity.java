/*
 * Login screen: it checks the phone number and password on the device and posts them to the login
 * endpoint with App.app.getRegId() as register_id. On "I0001" the reply's "result" object is
 * parsed into MemberInfo, which is saved in aCache under "user" and set on App. A "home.finish"
 * broadcast is then sent, MainActivity is started and this screen finishes. The same click handler
 * also opens ResetPasswordActivity and IDCCheckActivity. Clicks come through View.OnClickListener,
 * attached in initView after injection, not through @Event.
 */
package com.sh.tlzgh.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sh.tlzgh.R;
import com.sh.tlzgh.activity.index.MainActivity;
import com.sh.tlzgh.base.App;
import com.sh.tlzgh.base.BaseActivity;
import com.sh.tlzgh.model.MemberInfo;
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

@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    //手机号码
    @ViewInject(R.id.et_phoneNumber)
    private EditText phoneNumber;
    //密码
    @ViewInject(R.id.et_password)
    private EditText password;
    //注册按钮
    @ViewInject(R.id.title_register)
    private TextView register;
    //登录按钮
    @ViewInject(R.id.btn_login)
    private Button login;
    //忘记密码
    @ViewInject(R.id.tv_wangji)
    private TextView forgot;

    //上下文
    private Context mContext;
    //intent
    private Intent intent = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);

        //登录的时候的等待窗口
        mProgressHub.setMsg("正在登录...");
        initView();
    }

    private void initView() {
        // 上下文变量变量的一致管理
        mContext = this;
        // 设置三个监听
        register.setOnClickListener(this);
        login.setOnClickListener(this);
        forgot.setOnClickListener(this);
    }


    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /**登录时候的点击事件**/
            case R.id.btn_login:
                lognButton();
                break;
            /**忘记密码**/
            case R.id.tv_wangji:
                // The intent field is replaced on each navigation and this screen stays open
                // underneath.
                intent = new Intent(this, ResetPasswordActivity.class);
                startActivity(intent);
                break;
            /** 注册**/
            case R.id.title_register:
                intent = new Intent(this, IDCCheckActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 登录点击事件的处理
     */
    private void lognButton() {
        // Checks run in order: empty phone, empty password, then phone format through
        // ValidationUtils.checkTelePhone. For example, if both fields are empty, only the phone
        // toast appears.
        if (TextUtils.isEmpty(phoneNumber.getText().toString())) {
            ToastUtils.showToast("手机号不能为空", false);
        } else if (TextUtils.isEmpty(password.getText().toString())) {
            ToastUtils.showToast("密码不能为空", false);
        } else if (!ValidationUtils.checkTelePhone(phoneNumber.getText().toString())) {
            ToastUtils.showToast("手机号码输入不合法！", false);
        } else {
            if (mProgressHub != null) {
                mProgressHub.show();
            }
            RequestParams params = new RequestParams("http://203.0.113.10:6789/api/member/login");
            //设置user的不同传递参数
            params.addBodyParameter("register_id", App.app.getRegId());
            params.addBodyParameter("username", phoneNumber.getText().toString());
            params.addBodyParameter("password", password.getText().toString());


            WebUtils.doPost(params, new IOAuthCallBack() {
                @Override
                public void getIOAuthCallBack(String result) {
                    mProgressHub.dismiss();
                    //对返回结果进行相应处理
                    try {
                        JSONObject obj = new JSONObject(result);

                        if ("I0001".equals(obj.getString("return_code"))) {
                            //登录信息
                            JSONObject member_obj = obj.getJSONObject("result");
                            //将用户信息保存起来
                            MemberInfo memberInfo = MemberInfo.getMemberInfo(member_obj);
                            // When MemberInfo.getMemberInfo returns null, nothing is cached or set
                            // on App, but the flow still goes on to MainActivity.
                            if (memberInfo != null) {
                                //将用户的登录信息缓存在本地
                                aCache.put("user", memberInfo);
                                App.app.setMemberInfo(memberInfo);
                            }

                            // Sent to any receiver registered for "home.finish" before
                            // MainActivity is started.
                            Intent intent = new Intent();
                            intent.setAction("home.finish");
                            sendBroadcast(intent);

                            Intent intent2 = new Intent(mContext, MainActivity.class);
                            startActivity(intent2);
                            finish();

                        } else {
                            ToastUtils.showToast(obj.getString("return_msg"), false);
                        }
                    } catch (JSONException e) {
                        // A reply that cannot be parsed or lacks return_code or return_msg ends
                        // here with a generic failure toast; the dialog was already dismissed
                        // above.
                        e.printStackTrace();
                        ToastUtils.showToast("登录失败，请重试！", false);
                    }

                }

                @Override
                public void onFailure(Throwable ex, boolean isOnCallback) {
                    // On network failure the dialog is closed and the fields are left as typed for
                    // a retry.
                    if (null != mProgressHub) {
                        mProgressHub.dismiss();
                    }
                    ToastUtils.showToast("网络异常，请重试！", false);

                }
            });
        }
    }
}
