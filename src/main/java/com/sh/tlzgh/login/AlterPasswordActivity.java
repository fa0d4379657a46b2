/*
 * Lets a logged-in user change the password. It shows the login phone masked and read-only, checks
 * the old, new and confirmation fields, and then posts them to the alterPassword API. A 2000 reply
 * clears the stored login info and restarts at LoginActivity in a fresh task; any other reply or a
 * failure leaves the user here with a toast. The progress dialog is shared between the submit
 * handler, both response callbacks and onDestroy.
 */
package com.sh.tlzgh.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.sh.tlzgh.App;
import com.sh.tlzgh.R;
import com.sh.tlzgh.base.BaseActivity;
import com.sh.tlzgh.data.model.request.PostRequestTemplate;
import com.sh.tlzgh.data.model.response.BaseResponse;
import com.sh.tlzgh.data.source.remote.RetrofitUtils;
import com.sh.tlzgh.util.SharedPreferencesManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.RequestBody;

import org.json.JSONException;

/**
 * 描述：修改密码界面
 */

public class AlterPasswordActivity extends BaseActivity {

    @BindView(R.id.phone)
    EditText mPhoneEt;
    @BindView(R.id.password)
    EditText mPasswordEt;
    @BindView(R.id.confirm_password)
    EditText mConfirmPasswordEt;
    @BindView(R.id.old_password)
    EditText mOldPassword;
    /**
     * Not cancelable, so the user cannot close it while a request runs; the response callbacks
     * dismiss it.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alter_password);
        ButterKnife.bind(this);
        setFillWindow();

        // 初始化进度框 提交等待
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(false);

        // 显示登录手机号
        mPhoneEt.setEnabled(false);
        // Hides characters 4 to 7, e.g. 12345678901 becomes 123****8901; null or a value of 7
        // characters or fewer is shown unchanged.
        String phone = App.getInstance().getLoginInfo().mobile;
        if (phone != null && phone.length() > 7) {
            phone = phone.substring(0, 3).concat("****").concat(phone.substring(7));
        }
        mPhoneEt.setText(phone);

        editTextToSetOnEditorActionListener(mPhoneEt);
        editTextToSetOnEditorActionListener(mPasswordEt);
        editTextToSetOnEditorActionListener(mConfirmPasswordEt);
        editTextToSetOnEditorActionListener(mOldPassword);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here too in case the activity closes while a request is still in flight.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @OnClick(R.id.login_back_iv)
    public void back(View view) {
        finish();
    }

    /**
     * 提交操作按钮点击事件
     */
    @OnClick(R.id.submit)
    public void onSubmitBtnClick(View view) {

        // Checks run in order and return at the first failure, so one tap shows at most one toast
        // and sends nothing.
        if (TextUtils.isEmpty(mOldPassword.getText())) {
            Toast.makeText(this, "请输入旧密码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(mPasswordEt.getText())) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }

        // The strength rule lives in LoginActivity.checkPwd and is applied only to the new
        // password, not to the old one.
        boolean passwordValid = LoginActivity.checkPwd(mPasswordEt.getText().toString());
        if (!passwordValid) {
            Toast.makeText(this, "密码必须包含字母和数字，至少8位", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(mConfirmPasswordEt.getText())) {
            Toast.makeText(this, "请输入确认密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // TextUtils.equals compares the text of the two fields by content.
        if (!TextUtils.equals(mPasswordEt.getText(), mConfirmPasswordEt.getText())) {
            Toast.makeText(this, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
            return;
        }
        // If building the body throws JSONException, the dialog is never shown and no request is
        // sent.
        try {
            RequestBody body = PostRequestTemplate.
                    getAlterPasswordParams(mOldPassword.getText().toString(), mPasswordEt.getText().toString());
            mProgressDialog.setMessage("正在提交...");
            mProgressDialog.show();

            // The call runs on the io scheduler and both callbacks run on the main thread, where
            // the toasts and dialog calls belong.
            RetrofitUtils.getInstance().getApiService().alterPassword(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseResponse>() {
                                   @Override
                                   public void accept(BaseResponse baseResponse) throws Exception {
                                       mProgressDialog.dismiss();
                                       // 2000 is the only success code; for any other code the
                                       // server's return_msg is shown and the entered fields are
                                       // kept.
                                       if (baseResponse.return_code == 2000) {
                                           Toast.makeText(AlterPasswordActivity.this,
                                                   "修改密码成功，请重新登录", Toast.LENGTH_SHORT).show();
                                           logout();
                                       } else {
                                           Toast.makeText(AlterPasswordActivity.this,
                                                   baseResponse.return_msg, Toast.LENGTH_SHORT).show();
                                       }
                                   }
                               },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // Network and conversion errors end here, and the message is
                                    // only logged.
                                    Toast.makeText(AlterPasswordActivity.this,
                                            "抱歉，修改密码失败，请重试", Toast.LENGTH_SHORT).show();
                                    mProgressDialog.dismiss();

                                    Logger.e(throwable.getMessage());
                                }
                            });

        } catch (JSONException e) {

            Toast.makeText(this, "数据出错，请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 退出登录
     */
    private void logout() {
        //清除登录信息
        SharedPreferencesManager.put(this, "sp_key_login_info", "");

        // After the stored login info is emptied, NEW_TASK with CLEAR_TASK makes LoginActivity the
        // root of a new task, so neither this screen nor anything beneath it stays on the back
        // stack.
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
