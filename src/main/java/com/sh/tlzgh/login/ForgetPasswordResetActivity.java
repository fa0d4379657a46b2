/*
 * Resets a forgotten password in two steps. The get-code button checks the phone number, asks the
 * server for a verification code and, on success, runs a 60-second countdown that keeps that
 * button disabled. The submit button checks the phone, password strength (LoginActivity.checkPwd),
 * confirmation and code, then posts the reset. Both requests run on the io scheduler and report
 * back on the main thread; one shared progress dialog is shown before each request and dismissed
 * in each callback. On return code 2000 the reset posts a ResetPasswordSuccessEvent with phone and
 * password to the default EventBus and closes the screen, and onDestroy stops the countdown and
 * disposes the code request.
 */
package com.sh.tlzgh.login;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.sh.tlzgh.R;
import com.sh.tlzgh.base.BaseActivity;
import com.sh.tlzgh.data.model.request.PostRequestTemplate;
import com.sh.tlzgh.data.model.response.BaseResponse;
import com.sh.tlzgh.data.model.response.VCodeResponse;
import com.sh.tlzgh.data.source.remote.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;
import java.util.regex.Pattern;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class ForgetPasswordResetActivity extends BaseActivity {

    @BindView(R.id.get_code)
    TextView mGetCodeBtn;
    @BindView(R.id.phone)
    EditText mPhoneEt;
    @BindView(R.id.password)
    EditText mPasswordEt;
    @BindView(R.id.confirm_password)
    EditText mConfirmPasswordEt;
    @BindView(R.id.code)
    EditText mCodeEt;

    /**
     * Seconds left on the countdown; set back to 60 each time a code request succeeds and
     * decremented once per tick by mCountSecondsRunnable.
     */
    private int mCountSeconds = 60;

    /**
     * One countdown tick, posted a second after a successful code request: it decrements first, so
     * the first tick shows "59s"; the 60th tick brings the count to 0, restores the "send code"
     * label and re-enables the button, about one minute after success; every other tick reposts
     * itself one second later.
     */
    private Runnable mCountSecondsRunnable = new Runnable() {

        @Override
        public void run() {
            mCountSeconds--;
            if (mCountSeconds <= 0) {
                mGetCodeBtn.setText("发送验证码");
                mGetCodeBtn.setEnabled(true);
            } else {
                mGetCodeBtn.setText(String.format(Locale.getDefault(), "%ds", mCountSeconds));
                mUIHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Static, so one handler is shared by every instance of this screen; onDestroy removes only
     * this instance's runnable from it.
     */
    private static Handler mUIHandler = new Handler();

    /**
     * One dialog serves both requests; setMessage changes its text before each show.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Holds only the code request, so onDestroy can dispose it.
     */
    private Disposable mGetVCodeDisposable;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password_reset);
        ButterKnife.bind(this);
        setFillWindow();
        // 初始化进度条
        mProgressDialog = new ProgressDialog(this);
        // Not cancelable, so the dialog stays up until a request callback dismisses it.
        mProgressDialog.setCancelable(false);

        editTextToSetOnEditorActionListener(mPhoneEt);
        editTextToSetOnEditorActionListener(mPasswordEt);
        editTextToSetOnEditorActionListener(mConfirmPasswordEt);
        editTextToSetOnEditorActionListener(mCodeEt);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 关闭进度条
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // 移除定时器
        mUIHandler.removeCallbacks(mCountSecondsRunnable);
        // Disposing drops a pending code response so its consumer does not run against a destroyed
        // screen.
        if (mGetVCodeDisposable != null) {
            mGetVCodeDisposable.dispose();
        }
    }

    @OnClick(R.id.login_back_iv)
    public void back(View view) {
        finish();
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast: phone empty, phone
     * format, password empty, password strength, confirmation empty, mismatch, code empty.
     */
    @OnClick(R.id.submit)
    public void onSubmitBtnClick(View view) {
        if (TextUtils.isEmpty(mPhoneEt.getText())) {
            Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        // The phone must be exactly 11 digits starting with 1; "1" followed by ten digits passes,
        // while a 10-digit number or one starting with 2 fails.
        if (Pattern.matches("^1\\d{10}$", mPhoneEt.getText().toString())==false) {
            Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(mPasswordEt.getText())) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // Same rule as login: at least 8 characters, and not made only of digits, only of letters
        // or only of other characters; "abcd1234" passes, "abcdefgh" fails.
        if (LoginActivity.checkPwd(mPasswordEt.getText().toString())==false) {
            Toast.makeText(this, "密码必须包含字母和数字，至少8位", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(mConfirmPasswordEt.getText())) {
            Toast.makeText(this, "请输入确认密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // TextUtils.equals compares the text character by character, so two different Editable
        // objects with the same text count as equal.
        if (!TextUtils.equals(mPasswordEt.getText(), mConfirmPasswordEt.getText())) {
            Toast.makeText(this, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(mCodeEt.getText())) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        // 判断成功
        try {
            // Building the body can throw JSONException, which is caught below before the dialog
            // is shown, so no dialog is left open.
            RequestBody body = PostRequestTemplate.getResetPasswordParams(mPhoneEt.getText().toString(), mPasswordEt.getText().toString(),
                  mCodeEt.getText().toString());
            // 通知用户
            mProgressDialog.setMessage("正在提交...");
            mProgressDialog.show();

            Consumer<BaseResponse> resetPasswordSuccessConsumer = new Consumer<BaseResponse>() {

                @Override
                public void accept(BaseResponse baseResponse) throws Exception {
                    mProgressDialog.dismiss();
                    // 2000 means success; any other code shows the server's return_msg and leaves
                    // the screen open for another try.
                    if (baseResponse.return_code == 2000) {
                        Toast.makeText(ForgetPasswordResetActivity.this, "重置密码成功", Toast.LENGTH_SHORT).show();

                        // 携带手机号和密码回登录页面
                        ResetPasswordSuccessEvent event = new ResetPasswordSuccessEvent();
                        // Phone and password are read from the fields when the response arrives,
                        // not when submit was pressed.
                        event.password = mPasswordEt.getText().toString();
                        event.phone = mPhoneEt.getText().toString();
                        EventBus.getDefault().post(event);

                        ForgetPasswordResetActivity.this.finish();
                    } else {
                        Toast.makeText(ForgetPasswordResetActivity.this, baseResponse.return_msg, Toast.LENGTH_SHORT).show();
                    }
                }
            };

            Consumer<Throwable> resetPasswordFailConsumer = new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // Network or parsing failure: shows a generic retry message and logs the
                    // cause.
                    Toast.makeText(ForgetPasswordResetActivity.this, "抱歉，重置密码失败，请重试", Toast.LENGTH_SHORT).show();
                    mProgressDialog.dismiss();
                    Logger.e(throwable.getMessage());
                }
            };

            // The request runs on an io thread; both consumers run on the main thread, so they can
            // touch the views and the dialog.
            RetrofitUtils.getInstance().getApiService().resetPassword(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(resetPasswordSuccessConsumer, resetPasswordFailConsumer);

        } catch (JSONException e) {
            Toast.makeText(this, "数据出错，请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Applies the same empty and 11-digit phone checks as submit before asking for a code.
     */
    @OnClick(R.id.get_code)
    public void onGetCodeBtnClick(View view) {
        if (TextUtils.isEmpty(mPhoneEt.getText())) {
            Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (Pattern.matches("^1\\d{10}$", mPhoneEt.getText().toString())==false) {
            Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        // 获取验证码
        try {
            RequestBody body = PostRequestTemplate.getVCodeParams(mPhoneEt.getText().toString(), 2);

            // 通知用户
            mProgressDialog.setMessage("正在获取验证码...");
            mProgressDialog.show();

            Consumer<VCodeResponse> getVCodeSuccessConsumer = new Consumer<VCodeResponse>() {

                @Override
                public void accept(VCodeResponse vCodeResponse) throws Exception {
                    mProgressDialog.dismiss();
                    // Only a 2000 code starts the countdown; on any other code the button stays
                    // enabled so the user can request again.
                    if (vCodeResponse.return_code == 2000) {
                        Toast.makeText(ForgetPasswordResetActivity.this, "获取验证码成功", Toast.LENGTH_SHORT).show();
                        // 开启定时器
                        mGetCodeBtn.setEnabled(false);
                        // Resets to 60 so each new countdown starts full; "60s" shows at once and
                        // the first tick a second later shows "59s".
                        mCountSeconds = 60;
                        mGetCodeBtn.setText(String.format(Locale.getDefault(), "%ds", mCountSeconds));
                        mUIHandler.postDelayed(mCountSecondsRunnable, 1000);
                    } else {
                        Toast.makeText(ForgetPasswordResetActivity.this, vCodeResponse.return_msg, Toast.LENGTH_SHORT).show();
                    }
                }
            };

            Consumer<Throwable> getVCodeFailConsumer = new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    Toast.makeText(ForgetPasswordResetActivity.this, "抱歉，获取验证码失败，请重试", Toast.LENGTH_SHORT).show();
                    mProgressDialog.dismiss();
                    Logger.e(throwable.getMessage());
                }
            };

            // Each click replaces the stored reference with the newest request.
            mGetVCodeDisposable = RetrofitUtils.getInstance().getApiService().getVCode(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(getVCodeSuccessConsumer, getVCodeFailConsumer);
        } catch (JSONException e) {
            Toast.makeText(this, "数据出错，请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }


    // Inner Classes
    // 重置密码成功事件
    public static final class ResetPasswordSuccessEvent {
        /**
         * Filled from the input fields when the reset succeeds and posted to the default EventBus.
         */
        public String phone;
        public String password;
    }
}
