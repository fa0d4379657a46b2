/*
 * Queries subsidy records by name, the number in the card field and a date range, then opens
 * BuZhuListActivity with the results. onCreate fills the name and number from the login info, sets
 * a default one-year range ending yesterday, and fetches a tip text. Each date TextView holds two
 * values: display text in the Chinese date pattern, and a yyyy-MM-dd tag. The date dialog writes
 * both, and doSearch sends the tags. Network calls run on the io scheduler and deliver on the main
 * thread, where the progress dialog is shown and dismissed.
 */
package com.sh.tlzgh.news;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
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
import com.sh.tlzgh.data.model.request.GetRequestTemplate;
import com.sh.tlzgh.data.model.response.BuZhuListResponseV1;
import com.sh.tlzgh.data.model.response.YiBuTipsResponse;
import com.sh.tlzgh.data.source.remote.RetrofitUtils;
import com.sh.tlzgh.util.CommonUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class YiBaoChaXunActivity extends BaseActivity {
  @BindView(R.id.tips)
  TextView mTvTips;

  @BindView(R.id.start_date)
  TextView mTvStartDate;
  @BindView(R.id.end_date)
  TextView mTvEndDate;
  @BindView(R.id.cardid)
  EditText mCardId;
  @BindView(R.id.name)
  EditText mName;
  private ProgressDialog mProgressDialog;
  /**
   * Display format for the date fields; showDateDialog parses the shown text back with it, so the
   * text must stay in this pattern.
   */
  private static final SimpleDateFormat mSimpleDateFormat =
      new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
  /**
   * Format of the date tags that doSearch sends as request parameters.
   */
  private static final SimpleDateFormat mSimpleDateFormatForParams =
      new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_yi_bao_cha_xun);
    ButterKnife.bind(this);
    this.mProgressDialog = new ProgressDialog(this);
    this.mProgressDialog.setCancelable(false);
    this.mProgressDialog.setMessage("正在查询...");
    this.mName.setText(App.getInstance().getLoginInfo().realname);
    String mobile = App.getInstance().getLoginInfo().mobile;
    // Show the mobile number with its middle digits masked
    mCardId.setText(mobile.substring(0, 3).concat("****").concat(mobile.substring(7)));
    // Places the cursor after the prefilled text.
    mCardId.setSelection(mCardId.getText().length());
    mName.setSelection(mName.getText().length());

    Calendar c = Calendar.getInstance();
    // Both adds move the same calendar, so the end date is yesterday and the start date is exactly
    // one year before it.
    c.add(Calendar.DATE, -1);
    this.mTvEndDate.setText(mSimpleDateFormat.format(c.getTime()));
    this.mTvEndDate.setTag(mSimpleDateFormatForParams.format(c.getTime()));
    c.add(Calendar.YEAR, -1);
    this.mTvStartDate.setText(mSimpleDateFormat.format(c.getTime()));
    this.mTvStartDate.setTag(mSimpleDateFormatForParams.format(c.getTime()));
    getTips();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    if (mProgressDialog != null && this.mProgressDialog.isShowing()) {
      this.mProgressDialog.dismiss();
    }
  }

  @OnClick({ R.id.back_btn, R.id.search, R.id.start_date, R.id.end_date }) public void onClick(
      View view) {
    // Dispatches the four views that the binding class wires to this method.
    switch (view.getId()) {
      case R.id.back_btn:
        this.finish();
        break;
      case R.id.start_date:
        showDateDialog("start_date", this.mTvStartDate.getText().toString());
        break;
      case R.id.end_date:
        showDateDialog("end_date", this.mTvEndDate.getText().toString());
        break;
      case R.id.search:
        doSearch();
        break;
    }
  }

  /**
   * Opens the picker at the date parsed from the shown text; if the text is empty or unparseable,
   * the picker opens at today. The tag string set on the DatePicker tells the listener which field
   * to update.
   */
  private void showDateDialog(String tag, String dateStr) {
    Calendar c = Calendar.getInstance();
    try {
      if (!TextUtils.isEmpty(dateStr)) {
        c.setTime(mSimpleDateFormat.parse(dateStr));
      }
    } catch (ParseException e) {
      Logger.e("时间解析出错");
    }

    DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
      @Override public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // A fresh calendar keeps the current time of day and only replaces year, month and day;
        // the picker's zero-based month matches Calendar.MONTH.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DATE, dayOfMonth);
        // Any tag other than "start_date" updates the end field.
        if (TextUtils.equals(view.getTag().toString(), "start_date")) {
          mTvStartDate.setText(mSimpleDateFormat.format(c.getTime()));
          mTvStartDate.setTag(mSimpleDateFormatForParams.format(c.getTime()));
        } else {
          mTvEndDate.setText(mSimpleDateFormat.format(c.getTime()));
          mTvEndDate.setTag(mSimpleDateFormatForParams.format(c.getTime()));
        }
      }
    }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
    dialog.getDatePicker().setTag(tag);
    dialog.show();
  }

  private void doSearch() {
    // Both fields must be non-empty before a request is made; each empty field stops the search
    // with its own toast.
    if (TextUtils.isEmpty(mName.getText())) {
      Toast.makeText(this, "请输入真实姓名", Toast.LENGTH_SHORT).show();
      return;
    }
    if (TextUtils.isEmpty(mCardId.getText())) {
      Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
      return;
    }
    // Each consumer below dismisses this dialog, whether the call succeeds or fails.
    this.mProgressDialog.show();
    // The yyyy-MM-dd tags are sent, not the displayed Chinese-format text.
    RetrofitUtils.getInstance()
        .getApiService()
        .getBuZhuListV1(mCardId.getText().toString(), mName.getText().toString(),
            this.mTvStartDate.getTag().toString(), this.mTvEndDate.getTag().toString(), "2")
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<BuZhuListResponseV1>() {
          @Override public void accept(BuZhuListResponseV1 listResponseV1) throws Exception {
            mProgressDialog.dismiss();
            // Only a return_code equal to "I0001" counts as success; any other code shows
            // return_msg.
            if (TextUtils.equals(listResponseV1.return_code, "I0001")) {
              // An empty result list produces a toast instead of opening the list screen.
              if (listResponseV1.Result.isEmpty()) {
                Toast.makeText(YiBaoChaXunActivity.this, "未查询到补助记录", Toast.LENGTH_SHORT).show();
              } else {
                Intent intent = new Intent(YiBaoChaXunActivity.this, BuZhuListActivity.class);
                intent.putExtra("extra_data", listResponseV1.Result);
                intent.putExtra("extra_tip", listResponseV1.MarkWord);
                startActivity(intent);
              }
            } else {
              Toast.makeText(YiBaoChaXunActivity.this, listResponseV1.return_msg, Toast.LENGTH_SHORT)
                  .show();
            }
          }
        }, new Consumer<Throwable>() {
          @Override public void accept(Throwable throwable) throws Exception {
            Toast.makeText(YiBaoChaXunActivity.this, "抱歉，查询失败", Toast.LENGTH_SHORT).show();
            mProgressDialog.dismiss();
            Logger.e(throwable.getMessage());
          }
        });
  }

  /**
   * A failure is only logged, so the tips view keeps its layout state. If checkCode throws inside
   * the success consumer, RxJava passes that exception to the error consumer.
   */
  private void getTips() {
    RetrofitUtils.getInstance()
        .getApiService()
        .getYiBuTips(GetRequestTemplate.getCommonParamsOnlyUid())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<YiBuTipsResponse>() {
          @Override public void accept(YiBuTipsResponse yiBuTipsResponse) throws Exception {
            CommonUtils.checkCode(yiBuTipsResponse);
            // The tips view is made visible only for code 2000, showing tip and result separated
            // by a blank line.
            if (yiBuTipsResponse.return_code == 2000) {
              mTvTips.setVisibility(View.VISIBLE);
              mTvTips.setText(String.format(Locale.getDefault(), "%s\n\n%s",
                  yiBuTipsResponse.result.tip, yiBuTipsResponse.result.result));
            }
          }
        }, new Consumer<Throwable>() {
          @Override public void accept(Throwable throwable) throws Exception {
            Logger.e("fetch yi bu tips error: " + throwable.getMessage());
          }
        });
  }
}
