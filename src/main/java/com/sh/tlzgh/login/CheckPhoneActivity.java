/*
 * Second login step, which verifies the account's linked phone with a code before the session is
 * kept. start passes the LoginInfo, phone and password as extras. onCreate reads the LoginInfo and
 * shows link_phone masked; the get-code view requests a code for that phone, and the login button
 * posts the typed code for checking. Only a 2000 reply to the check reaches saveInfo, which stores
 * the session in App and shared preferences, opens MainActivity and finishes. The progress dialog
 * and countdown helper are shared across these steps.
 */
package com.sh.tlzgh.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.sh.tlzgh.App;
import com.sh.tlzgh.R;
import com.sh.tlzgh.base.BaseActivity;
import com.sh.tlzgh.data.model.request.PostRequestTemplate;
import com.sh.tlzgh.data.model.response.CheckVCodeResponse;
import com.sh.tlzgh.data.model.response.LoginResponse;
import com.sh.tlzgh.data.model.response.VCodeResponse;
import com.sh.tlzgh.data.source.remote.RetrofitUtils;
import com.sh.tlzgh.frame.MainActivity;
import com.sh.tlzgh.util.CountDownButtonHelper;
import com.sh.tlzgh.util.SharedPreferencesManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.RequestBody;

/**
 * 描述：登录后的手机验证
 */

public class CheckPhoneActivity extends BaseActivity {

    private ProgressDialog mProgressDialog;
    private LoginResponse.LoginInfo loginInfo;
    private CountDownButtonHelper helper;

    @BindView(R.id.tv_get_code)
    TextView tvCode;

    @BindView(R.id.et_code)
    EditText etCode;

    @BindView(R.id.tv_mobile)
    TextView tvMobile;

    /**
     * loginInfo must be non-null with a link_phone of at least 7 characters, because onCreate
     * masks it with substrings at 3 and 7; phone and pwd are read back only in saveInfo.
     */
    public static void start(Context context, LoginResponse.LoginInfo loginInfo, String phone, String pwd) {
        Intent starter = new Intent(context, CheckPhoneActivity.class);
        starter.putExtra("login_info", loginInfo);
        starter.putExtra("name", phone);
        starter.putExtra("pwd", pwd);
        context.startActivity(starter);
    }

    @OnClick(R.id.login_back_iv)
    public void back(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_login_check_phone);
        ButterKnife.bind(this);
        // Read back as Serializable from the extra that start put under login_info.
        loginInfo = (LoginResponse.LoginInfo) getIntent().getSerializableExtra("login_info");

        // 初始化进度框 提交等待
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(false);
        // getCode and checkVCode both use this one dialog with this loading text.
        mProgressDialog.setMessage("正在加载...");
        helper = new CountDownButtonHelper(60, 1);
        helper.setView(tvCode);
        helper.setDefaultString("获取验证码");
        // Re-enables the get-code view that getCode disabled when it started the countdown.
        helper.setOnFinishListener(() -> tvCode.setEnabled(true));

        String mobile = loginInfo.link_phone;
        // E.g. 12345678901 becomes 123****8901.
        mobile = mobile.substring(0, 3).concat("****").concat(mobile.substring(7));
        tvMobile.setText(mobile);

