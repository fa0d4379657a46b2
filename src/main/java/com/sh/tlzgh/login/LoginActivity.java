/*
 * Signs a user in by phone and password. The login button checks both fields and the
 * privacy-agreement box, then posts phone, password and JPush registration ID, with the response
 * handled on the main thread. On code 2000 a password failing checkPwd opens
 * ForgetPasswordResetActivity; otherwise member_type 0 saves login data to SharedPreferences and
 * App, then opens the main screen, and member_type 1 with a linked phone opens CheckPhoneActivity.
 * On creation it also asks the server whether service is enabled and shows AgreementDialog unless
 * the reply is exactly "true". The last phone entered is cached and refilled on every resume,
 * while the password field is cleared.
 */
package com.sh.tlzgh.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.sh.tlzgh.App;
import com.sh.tlzgh.AppConfig;
import com.sh.tlzgh.R;
import com.sh.tlzgh.base.BaseActivity;
import com.sh.tlzgh.data.model.request.PostRequestTemplate;
import com.sh.tlzgh.data.model.response.LoginResponse;
import com.sh.tlzgh.data.source.remote.RetrofitUtils;
import com.sh.tlzgh.dialog.AgreementDialog;
import com.sh.tlzgh.frame.MainActivity;
import com.sh.tlzgh.news.TBSNewsWebViewerActivity;
import com.sh.tlzgh.util.AESHelper;
import com.sh.tlzgh.util.AppUrlsUtils;
import com.sh.tlzgh.util.CommonUtils;
import com.sh.tlzgh.util.SharedPreferencesManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import okhttp3.RequestBody;

import org.json.JSONException;

public class LoginActivity extends BaseActivity {

    /**
     * 手机号码控件
     */
    @BindView(R.id.phone)
    EditText mPhoneEt;

    /**
     * 密码控件
     */
    @BindView(R.id.password)
    EditText mPasswordEt;

    @BindView(R.id.login_xx_cb)//同意隐私协议
            CheckBox loginXXCheckBox;

    // 区分 main 到 LoginActivity 的跳转还是其他地方到该登录页面的跳转
    private String jumpType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setFillWindow();//填充状态栏
        ButterKnife.bind(this);

        //检查接口是否可用
        checkServerEnable();

        initProgressDialog("正在登录...");
        // 获取跳转类型
        if (getIntent() != null) {
            // getStringExtra returns null when the extra is absent; toMain's equals call then
            // takes the start-MainActivity branch.
            jumpType = getIntent().getStringExtra("toLoginTypeKey");
        }

        // 如果缓存了手机号码，则显示手机号码
        if (!TextUtils.isEmpty(SharedPreferencesManager.get(this, "sp_key_login_phone", ""))) {
            // Fills the field only when a phone is cached; onResume sets it again anyway.
            mPhoneEt.setText(SharedPreferencesManager.get(this, "sp_key_login_phone", ""));
        }

        editTextToSetOnEditorActionListener(mPhoneEt);
        editTextToSetOnEditorActionListener(mPasswordEt);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Checks stop at the first missing item; no phone format or strength check happens here, as
     * strength is checked only after the server accepts the login.
     */
    @OnClick(R.id.login_btn)
    public void onLoginBtnClick(View view) {
        if (TextUtils.isEmpty(mPhoneEt.getText())) {
            showToast("请输入手机号码");
            return;
        }
        if (TextUtils.isEmpty(mPasswordEt.getText())) {
            showToast("请输入密码");
            return;
        }
        if (!loginXXCheckBox.isChecked()) {
            showToast("请勾选同意《用户隐私协议协议》");
            return;
        }
        // 执行登录操作
        doLogin();
    }

    @OnClick(R.id.jump_jjxx_tv)
    public void jumpJJXXUrl() {
        //急救学习
        TBSNewsWebViewerActivity.onlyOpenUrl(this, "急救学习", AppUrlsUtils.getJjxxUrl());
    }

