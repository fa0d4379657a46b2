/*
 * Shows one idea's header details and its list of processing steps, and lets the user delete the
 * idea. The id arrives in the intent. loadData fetches step info on an IO thread and, on the main
 * thread, builds a fresh header view and adapter each time, so pull-to-refresh and reload replace
 * the list rather than add to it. A failed load shows a reload view that restarts the same load.
 * Deleting posts DeleteJinDianZiEvent and closes the screen on success.
 */
package com.sh.tlzgh.news;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;
import com.sh.tlzgh.R;
import com.sh.tlzgh.base.BaseActivity;
import com.sh.tlzgh.data.model.request.GetRequestTemplate;
import com.sh.tlzgh.data.model.response.BaseResponse;
import com.sh.tlzgh.data.model.response.JinDianZiStepResponse;
import com.sh.tlzgh.data.source.remote.RetrofitUtils;
import com.sh.tlzgh.util.CommonUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class JinDianZiStepActivity extends BaseActivity {
  /**
   * Intent key for the idea id as a long; if the value is missing, the id stays -1 and is still
   * sent to the server.
   */
  public static final String EXTRA_JIN_DIAN_ZI_ID = "extra_jin_dian_zi_id";

  @BindView(R.id.list) RecyclerView mList;
  @BindView(R.id.reload) View mReloadView;
  @BindView(R.id.refresh_layout) SwipeRefreshLayout mSwipeRefreshLayout;

  private long mJinDianZiId;
  private ProgressDialog mProgressDialog;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_jin_dian_zi_step);

    // Read before any load, since loadData and the delete request both use this id.
    mJinDianZiId = getIntent().getLongExtra(EXTRA_JIN_DIAN_ZI_ID, -1);

    ButterKnife.bind(this);

    mProgressDialog = new ProgressDialog(this);
    // Used only by the delete request; not cancelable, so the user waits for its result.
    mProgressDialog.setMessage("正在提交...");
    mProgressDialog.setCancelable(false);

    mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
    // A user swipe already shows the spinner, so only loadData is needed here; both load callbacks
    // turn the spinner off.
    mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override public void onRefresh() {
        loadData();
      }
    });
    mList.setLayoutManager(new LinearLayoutManager(this));

    autoRefresh();
  }

  /**
   * Posting defers the work until the layout's queue runs after the view is attached, so the
   * spinner set here shows on first open. It then loads the same way a manual swipe does.
   */
  private void autoRefresh() {
    mSwipeRefreshLayout.post(new Runnable() {
      @Override public void run() {
        mSwipeRefreshLayout.setRefreshing(true);
        loadData();
      }
    });
  }

  /**
   * Each result builds a new header and adapter and replaces the old adapter, so headers never
   * pile up across refreshes.
   */
  private void loadData() {
    RetrofitUtils.getInstance()
        .getApiService()
        .getJinDianZiStepInfo(GetRequestTemplate.getJinDianStepParams(mJinDianZiId))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<JinDianZiStepResponse>() {
          @Override public void accept(JinDianZiStepResponse jinDianZiStepResponse)
              throws Exception {
            // Any exception thrown in this consumer, from checkCode or while filling the header,
            // is passed by RxJava to the error consumer below, which shows the reload view.
            CommonUtils.checkCode(jinDianZiStepResponse);

            View header = View.inflate(JinDianZiStepActivity.this, R.layout.detail_jin_dian_zi_header, null);
            ((TextView) header.findViewById(R.id.title)).setText(jinDianZiStepResponse.result.goldidea.idea_content);
            ((TextView) header.findViewById(R.id.status)).setText(jinDianZiStepResponse.result.goldidea.state);
            ((TextView) header.findViewById(R.id.date)).setText(jinDianZiStepResponse.result.goldidea.show_time);
            // Delete acts on mJinDianZiId, the same id this screen loaded.
            header.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
              @Override public void onClick(View v) {
                doDeleteJinDianZiRequest();
              }
            });
            header.findViewById(R.id.alter).setOnClickListener(new View.OnClickListener() {
              @Override public void onClick(View v) {

              }
            });

            ((TextView) header.findViewById(R.id.date)).setText(jinDianZiStepResponse.result.goldidea.show_time);
            ((TextView) header.findViewById(R.id.jifen)).setText(String.format(Locale.getDefault(),
                "奖励积分:  %d", jinDianZiStepResponse.result.goldidea.integral));

            ItemAdapter adapter = new ItemAdapter(R.layout.detail_jin_dian_zi_step,
                jinDianZiStepResponse.result.list_process);
            // The header takes adapter position 0, so step rows start at position 1; ItemAdapter
            // subtracts the header count to get data indexes.
            adapter.addHeaderView(header);
            mList.setAdapter(adapter);
            mReloadView.setVisibility(View.GONE);
            mSwipeRefreshLayout.setRefreshing(false);
          }
        }, new Consumer<Throwable>() {
          @Override public void accept(Throwable throwable) throws Exception {
            // Leaves the current adapter in place; the reload view lets the user retry.
            Logger.e(throwable.getMessage());
            mReloadView.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setRefreshing(false);
          }
        });
  }

  /**
   * Deletes the same id that was loaded. On failure it dismisses the dialog, logs and shows the
   * error, and the screen stays open.
   */
  private void doDeleteJinDianZiRequest() {
    mProgressDialog.show();
    RetrofitUtils.getInstance()
        .getApiService()
        .deleteJinDianZi(GetRequestTemplate.getJinDianDeleteParams(mJinDianZiId))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<BaseResponse>() {
          @Override public void accept(BaseResponse baseResponse) throws Exception {
            mProgressDialog.dismiss();
            if (2000 == baseResponse.return_code) {
              Toast.makeText(JinDianZiStepActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
              // Posted before finish so screens listening for it can drop or reload the deleted
              // idea.
              EventBus.getDefault().post(new DeleteJinDianZiEvent());
              finish();
            } else {
              Toast.makeText(JinDianZiStepActivity.this, baseResponse.return_msg, Toast.LENGTH_SHORT).show();
            }
          }
        }, new Consumer<Throwable>() {
          @Override public void accept(Throwable throwable) throws Exception {
            mProgressDialog.dismiss();
            Logger.e(throwable.getMessage());
            Toast.makeText(JinDianZiStepActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
          }
        });
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Dismissed here so a delete still in flight does not leave the dialog's window attached to a
    // destroyed activity.
    if (null != mProgressDialog && mProgressDialog.isShowing()) {
      mProgressDialog.dismiss();
    }
  }

  @OnClick(R.id.back_btn)
  public void onBackBtnClick(View v) {
    finish();
  }

  @OnClick(R.id.reload) public void onReloadBtnClick(View v) {
    // The reload view is hidden after the load is scheduled; the error path of loadData shows it
    // again if the retry fails.
    autoRefresh();
    mReloadView.setVisibility(View.GONE);
  }

  /**
   * Binds each step's name and date and draws a timeline: the first step gets the current
   * indicator, and the last step hides its connecting divider.
   */
  private static class ItemAdapter extends BaseQuickAdapter<JinDianZiStepResponse.Step, BaseViewHolder> {
    private ItemAdapter(int layoutResId, List<JinDianZiStepResponse.Step> data) {
      super(layoutResId, data);
    }

    @Override protected void convert(BaseViewHolder helper, JinDianZiStepResponse.Step item) {
      helper.setText(R.id.title, item.process);
      helper.setText(R.id.date, item.deal_date);
      // With one header and three steps, positions 1 to 3 map to indexes 0 to 2, and index 2 hides
      // the divider. Both branches set visibility because holders are reused between rows.
      if (helper.getAdapterPosition() - getHeaderLayoutCount() == getData().size() - 1) {
        helper.getView(R.id.divider).setVisibility(View.GONE);
      } else {
        helper.getView(R.id.divider).setVisibility(View.VISIBLE);
      }
      // Index 0, the first step in the server's list, gets the current indicator.
      if (helper.getAdapterPosition() - getHeaderLayoutCount() == 0) {
        helper.setImageResource(R.id.indicator, R.drawable.step_indicator_current);
      } else {
        helper.setImageResource(R.id.indicator, R.drawable.step_indicator_default);
      }
    }
  }

  public static class DeleteJinDianZiEvent {

  }
}