        editTextToSetOnEditorActionListener(etCode);
    }

    @OnClick({R.id.login_btn, R.id.tv_get_code})
    public void click(View view) {
        // Both clickable views route here and are told apart by id; each action uses link_phone
        // from loginInfo, not any typed number.
        switch (view.getId()) {
            case R.id.login_btn:
                checkVCode(loginInfo.link_phone, etCode.getText().toString());
                break;
            case R.id.tv_get_code:
                getCode(loginInfo.link_phone);
                break;
        }
    }

    private void getCode(String phone) {
        try {
            mProgressDialog.show();
            RequestBody body = PostRequestTemplate.getVCodeParams(phone, 4);

            RetrofitUtils.getInstance().getApiService().getVCode(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<VCodeResponse>() {
                                   @Override
                                   public void accept(VCodeResponse vCodeResponse) throws Exception {
                                       mProgressDialog.dismiss();
                                       // On success the get-code view is disabled and the
                                       // countdown starts; after any other code or an error it
                                       // stays enabled for another try.
                                       if (vCodeResponse.return_code == 2000) {
                                           Toast.makeText(CheckPhoneActivity.this,
                                                   "获取验证码成功", Toast.LENGTH_SHORT).show();

                                           tvCode.setEnabled(false);
                                           helper.start();
                                       } else {
                                           Toast.makeText(CheckPhoneActivity.this,
                                                   vCodeResponse.return_msg, Toast.LENGTH_SHORT).show();
                                       }
                                   }
                               },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    Toast.makeText(CheckPhoneActivity.this,
                                            "抱歉，获取验证码失败，请重试", Toast.LENGTH_SHORT).show();
                                    mProgressDialog.dismiss();

                                    // Only getCode logs the error; the error handler in checkVCode
                                    // does not.
                                    Logger.e(throwable.getMessage());
                                }
                            });

        } catch (Exception e) {

            Toast.makeText(this, "数据出错，请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }

    private void checkVCode(String phone, String vCode) {
        // An empty code is rejected before the dialog is shown or any request is made.
        if (TextUtils.isEmpty(vCode)) {
            Toast.makeText(CheckPhoneActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            mProgressDialog.show();
            RequestBody body = PostRequestTemplate.checkVCodeParams(phone, vCode);

            RetrofitUtils.getInstance().getApiService().checkVCode(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<CheckVCodeResponse>() {
                                   @Override
                                   public void accept(CheckVCodeResponse checkVCodeResponse) throws Exception {
                                       mProgressDialog.dismiss();
                                       if (checkVCodeResponse.return_code == 2000) {

                                           Toast.makeText(CheckPhoneActivity.this,
                                                   "验证成功", Toast.LENGTH_SHORT).show();
                                           // Only this path stores the session; the error handler
                                           // just shows a toast and leaves the user on this
                                           // screen.
                                           saveInfo(loginInfo);
                                       } else {
                                           Toast.makeText(CheckPhoneActivity.this,
                                                   checkVCodeResponse.return_msg, Toast.LENGTH_SHORT).show();
                                       }
                                   }
                               },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    Toast.makeText(CheckPhoneActivity.this,
                                            "验证失败，请重试", Toast.LENGTH_SHORT).show();
                                    mProgressDialog.dismiss();
                                }
                            });

        } catch (Exception e) {
            Toast.makeText(this, "数据出错，请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }

    private void saveInfo(LoginResponse.LoginInfo loginInfo) {
        // login_status gets the current time to the minute as yyyy-MM-dd HH:mm, while
        // sp_key_last_login_time below gets epoch milliseconds as text.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String date = sdf.format(new Date());
        SharedPreferencesManager.put(this, "login_status", date);

        // The LoginInfo goes to App for in-memory use and is stored as Gson JSON under
        // sp_key_login_info, the key that AlterPasswordActivity empties on logout.
        App.getInstance().setLoginInfo(loginInfo);
        Gson gson = new Gson();
        String json = gson.toJson(loginInfo);
        SharedPreferencesManager.put(this, "sp_key_login_info", json);
        // The phone and password given to start are passed to the auto-login keys.
        SharedPreferencesManager.put(this, "sp_key_auto_login_phone", getIntent().getStringExtra("name"));
        SharedPreferencesManager.put(this, "sp_key_auto_login_password", getIntent().getStringExtra("pwd"));
        SharedPreferencesManager.put(this, "sp_key_last_login_time", String.valueOf(System.currentTimeMillis()));

        startActivity(new Intent(this, MainActivity.class));
        // Finishing takes this screen off the back stack, so going back from MainActivity does not
        // return to verification.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        helper.destroy();
    }
}
