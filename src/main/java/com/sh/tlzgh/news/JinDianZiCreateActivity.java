/*
 * Lets the logged-in user fill in and submit a new idea form with name, position, unit, workshop
 * and content, after checking each field. The unit is picked on UnitChoiceActivity, which reports
 * back through an EventBus event that fills the unit view's text and tag. The activity registers
 * for that event in onCreate and unregisters in onDestroy. Submitting builds a request body, shows
 * a blocking progress dialog and sends the body on an IO thread; on success it posts
 * JinDianZiCreateSuccessEvent and closes.
 */
package com.sh.tlzgh.news;

import android.app.ProgressDialog;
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

import com.orhanobut.logger.Logger;
import com.sh.tlzgh.App;
import com.sh.tlzgh.R;
import com.sh.tlzgh.base.BaseActivity;
import com.sh.tlzgh.data.model.request.PostRequestTemplate;
import com.sh.tlzgh.data.model.response.BaseResponse;
import com.sh.tlzgh.data.source.remote.RetrofitUtils;
import com.sh.tlzgh.frame.UnitChoiceActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class JinDianZiCreateActivity extends BaseActivity {

  @BindView(R.id.name) EditText mName;
  @BindView(R.id.zhiwu) EditText mZhiwu;
  @BindView(R.id.unit) TextView mUnit;
  @BindView(R.id.chejian) EditText mChejian;
  @BindView(R.id.content) EditText mContent;

  private ProgressDialog mProgressDialog;
  /**
   * Held so onDestroy can dispose the pending submit and keep its callbacks from touching this
   * activity after it is gone.
   */
  private Disposable mSubmitDisposable;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_jin_dian_zi_create);

    ButterKnife.bind(this);

    // Pre-fills the name from the logged-in user's realname; the user can still edit it.
    mName.setText(App.getInstance().getLoginInfo().realname);

    mProgressDialog = new ProgressDialog(this);
    mProgressDialog.setMessage("正在提交...");
    // Not cancelable, so the user can't dismiss it and submit again while a request is in flight;
    // each submit callback dismisses it.
    mProgressDialog.setCancelable(false);

    // Registration is needed for onUnitItemSelected to receive the unit chosen on the other
    // screen.
    EventBus.getDefault().register(this);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    if (null != mSubmitDisposable) {
      mSubmitDisposable.dispose();
    }
    // Dismissing here keeps the dialog's window from leaking if the activity is destroyed
    // mid-request.
    if (null != mProgressDialog && mProgressDialog.isShowing()) {
      mProgressDialog.dismiss();
    }

    EventBus.getDefault().unregister(this);
  }

  @OnClick(R.id.back_btn)
  public void onBackBtnClick(View v) {
    finish();
  }

  @OnClick(R.id.unit) public void onUnitBtnClick(View v) {
    // The selection comes back asynchronously through onUnitItemSelected, not as an activity
    // result.
    startActivity(new Intent(this, UnitChoiceActivity.class));
  }

  @OnClick(R.id.submit_btn) public void onSubmitBtnClick(View v) {

    // Checks run in form order and stop at the first empty field, so only one message shows per
    // tap. Only the content is trimmed, so a name made of spaces passes.
    if (TextUtils.isEmpty(mName.getText())) {
      Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
      return;
    }

    if (TextUtils.isEmpty(mZhiwu.getText())) {
      Toast.makeText(this, "请输入职务名称", Toast.LENGTH_SHORT).show();
      return;
    }

    if (TextUtils.isEmpty(mUnit.getText())) {
      Toast.makeText(this, "请选择单位名称", Toast.LENGTH_SHORT).show();
      return;
    }

    if (TextUtils.isEmpty(mChejian.getText())) {
      Toast.makeText(this, "请输入车间名称", Toast.LENGTH_SHORT).show();
      return;
    }

    if (TextUtils.isEmpty(mContent.getText().toString().trim())) {
      Toast.makeText(this, "请输入您的金点子", Toast.LENGTH_SHORT).show();
      return;
    }

    // The limit applies to the trimmed text: 1000 characters plus trailing spaces passes, while
    // 1001 non-space characters is rejected.
    if (mContent.getText().toString().trim().length() > 1000) {
      Toast.makeText(this, "金点子最多1000字哦", Toast.LENGTH_SHORT).show();
      return;
    }

    try {
      // The unit code comes from the view's tag, set together with its text in onUnitItemSelected.
      // The content sent is the same trimmed text that was validated.
      RequestBody body = PostRequestTemplate.createJinDianZ(mName.getText().toString(),
          mZhiwu.getText().toString(), (String) mUnit.getTag(), mUnit.getText().toString(),
          mChejian.getText().toString(), mContent.getText().toString().trim());
      mProgressDialog.show();
      mSubmitDisposable = RetrofitUtils.getInstance()
          .getApiService()
          .createJinDianZi(body)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Consumer<BaseResponse>() {
            @Override public void accept(BaseResponse baseResponse) throws Exception {
              mProgressDialog.dismiss();
              // Only return_code 2000 counts as success; any other code shows the server's
              // return_msg and keeps the form open for another try.
              if (baseResponse.return_code == 2000) {
                Toast.makeText(JinDianZiCreateActivity.this, "创建成功", Toast.LENGTH_SHORT).show();
                // Posted before finish so listeners can refresh before this screen closes.
                EventBus.getDefault().post(new JinDianZiCreateSuccessEvent());
                finish();
              } else {
                Toast.makeText(JinDianZiCreateActivity.this, baseResponse.return_msg, Toast.LENGTH_SHORT).show();
              }
            }
          }, new Consumer<Throwable>() {
            @Override public void accept(Throwable throwable) throws Exception {
              Toast.makeText(JinDianZiCreateActivity.this, "抱歉，创建失败，请稍后重试", Toast.LENGTH_SHORT).show();
              mProgressDialog.dismiss();
              Logger.e(throwable.getMessage());
            }
          });
    } catch (JSONException e) {
      // Only building the body can throw here, and the dialog has not been shown yet, so nothing
      // needs dismissing.
      Toast.makeText(this, "数据出错，请稍后再试", Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Runs on the main thread because it changes views. The name is displayed and the code is kept
   * in the tag for submission.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onUnitItemSelected(UnitChoiceActivity.OnSelectUnitEvent event) {
    mUnit.setText(event.unitName);
    mUnit.setTag(event.unitCode);
  }

  public static class JinDianZiCreateSuccessEvent {

  }
}