    /**
     * 开启线程，执行请求操作
     */
    private void doLogin() {
        // 缓存用户名
        SharedPreferencesManager.put(this, "sp_key_login_phone", mPhoneEt.getText().toString());
        // The phone is cached before the request, so onResume refills it even if the login fails.
        try {
            // An empty string is sent when JPush has no registration ID.
            RequestBody body = PostRequestTemplate.getLoginParams(mPhoneEt.getText().toString(), mPasswordEt.getText().toString()
                    , TextUtils.isEmpty(JPushInterface.getRegistrationID(LoginActivity.this)) ? "" : JPushInterface.getRegistrationID(LoginActivity.this));
            mProgressDialog.show();

            Consumer<LoginResponse> resultSuccessConsumer = new Consumer<LoginResponse>() {
                @Override
                public void accept(LoginResponse loginResponse) throws Exception {
                    mProgressDialog.dismiss();
                    if (loginResponse.return_code == 2000) {

                        // A password the server accepted but that fails checkPwd opens the reset
                        // screen and leaves this screen open.
                        if (checkPwd(mPasswordEt.getText().toString()) == false) {///密码不含数字和字母
                            showToast("密码强度不符合，请重新设置密码");
                            Intent intent = new Intent(LoginActivity.this, ForgetPasswordResetActivity.class);
                            startActivity(intent);
                        } else {
                            // Only member types 0 and 1 are handled; any other type just dismisses
                            // the dialog with no message.
                            if (0 == loginResponse.result.member_type) { //个人登录
                                showToast("登录成功");

                                Locale locale = Locale.CHINA;
                                // Pattern "yyyy-MM-dd HH:mm" keeps the login time to the minute,
                                // formatted with the CHINA locale.
                                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm", locale);
                                Date date = new Date();
                                String newTime = df.format(date);
                                SharedPreferencesManager.put(LoginActivity.this, "login_status", newTime);

                                // mobile is decrypted with AESHelper before storing, so App and
                                // the saved JSON hold the decrypted value.
                                loginResponse.result.mobile = AESHelper.decrypt(loginResponse.result.mobile);
                                App.getInstance().setLoginInfo(loginResponse.result);

                                // 存储到 SharedPreferences
                                SharedPreferencesManager.put(LoginActivity.this, "sp_key_login_info", new Gson().toJson(loginResponse.result));
                                // 存储手机号和密码
                                SharedPreferencesManager.put(LoginActivity.this, "sp_key_auto_login_phone", mPhoneEt.getText().toString());
                                // Stores the CommonUtils.md5 result for the password, not the
                                // typed text, next to the phone.
                                SharedPreferencesManager.put(LoginActivity.this, "sp_key_auto_login_password", CommonUtils.md5(mPasswordEt.getText().toString()));
                                // The last login time is stored as epoch milliseconds in string
                                // form.
                                SharedPreferencesManager.put(LoginActivity.this, "sp_key_last_login_time", String.valueOf(System.currentTimeMillis()));

                                //投票相关
                                SharedPreferencesManager.put(baseContext, "sp_vote_dept", "");//投票单位
                                // Vote selections are reset to empty on each personal login.
                                SharedPreferencesManager.put(baseContext, "sp_vote_unit_id", "");//投票单位
                                SharedPreferencesManager.put(baseContext, "sp_vote_unit_name", "");//投票单位

                                // 跳转到首页
                                toMain();

                            } else if (1 == loginResponse.result.member_type) { //集体登录
                                // 判断是否有绑定手机
                                if (TextUtils.isEmpty(loginResponse.result.link_phone)) {
                                    // Without a linked phone the user stays on this screen with
                                    // only this message.
                                    showToast("集体账号登录需使用手机号码进行校验，请联系管理员添加手机号码");
                                } else {
                                    // link_phone is decrypted before CheckPhoneActivity gets it
                                    // together with the typed phone and the md5 value of the
                                    // password; this screen then finishes.
                                    loginResponse.result.link_phone = AESHelper.decrypt(loginResponse.result.link_phone);
                                    CheckPhoneActivity.start(LoginActivity.this, loginResponse.result, mPhoneEt.getText().toString(), CommonUtils.md5(mPasswordEt.getText().toString()));
                                    // 跳转到校验手机页面
                                    finish();
                                }
                            }
                        }


                    } else { // 登录失败或异常
                        showToast(loginResponse.return_msg);
                    }
                }
            };

            // 登录发生错误
            Consumer<Throwable> errorConsumer = new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // Network or parsing failure path: shows a generic message and logs the cause.
                    showToast("抱歉，登录失败");
                    mProgressDialog.dismiss();
                    Logger.e(throwable.getMessage());
                }
            };

            // The request runs on an io thread; both consumers run on the main thread so they can
            // use the dialog and start activities.
            RetrofitUtils.getInstance().getApiService().login(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(resultSuccessConsumer, errorConsumer);

        } catch (JSONException e) {
            showToast("数据出错，请稍后再试");
        }
    }


    @OnClick(R.id.forget_password)
    public void onForgetPasswordBtnClick(View view) {
        startActivity(new Intent(this, ForgetPasswordResetActivity.class));
    }

    @OnClick(R.id.register)
    public void onRegisterBtnClick(View view) {
        startActivity(new Intent(this, RegisterInfoCheckActivity.class));
    }

    @OnClick(R.id.read_login_xx)
    public void toReadXX() {
        //《用户隐私协议协议》
        TBSNewsWebViewerActivity.onlyOpenUrl(baseContext, AppUrlsUtils.getYHXXTitle(), AppUrlsUtils.getYHXXUrl());
    }

    /**
     * 登录成功后，跳转到首页
     */
    private void toMain() {

        // When opened from the main screen, it returns BACK_REFRESH_UI_CODE as the result instead
        // of starting a second MainActivity; both paths finish this screen.
        if ("mainToLogin".equals(jumpType)) {
            setResult(AppConfig.BACK_REFRESH_UI_CODE);
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    /**
     * 正则：验证密码强度，必须包含字母和数字，至少8位
     */
    public static boolean checkPwd(String pwd) {
        // The three negative lookaheads reject strings made only of digits, only of ASCII letters,
        // or only of other characters, then .{8,} needs at least 8 characters; "12345678" fails,
        // while "abc12345" and "abc!@#$%" pass.
        String pwdReg = "^(?![\\d]+$)(?![a-zA-Z]+$)(?![^\\da-zA-Z]+$).{8,}$";
        if (Pattern.matches(pwdReg, pwd) == false) {
            return false;
        }
        return true;
    }


    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, including the return from the reset screen, so the cached phone is
        // shown and the password is always cleared.
        mPhoneEt.setText(SharedPreferencesManager.get(this, "sp_key_login_phone", ""));
        mPasswordEt.setText("");

    }

    /**
     * 检查服务器是否可用
     */
    private void checkServerEnable() {
        // The body is read as a string, and any reply other than exactly "true" shows
        // AgreementDialog; request errors are ignored.
        RetrofitUtils.getInstance().getApiService().checkServerEnable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                // 第一个 subscribe 执行成功后回调
                .subscribe(responseBody -> {
                    // 后台停用服务
                    if (!responseBody.string().equals("true")) {
                        // Skips the dialog when the activity is already finishing, so none is
                        // shown on a closing screen.
                        if (!LoginActivity.this.isFinishing()) {
                            // 弹出显示框
                            new AgreementDialog(LoginActivity.this).show();
                        }
                    }
                }, e -> {
                    // 网络异常错误，不进行操作
                });
    }
}
