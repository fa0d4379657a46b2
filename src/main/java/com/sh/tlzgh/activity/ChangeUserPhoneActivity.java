/*
 * Lets the user move their account to a new phone number in two steps: request a verification code
 * for the new number, then submit the password, the new number and that code together. Both click
 * handlers check the fields locally before calling the remote API. The call runs on an IO thread,
 * and the reply is handled on the main thread, where a return_code of 2000 counts as success. A
 * successful code request disables the code button and starts a one-second countdown; mUIHandler
 * and mCountSecondsRunnable share mCountSeconds to drive it, and onDestroy cancels any pending
 * tick.
 */
package com.sh.tlzgh.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sh.tlzgh.AppConfig;
import com.sh.tlzgh.R;
import com.sh.tlzgh.base.BaseActivity;
import com.sh.tlzgh.data.model.request.PostRequestTemplate;
import com.sh.tlzgh.data.source.remote.RetrofitUtils;
import com.sh.tlzgh.login.LoginActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;

import okhttp3.RequestBody;

import org.json.JSONException;

/**
 * 更换手机号
 */
public class ChangeUserPhoneActivity extends BaseActivity {
    /**
     * These views are assigned when ButterKnife.bind runs in onCreate, so they are null before
     * that call.
     */
    @BindView(R.id.password_phone_et)
    EditText password_phone_et;
    @BindView(R.id.new_phone_et)
    EditText new_phone_et;
    @BindView(R.id.new_phone_code_et)
    EditText new_phone_code_et;
    @BindView(R.id.new_phone_get_code_tv)
    TextView mGetCodeBtn;

    /*
     *倒计时时间
     */
    private int mCountSeconds = 60;
    /**
     * Created with the activity, so its callbacks run on the main thread's looper, where touching
     * the button is allowed.
     */
    private Handler mUIHandler = new Handler();
    /**
     * Each run is one countdown tick that takes one second off. It reschedules itself only while
     * seconds remain. Starting from 60, the first tick shows "59s" and the sixtieth tick resets
     * the label and re-enables the button.
     */
    private Runnable mCountSecondsRunnable = new Runnable() {
        @Override
        public void run() {
            mCountSeconds--;
            if (mCountSeconds <= 0) {
                mGetCodeBtn.setText("发送验证码");
                mGetCodeBtn.setEnabled(true);
            } else {
                mGetCodeBtn.setText(String.format(Locale.getDefault(),"%ds", mCountSeconds));
                mUIHandler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_user_phone);
        ButterKnife.bind(this);
        setShowTitle("更换手机号");
        // Both click handlers call setMessage and show on mProgressDialog, so the dialog is
        // prepared here before any click can arrive.
        initProgressDialog(null);
    }

    @Override
    protected void onDestroy() {
        // Removing the pending tick stops the countdown from updating mGetCodeBtn after the
        // activity is destroyed.
        mUIHandler.removeCallbacks(mCountSecondsRunnable);
        super.onDestroy();
    }

    @OnClick(R.id.change_user_phone_submit_tv)
    public void onChangeUserPhoneSubmitClick() {
        String newphoneStr = new_phone_et.getText().toString();
        String phonecodeStr = new_phone_code_et.getText().toString();
        String passwordStr = password_phone_et.getText().toString();
        // The checks run in a fixed order: password present, password format, new number present,
        // new number exactly 11 characters, code present. The first failure shows its toast and
        // stops. Only the length of the number is checked, not its characters.
        if (TextUtils.isEmpty(passwordStr)) {
            showToast("请输入密码");
            return;
        }

        if(!LoginActivity.checkPwd(passwordStr)){
            showToast("密码必须包含字母和数字，至少8位");
            return;
        }

        if (TextUtils.isEmpty(newphoneStr)) {
            showToast("请输入更换手机号");
            return;
        } else {
            if (newphoneStr.length() != 11) {
                showToast("请输入正确手机号");
                return;
            }
        }
        if (TextUtils.isEmpty(phonecodeStr)) {
            showToast("请输入验证码");
            return;
        }
        try {
            mProgressDialog.setMessage("更换中...");
            mProgressDialog.show();
            RequestBody requestBody = PostRequestTemplate.setMobile(newphoneStr, phonecodeStr, passwordStr);
            RetrofitUtils.getInstance().getApiService().setMobile(requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        mProgressDialog.dismiss();
                        if (response.return_code == 2000) {
                            // The result is set only when the server returns 2000. Any other code
                            // keeps this screen open and shows the server's message.
                            setResult(AppConfig.AFTER_CHANGE_PHONE_CODE);
                            finish();
                        } else {
                            showToast(response.return_msg);
                        }
                    }, throwable -> {
                        showToast("抱歉，更换手机号失败，请重试");
                        mProgressDialog.dismiss();
                    });
        } catch (Exception e) {

        }
    }

    /**
     * 发送验证码
     */
    @OnClick(R.id.new_phone_get_code_tv)
    public void getPhoneCode() {
        // A code request needs only the new number; it uses the same presence and 11-character
        // checks as submit, not the password.
        String phoneStr = new_phone_et.getText().toString();
        if (TextUtils.isEmpty(phoneStr)) {
            showToast("请输入更换手机号");
            return;
        } else {
            if (phoneStr.length() != 11) {
                showToast("请输入正确手机号");
                return;
            }
        }
        try {
            RequestBody requestBody = PostRequestTemplate.getVCodeParams(phoneStr, 3);
            mProgressDialog.setMessage("正在获取验证码...");
            mProgressDialog.show();

            RetrofitUtils.getInstance().getApiService().getVCode(requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(vCodeResponse -> {
                        mProgressDialog.dismiss();
                        if (vCodeResponse.return_code == 2000) {
                            showToast("获取验证码成功");
                            // Resetting to 60 here makes a repeat request restart the full
                            // countdown. The first tick is posted one second later, so the label
                            // starts from this full value.
                            mGetCodeBtn.setEnabled(false);
                            mCountSeconds = 60;
                            mGetCodeBtn.setText(String.format(Locale.getDefault(),"%ds后可重新发送", mCountSeconds));
                            mUIHandler.postDelayed(mCountSecondsRunnable, 1000);
                        } else {
                            showToast(vCodeResponse.return_msg);
                        }
                    }, throwable -> {
                        showToast("抱歉，获取验证码失败，请重试");
                        mProgressDialog.dismiss();
                    });
        } catch (JSONException e) {
        }
    }
}
