/*
 * Lets the logged-in user submit a text request. The screen shows their name, company and a masked
 * mobile number taken from the login info. Submitting asks for confirmation first, then posts the
 * typed content. A reply with code 2000 shows a toast, posts a BangFuCreateSuccessEvent on the
 * default EventBus and closes the screen; other codes show the server message and keep the screen
 * open. The submit subscription and the progress dialog are cleaned up in onDestroy.
 */
package com.sh.tlzgh.news;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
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

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class BangFuCreateActivity extends BaseActivity {
    @BindView(R.id.tv_company)
    TextView tvCompany;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.mobile)
    TextView mMobile;
    @BindView(R.id.content)
    EditText mContent;
    /**
     * Non-cancelable, so pressing back can't dismiss it while a submission is pending.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Holds the latest submit request so onDestroy can cancel it; each new submit overwrites it.
     */
    private Disposable mSubmitDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bangfu_create);
        ButterKnife.bind(this);
        setShowTitle("我的帮扶");
        mName.setText(App.getInstance().getLoginInfo().realname);
        String mobile = App.getInstance().getLoginInfo().mobile;
        // Masks characters 4 to 7 of numbers longer than 7 characters, so "13812345678" becomes
        // "138****5678". Shorter or null numbers are shown unchanged.
        if (mobile != null && mobile.length() > 7) {
            mobile = mobile.substring(0, 3).concat("****").concat(mobile.substring(7));
        }
        mMobile.setText(mobile);
        tvCompany.setText(App.getInstance().getLoginInfo().company_name);
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("正在提交...");
        mProgressDialog.setCancelable(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops a late response from showing a toast or finishing a destroyed activity.
        // The dialog is dismissed so it does not outlive its window.
        if (mSubmitDisposable != null) {
            mSubmitDisposable.dispose();
        }
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @OnClick(R.id.back_btn)
    public void onBackBtnClick(View view) {
        finish();
    }

    @OnClick(R.id.submit_btn)
    public void onSubmitBtnClick(View view) {
        // Only zero-length input is rejected here; text made only of spaces passes.
        if (TextUtils.isEmpty(mContent.getText())) {
            Toast.makeText(this, "请输入您的困难事项", Toast.LENGTH_SHORT).show();
            return;
        }
        new AlertDialog.Builder(this).setTitle("提醒").setMessage("我们会认真对待您的每一条诉求，请根据实际认真填写详细诉求")
                .setPositiveButton("确认提交", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        try {
                            // Building the body can throw JSONException, which is caught below.
                            // The progress dialog is shown only once the body exists.
                            RequestBody body = PostRequestTemplate.createBangFu(mContent.getText().toString(), "0");
                            mProgressDialog.show();
                            mSubmitDisposable = RetrofitUtils.getInstance().getApiService().createBangFu(body)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<BaseResponse>() {
                                        @Override
                                        public void accept(BaseResponse response) throws Exception {
                                            // The dialog is dismissed first on every reply,
                                            // whatever the code.
                                            mProgressDialog.dismiss();
                                            if (response.return_code == 2000) {
                                                Toast.makeText(BangFuCreateActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                                                // Posted before finish so any subscriber on the
                                                // default bus learns of the new entry.
                                                EventBus.getDefault().post(new BangFuCreateSuccessEvent());
                                                finish();
                                            } else {
                                                Toast.makeText(BangFuCreateActivity.this, response.return_msg, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable e) throws Exception {
                                            Toast.makeText(BangFuCreateActivity.this, "抱歉，提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
                                            mProgressDialog.dismiss();
                                            Logger.e(e.getMessage());
                                        }
                                    });
                        } catch (JSONException e) {
                            Toast.makeText(BangFuCreateActivity.this, "数据出错，请稍后再试", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).setNegativeButton("暂不提交", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Event with no fields; its type alone signals a successful submission.
     */
    public static class BangFuCreateSuccessEvent {

    }
}
