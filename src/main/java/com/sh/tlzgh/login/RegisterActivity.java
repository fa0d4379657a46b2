/*
 * Second step of registration. It receives a phone number and a real name from the previous
 * screen, lets the user request a verification code, and submits a password to register. Both
 * network calls run on an IO thread and deliver their results on the main thread. They are
 * collected in mDisposables so that onDestroy can cancel them, and each request is covered by the
 * shared modal progress dialog. After a successful code request, the get-code button is disabled
 * while mCountSecondsRunnable reposts itself once a second on mUIHandler until the count reaches
 * zero. A successful registration posts a RegisterSuccessEvent on the default EventBus and closes
 * the screen.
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
import com.sh.tlzgh.news.TBSNewsWebViewerActivity;
import com.sh.tlzgh.util.AppUrlsUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class RegisterActivity extends BaseActivity {

    /**
     * RegisterInfoCheckActivity fills it with the
     * text of its mIdEt field, whose prompt asks for a phone number.
     */
    public static final String EXTRA_PHONE = "extra_id_phone";
    public static final String EXTRA_REAL_NAME = "extra_real_name";

    /**
     * This view also serves as the countdown label; mCountSecondsRunnable drives its text and its
     * enabled state.
     */
    @BindView(R.id.get_code) TextView mGetCodeBtn;
    @BindView(R.id.phone) EditText mPhoneEt;
    @BindView(R.id.password) EditText mPasswordEt;
    @BindView(R.id.confirm_password) EditText mConfirmPasswordEt;
    @BindView(R.id.code) EditText mCodeEt;

    /**
     * Read once from EXTRA_PHONE. The code request, the registration request and the success event
     * all use this value, so edits made in mPhoneEt are not sent.
     */
    private String phone;


    private String mRealName;

    private ProgressDialog mProgressDialog;

    private Handler mUIHandler = new Handler();

    private CompositeDisposable mDisposables = new CompositeDisposable();

    /**
     * Seconds left before another code may be requested. It is reset to 60 on each successful
     * request, and only the runnable decrements it.
     */
    private int mCountSeconds = 60;
    private Runnable mCountSecondsRunnable = new Runnable() {
        @Override
        public void run() {
            // The decrement happens before the test. Starting from 60, the first tick after one
            // second shows 59s and posts again. The tick that takes the count from 1 to 0 restores
            // the button and stops posting, so the button comes back about 60 seconds after the
            // request.
            if (--mCountSeconds <= 0) {
                mGetCodeBtn.setText("发送验证码");
                mGetCodeBtn.setEnabled(true);
            } else {
                mGetCodeBtn.setText(String.format(Locale.getDefault(), "%ds", mCountSeconds));
                mUIHandler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Binding must come after setContentView so the lookups find the inflated views.
        ButterKnife.bind(this);
        setFillWindow();
        mProgressDialog = new ProgressDialog(this);
        // The dialog cannot be cancelled, so the user cannot dismiss it during a request. Only the
        // request callbacks close it.
        mProgressDialog.setCancelable(false);

        phone = getIntent().getStringExtra(EXTRA_PHONE);

        mRealName = getIntent().getStringExtra(EXTRA_REAL_NAME);
        mPhoneEt.setText(""+phone);

        editTextToSetOnEditorActionListener(mPhoneEt);
        editTextToSetOnEditorActionListener(mPasswordEt);
        editTextToSetOnEditorActionListener(mConfirmPasswordEt);
        editTextToSetOnEditorActionListener(mCodeEt);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // Clearing disposes any pending request, so its callbacks cannot reach the views after
        // destroy. Removing the runnable stops the countdown from posting again.
        mDisposables.clear();
        mUIHandler.removeCallbacks(mCountSecondsRunnable);
    }

    @OnClick({R.id.login_back_iv})
    public void back(View view) {
        finish();
    }

    @OnClick(R.id.register_btn)
    public void onRegisterBtnClick(View view) {
        // The checks run in a fixed order: empty password, format via LoginActivity.checkPwd,
        // empty confirmation, mismatch, then empty code. The first check that fails shows its
        // toast and returns without sending a request.
        if (TextUtils.isEmpty(mPasswordEt.getText())) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        if(!LoginActivity.checkPwd(mPasswordEt.getText().toString())){
            Toast.makeText(this, "密码必须包含字母和数字，至少8位", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(mConfirmPasswordEt.getText())) {
            Toast.makeText(this, "请输入确认密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // TextUtils.equals compares the contents of the two fields character by character, not
        // their object identity.
        if (!TextUtils.equals(mPasswordEt.getText(), mConfirmPasswordEt.getText())) {
            Toast.makeText(this, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(mCodeEt.getText())) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // Building the body may throw JSONException. That happens before the dialog is shown,
            // so the catch below leaves no dialog open.
            RequestBody params = PostRequestTemplate.getRegisterParams(
                    phone, mPasswordEt.getText().toString(), mCodeEt.getText().toString(),
                    mRealName);
            mProgressDialog.setMessage("正在注册...");
            mProgressDialog.show();
            mDisposables.add(RetrofitUtils.getInstance()
                    .getApiService()
                    .register(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseResponse>() {
                        @Override
                        public void accept(BaseResponse response) throws Exception {
                            mProgressDialog.dismiss();
                            // Only return_code 2000 counts as success. Any other code shows the
                            // server's return_msg and leaves the screen open for another try.
                            if (response.return_code == 2000) {
                                Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
                                RegisterSuccessEvent event = new RegisterSuccessEvent();
                                // The password is read from the field when the response arrives,
                                // not when the button was pressed.
                                event.registerPassword = mPasswordEt.getText().toString();
                                event.registerPhone = phone;
                                // RegisterInfoCheckActivity subscribes to this event and finishes
                                // itself, so the earlier step closes along with this screen.
                                EventBus.getDefault().post(event);
                                finish();
                            } else {
                                Toast.makeText(RegisterActivity.this, response.return_msg, Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Network and conversion errors end up here. The dialog must be
                            // dismissed because it cannot be cancelled.
                            Toast.makeText(RegisterActivity.this, "抱歉，注册失败，请重试", Toast.LENGTH_SHORT)
                                    .show();
                            mProgressDialog.dismiss();
                            Logger.e(throwable.getMessage());
                        }
                    }));
        } catch (JSONException e) {
            Toast.makeText(RegisterActivity.this, "数据出错，请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.get_code)
    public void onGetCodeBtnClick(View view) {
        try {
            // The code is requested for the phone taken from the extra, not for the text in
            // mPhoneEt.
            RequestBody params = PostRequestTemplate.getVCodeParams(phone,3);
            mProgressDialog.setMessage("正在获取验证码...");
            mProgressDialog.show();
            mDisposables.add(RetrofitUtils.getInstance()
                    .getApiService()
                    .getVCode(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<VCodeResponse>() {
                        @Override
                        public void accept(VCodeResponse response) throws Exception {
                            mProgressDialog.dismiss();
                            if (response.return_code == 2000) {
                                Toast.makeText(RegisterActivity.this, "获取验证码成功", Toast.LENGTH_SHORT)
                                        .show();
                                // The button is disabled before the countdown starts, so no new
                                // request is possible until the runnable enables it again. The
                                // first label uses a longer text than the plain %ds label shown on
                                // each tick.
                                mGetCodeBtn.setEnabled(false);
                                mCountSeconds = 60;
                                mGetCodeBtn.setText(String.format(Locale.getDefault(), "%ds后可重新发送", mCountSeconds));
                                mUIHandler.postDelayed(mCountSecondsRunnable, 1000);
                            } else {
                                Toast.makeText(RegisterActivity.this, response.return_msg, Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Toast.makeText(RegisterActivity.this, "抱歉，获取验证码失败，请重试", Toast.LENGTH_SHORT)
                                    .show();
                            mProgressDialog.dismiss();
                            Logger.e(throwable.getMessage());
                        }
                    }));
        } catch (JSONException e) {
            Toast.makeText(RegisterActivity.this, "数据出错，请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.read_login_xx)
    public void toReadXX() {
        // Opens the page whose title and URL come from AppUrlsUtils.
        TBSNewsWebViewerActivity.onlyOpenUrl(baseContext, AppUrlsUtils.getYHXXTitle(), AppUrlsUtils.getYHXXUrl());
    }

    /**
     * Posted through EventBus after a successful registration. It holds the registered phone
     * number and the password text as it was in its field at that moment.
     */
    public static final class RegisterSuccessEvent {
        public String registerPhone;
        public String registerPassword;
    }
}
