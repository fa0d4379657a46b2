/*
 * Shows the user's points balance and a month-by-month history of point changes in a
 * pull-to-refresh list. loadData fetches one month from the API on an IO thread and handles the
 * result on the main thread. The month it was called with decides whether the result replaces the
 * list (the refresh month) or is appended (load more). The first successful refresh builds the
 * adapter with a balance header and a load-more footer, and later calls reuse them. mIsLoadingData
 * is shared by the refresh listener and the footer button so that neither starts a request while
 * one is running.
 */
package com.sh.tlzgh.mine;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.sh.tlzgh.App;
import com.sh.tlzgh.R;
import com.sh.tlzgh.base.BaseActivity;
import com.sh.tlzgh.data.model.request.GetRequestTemplate;
import com.sh.tlzgh.data.model.response.JiFenRecordList;
import com.sh.tlzgh.data.source.remote.RetrofitUtils;
import com.sh.tlzgh.news.TBSNewsWebViewerActivity;
import com.sh.tlzgh.util.AppUrlsUtils;
import com.valviria.booklibrarymvp.utils.MD5Util;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class RewardBankActivity extends BaseActivity {
    @BindView(R.id.list)
    RecyclerView mList;
    @BindView(R.id.reload)
    View mReloadView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private boolean mIsLoadingData;//同一时间只能有一个请求
    /**
     * Month key taken from the last response's year_month; the footer button passes it to loadData
     * as the next page to fetch.
     */
    private String mYearMonth;
    /**
     * Month key of the request in flight; on success it is compared with getRefreshYearMonth() to
     * tell a refresh from a load more.
     */
    private String mCurrentLoadingYearMonth;
    /**
     * Footer holding the load-more button and spinner; it is created along with the adapter on the
     * first success, so it is null until then.
     */
    private View mLoadingMoreView;

    private ProgressDialog mProgressDialog;

    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_bank);
        ButterKnife.bind(this);

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage("正在加载...");

        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A request is already running, so the pull gesture is dropped: the spinner is
                // turned off and no second call is made.
                if (mIsLoadingData) {
                    mSwipeRefreshLayout.setRefreshing(false);
                } else {
                    loadData(getRefreshYearMonth());
                }
            }
        });

        mList.setLayoutManager(new LinearLayoutManager(this));
        autoRefresh();
    }

    private void autoRefresh() {
        // Posted so that setRefreshing(true) runs after the layout is attached. It does not check
        // mIsLoadingData, so onCreate and the reload button always start a request.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                loadData(getRefreshYearMonth());
            }
        });
    }

    private String getRefreshYearMonth() {
        // The refresh key is the month after the current one, in yyyyMM form. Calendar.add rolls
        // December over to January of the next year, giving that year followed by 01.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, 1);
        return new SimpleDateFormat("yyyyMM", Locale.getDefault()).format(calendar.getTime());
    }

    @OnClick(R.id.reload)
    public void onReloadBtnClick(View view) {
        autoRefresh();
        // Hidden right away; the error callback shows it again if the request fails while no
        // adapter exists.
        mReloadView.setVisibility(View.GONE);
    }

    @OnClick(R.id.back_btn)
    public void onBackBtnClick(View view) {
        finish();
    }

    @OnClick(R.id.rule)
    public void onRuleBtnClick(View view) {
        TBSNewsWebViewerActivity.onlyOpenUrl(this, "积分规则", AppUrlsUtils.getIntegralRuleUrl(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing cancels pending requests so their callbacks do not touch views after the
        // activity is gone.
        mDisposables.dispose();
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * 加载数据
     *
     * @param yearMonth 请求数据的月份标记
     */
    private void loadData(String yearMonth) {
        // Set before subscribing and cleared only in the success or error callback.
        mIsLoadingData = true;
        mCurrentLoadingYearMonth = yearMonth;
        mDisposables.add(RetrofitUtils.getInstance().getApiService().getJiFenRecordList(GetRequestTemplate.getJiFenRecordListParams(yearMonth))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JiFenRecordList>() {
                    @Override
                    public void accept(final JiFenRecordList jiFenRecordList) throws Exception {
                        // Saved before branching so that the next load-more call uses the month
                        // from this response.
                        mYearMonth = String.valueOf(jiFenRecordList.result.year_month);
                        // A result for the refresh month replaces the list; any other month is a
                        // page requested by the footer button and is appended.
                        if (TextUtils.equals(mCurrentLoadingYearMonth, getRefreshYearMonth())) {
                            // The first success builds the adapter, header and footer; later
                            // refreshes reuse them.
                            if (mList.getAdapter() == null) {//创建adapter
                                List<SectionItem> uiData = new ArrayList<>();

                                final View header = View.inflate(RewardBankActivity.this, R.layout.jifen_top_layout, null);
                                TextView rewardValueTxt = header.findViewById(R.id.reward_value);
                                rewardValueTxt.setText(String.valueOf(jiFenRecordList.result.integral));
                                header.findViewById(R.id.get_reward_btn).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        goDaZhuanPan();
                                    }
                                });

                                // May be null when the month has no items. In that case the list
                                // starts with only the header and footer.
                                List<SectionItem> listData = getUIDataFromResponseData(jiFenRecordList);
                                if (listData != null) {
                                    uiData.addAll(listData);
                                }
                                // Item rows use item_reward and section titles use
                                // home_index_item_header.
                                IndexItemAdapter adapter = new IndexItemAdapter(R.layout.item_reward, R.layout.home_index_item_header, uiData);
                                adapter.addHeaderView(header);
                                mList.setAdapter(adapter);

                                mLoadingMoreView = View.inflate(RewardBankActivity.this, R.layout.load_more_footer, null);
                                mLoadingMoreView.findViewById(R.id.load_more_btn).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (!mIsLoadingData) {
                                            view.setVisibility(View.GONE);
                                            mLoadingMoreView.findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
                                            loadData(mYearMonth);
                                        }
                                    }
                                });
                                adapter.addFooterView(mLoadingMoreView);
                            } else {//刷新数据
                                IndexItemAdapter adapter = (IndexItemAdapter) mList.getAdapter();
                                // The balance TextView lives in the header added on the first
                                // load, so it is found there rather than rebuilt.
                                TextView rewardValueTxt = adapter.getHeaderLayout().findViewById(R.id.reward_value);
                                rewardValueTxt.setText(String.valueOf(jiFenRecordList.result.integral));
                                // Replaces all earlier pages with this month's section. The footer
                                // is then reset in case a load-more spinner was showing.
                                adapter.setNewData(getUIDataFromResponseData(jiFenRecordList));
                                mLoadingMoreView.findViewById(R.id.loading_view).setVisibility(View.GONE);
                                mLoadingMoreView.findViewById(R.id.load_more_btn).setVisibility(View.VISIBLE);
                            }
                        } else {//加载更多
                            List<SectionItem> moreUIData = getUIDataFromResponseData(jiFenRecordList);
                            IndexItemAdapter adapter = (IndexItemAdapter) mList.getAdapter();
                            // A null page means the month had no records, so the list is left as
                            // it is and the user is told there is no more data.
                            if (moreUIData != null) {
                                adapter.addData(moreUIData);
                            } else {
                                Toast.makeText(RewardBankActivity.this, "当前没有更多数据", Toast.LENGTH_SHORT).show();
                            }
                            mLoadingMoreView.findViewById(R.id.loading_view).setVisibility(View.GONE);
                            mLoadingMoreView.findViewById(R.id.load_more_btn).setVisibility(View.VISIBLE);
                        }
                        mReloadView.setVisibility(View.GONE);
                        mSwipeRefreshLayout.setRefreshing(false);
                        mIsLoadingData = false;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // With an adapter, the failure came from a refresh or load more on an
                        // existing list, so the footer button is restored and a toast is shown.
                        // Without one, the first load failed and the full-screen reload view is
                        // shown.
                        if (mList.getAdapter() != null) {
                            mLoadingMoreView.findViewById(R.id.loading_view).setVisibility(View.GONE);
                            mLoadingMoreView.findViewById(R.id.load_more_btn).setVisibility(View.VISIBLE);
                            Toast.makeText(RewardBankActivity.this, "抱歉，加载失败，请重试", Toast.LENGTH_SHORT).show();
                        } else {
                            mReloadView.setVisibility(View.VISIBLE);
                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                        mIsLoadingData = false;
                    }
                }));
    }

    private void goDaZhuanPan() {
        // The key is the uid joined to a fixed suffix that contains 1, the same value sent as tid.
        // Its MD5 becomes the sign parameter.
        String key = App.getInstance().getLoginInfo().uid + "+1+SIGN_SALT_PLACEHOLDER";
        String result = MD5Util.encrypt(key);

        TBSNewsWebViewerActivity.onlyOpenUrl(this, "幸运大转盘", "https://rewards.example:16791/stzgjy/RewardTurnTab.aspx?uid="
                + App.getInstance().getLoginInfo().uid
                + "&tid=" + 1 + "&sign=" + result);
    }

    private List<SectionItem> getUIDataFromResponseData(JiFenRecordList jiFenRecordList) {
        // Returns null, not an empty list, for a month with no records.
        if (jiFenRecordList.result.list == null || jiFenRecordList.result.list.isEmpty()) {
            return null;
        }
        final List<SectionItem> sectionItems = new ArrayList<>();
        //分组标题插入当前这组年份月份
        sectionItems.add(new SectionItem(true, String.valueOf(jiFenRecordList.result.year_month)));
        for (JiFenRecordList.Item item : jiFenRecordList.result.list) {
            sectionItems.add(new SectionItem(item));
        }
        return sectionItems;
    }

    private static class IndexItemAdapter extends BaseSectionQuickAdapter<SectionItem, BaseViewHolder> {

        private IndexItemAdapter(int layoutResId, int sectionHeadResId, List<SectionItem> data) {
            super(layoutResId, sectionHeadResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SectionItem item) {
            helper.setText(R.id.reward_name, item.t.title);
            helper.setText(R.id.reward_date, item.t.show_time);

            // Negative values use the loss color and are shown as they are; zero and positive
            // values get a plus sign. For example, 5 shows as +5, 0 as +0 and -3 as -3.
            helper.setTextColor(R.id.reward_value, item.t.integral < 0 ?
                    mContext.getResources().getColor(R.color.rewardLoseColor)
                    : mContext.getResources().getColor(R.color.rewardIncreaseColor));
            helper.setText(R.id.reward_value, item.t.integral < 0 ?
                    String.valueOf(item.t.integral)
                    : String.format(Locale.getDefault(), "+%d", item.t.integral));
        }

        @Override
        protected void convertHead(BaseViewHolder helper, SectionItem item) {
            helper.setText(R.id.header, item.header);
            // The title layout's more_info text is cleared so that nothing appears beside the
            // month.
            helper.setText(R.id.more_info, "");
        }
    }

    /**
     * Wraps either one record or a section title: the two-argument constructor makes a title row
     * and the one-argument constructor makes a record row.
     */
    private static class SectionItem extends SectionEntity<JiFenRecordList.Item> {

        SectionItem(boolean isHeader, String header) {
            super(isHeader, header);
        }

        SectionItem(JiFenRecordList.Item item) {
            super(item);
        }
    }
}
