/*
 * Lets the user send a question to a chosen doctor. onCreate reads an optional doctor id from the
 * intent, masks the logged-in mobile number, pre-selects the matching doctor from the app's cached
 * list and registers for EventBus events. The name view's tag holds the selected doctor id, and
 * pre-selection, the selection event, the name click and submit all read or write it. Submitting
 * posts the content and id through Retrofit on an io thread and shows a blocking dialog until the
 * reply comes back. On success it broadcasts YiShengZiXunCreateSuccessEvent and closes.
 */
package com.sh.tlzgh.news;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.sh.tlzgh.data.model.response.YiShengResponse;
import com.sh.tlzgh.data.source.remote.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class YiShengZiXunCreateActivity extends BaseActivity {
    private ProgressDialog mProgressDialog;
    /**
     * Held so that onDestroy can cancel a submit request that is still running.
     */
    private Disposable mDisposable;

    @BindView(R.id.yishengname)
    TextView mYiShiName;
    @BindView(R.id.mobile)
    TextView mMobile;
    @BindView(R.id.content)
    TextView mContent;

    private String mId;
    public static final String EXTRA_ID = "extra_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yishengzixun_create);
        // mId stays null when the extra is missing or empty, which skips the pre-selection below.
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_ID))) {
            mId = getIntent().getStringExtra(EXTRA_ID);
        }
        ButterKnife.bind(this);
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("正在提交...");
        mProgressDialog.setCancelable(false);

        String mobile = App.getInstance().getLoginInfo().mobile;
        // Keeps the first three characters and everything from index seven on, masking the middle
        // four: "12345678901" becomes "123****8901". A null number, or one of seven characters or
        // fewer, is shown unmasked.
        if (mobile != null && mobile.length() > 7) {
            mMobile.setText(mobile.substring(0, 3).concat("****").concat(mobile.substring(7)));
        } else {
            mMobile.setText(mobile);
        }

        if (!TextUtils.isEmpty(mId)) {
            // The first item whose id equals the extra supplies both the shown name and the tag.
            // With no match the tag stays null, and submit refuses until a doctor is picked.
            for (YiShengResponse.Item khItem : App.getInstance().getYiShengList()) {
                if (TextUtils.equals(khItem.id, getIntent().getStringExtra(EXTRA_ID))) {
                    mYiShiName.setText(khItem.name);
                    mYiShiName.setTag(khItem.id);
                    break;
                }
            }
        }
        // Registered after the views are bound, because onYiShengSelected writes to mYiShiName.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Disposing keeps the subscriber from running on a destroyed activity if a submit is still
        // in flight.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.back_btn)
    public void onBackBtnClick(View view) {
        finish();
    }

    @OnClick(R.id.yishengname)
    public void onYiShengNameBtnClick(View view) {
        Intent intent = new Intent(this, YiShengChoiceActivity.class);
        // Passes the current selection on to the choice screen. Nothing is passed before a doctor
        // has been chosen.
        if (mYiShiName.getTag() != null) intent.putExtra(YiShengChoiceActivity.EXTRA_ID, (String) mYiShiName.getTag());
        startActivity(intent);
    }

    @OnClick(R.id.submit_btn)
    public void onSubmitBtnClick(View view) {

        // The tag, not the displayed text, decides whether a doctor was chosen.
        if (mYiShiName.getTag() == null) {
            Toast.makeText(this, "请输入您要咨询的医师", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(mContent.getText())) {
            Toast.makeText(this, "请输入您要咨询的问题", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            // The body is built before the dialog is shown, so a JSONException here leaves no
            // dialog open.
            RequestBody body = PostRequestTemplate.createYiShiZiXun(mContent.getText().toString(), (String) mYiShiName.getTag());
            mProgressDialog.show();

            mDisposable = RetrofitUtils.getInstance().getApiService().createYiShengZiXun(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseResponse>() {
                                   @Override
                                   public void accept(BaseResponse response) throws Exception {
                                       mProgressDialog.dismiss();
                                       // Only return_code 2000 counts as success. Any other code
                                       // shows the server's return_msg and keeps the form open for
                                       // another try.
                                       if (response.return_code == 2000) {
                                           Toast.makeText(YiShengZiXunCreateActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                                           EventBus.getDefault().post(new YiShengZiXunCreateSuccessEvent());
                                           finish();
                                       } else {
                                           Toast.makeText(YiShengZiXunCreateActivity.this, response.return_msg, Toast.LENGTH_SHORT).show();
                                       }
                                   }
                               },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    Toast.makeText(YiShengZiXunCreateActivity.this, "抱歉，提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
                                    // The dialog is not cancelable, so each callback must dismiss
                                    // it or the screen stays blocked.
                                    mProgressDialog.dismiss();
                                    Logger.e(throwable.getMessage());
                                }
                            }
                    );
        } catch (JSONException e) {
            Toast.makeText(this, "数据出错，请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs on the main thread because it updates the view. It replaces both the shown name and the
     * id that submit sends.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onYiShengSelected(YiShengChoiceActivity.OnYiShengUnitEvent event) {
        mYiShiName.setText(event.name);
        mYiShiName.setTag(event.id);
    }

    /**
     * Carries no data, so subscribers only learn that a question was created.
     */
    public static class YiShengZiXunCreateSuccessEvent {

    }
}
