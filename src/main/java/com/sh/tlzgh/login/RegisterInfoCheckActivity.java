/*
 * First step of registration. It checks the entered phone number and real name with the server,
 * then opens RegisterActivity with both values as extras. This screen stays in the back stack
 * while the next one runs. It listens on the default EventBus for RegisterSuccessEvent and
 * finishes itself when registration completes. It registers with EventBus in onCreate and
 * unregisters in onDestroy, so the subscription lasts as long as the activity.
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
import com.sh.tlzgh.R;
import com.sh.tlzgh.base.BaseActivity;
import com.sh.tlzgh.data.model.request.PostRequestTemplate;
import com.sh.tlzgh.data.model.response.BaseResponse;
import com.sh.tlzgh.data.source.remote.RetrofitUtils;
import com.sh.tlzgh.news.TBSNewsWebViewerActivity;
import com.sh.tlzgh.util.AppUrlsUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class RegisterInfoCheckActivity extends BaseActivity {

    /**
     * Its text goes to getIdCardCheckParams as the second argument, after the name.
     */
    @BindView(R.id.id_no) EditText mIdEt;
    @BindView(R.id.real_name) EditText mRealName;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_info_check);
        ButterKnife.bind(this);
        setFillWindow();
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(false);
        // The message is set once here because the dialog is only used for the check request.
        mProgressDialog.setMessage("正在核对...");
        // Registration must happen before RegisterActivity can post its event. EventBus throws on
        // register when a class has no @Subscribe method; onRegisterSuccess meets that
        // requirement.
        EventBus.getDefault().register(this);
        editTextToSetOnEditorActionListener(mIdEt);
        editTextToSetOnEditorActionListener(mRealName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.login_back_iv})
    public void back(View view) {
        finish();
    }

    @OnClick(R.id.confirm_btn)
    public void onConfirmBtnClick(View view) {
        // Only emptiness is checked here; neither field's format is checked.
        if (TextUtils.isEmpty(mIdEt.getText())) {
            Toast.makeText(RegisterInfoCheckActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(mRealName.getText())) {
            Toast.makeText(RegisterInfoCheckActivity.this, "请输入真实姓名", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            RequestBody regCheckParams = PostRequestTemplate.getIdCardCheckParams(mRealName.getText().toString(), mIdEt.getText().toString());
            mProgressDialog.show();
            // The request runs on an IO thread and delivers on the main thread, where the
            // callbacks work with the dialog and the views.
            RetrofitUtils.getInstance()
                    .getApiService()
                    .checkIdCard(regCheckParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseResponse>() {
                        @Override
                        public void accept(BaseResponse response) throws Exception {
                            mProgressDialog.dismiss();
                            // On code 2000 the next screen starts while this one stays open. Both
                            // fields are read again when the response arrives, so any edits made
                            // during the request are the values passed on.
                            if (response.return_code == 2000) {
                                Intent intent = new Intent(RegisterInfoCheckActivity.this, RegisterActivity.class);
                                intent.putExtra(RegisterActivity.EXTRA_REAL_NAME, mRealName.getText().toString());
                                // Sent under EXTRA_PHONE, which RegisterActivity reads as the
                                // phone number.
                                intent.putExtra(RegisterActivity.EXTRA_PHONE, mIdEt.getText().toString());
                                startActivity(intent);
                            } else {
                                Toast.makeText(RegisterInfoCheckActivity.this, response.return_msg,
                                        Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Dismissing here as well keeps the dialog, which cannot be cancelled,
                            // from blocking the screen after a failure.
                            Toast.makeText(RegisterInfoCheckActivity.this, "抱歉，核对失败",
                                    Toast.LENGTH_SHORT).show();
                            mProgressDialog.dismiss();
                            Logger.e(throwable.getMessage());
                        }
                    });
        } catch (JSONException e) {
            Toast.makeText(RegisterInfoCheckActivity.this, "数据出错，请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRegisterSuccess(RegisterActivity.RegisterSuccessEvent event) {
        finish();
    }

    @OnClick(R.id.tv_xx)
    public  void toReadXX(){
        TBSNewsWebViewerActivity.onlyOpenUrl(baseContext, AppUrlsUtils.getYHXXTitle(), AppUrlsUtils.getYHXXUrl());
    }
}
