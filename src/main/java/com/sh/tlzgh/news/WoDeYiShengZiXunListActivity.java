/*
 * Shows a list of consultation items in a RecyclerView, with pull-to-refresh and paged load-more.
 * Every fetch goes through loadData, which runs the request on an IO thread and handles the reply
 * on the main thread. mIsLoading keeps at most one request in flight. A page-1 load replaces the
 * rows and rewires the adapter listeners, while later pages append rows. A page-1 reload also
 * follows the return from the detail screen and any event posted from YiShengZiXunCreateActivity.
 * Requests are held in mDisposables and disposed in onDestroy, together with the EventBus
 * unregister.
 */
package com.sh.tlzgh.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;
import com.sh.tlzgh.AppConfig;
import com.sh.tlzgh.R;
import com.sh.tlzgh.base.BaseActivity;
import com.sh.tlzgh.data.model.request.GetRequestTemplate;
import com.sh.tlzgh.data.model.response.WoDeYiShiZiXunResponse;
import com.sh.tlzgh.data.source.remote.RetrofitUtils;
import com.sh.tlzgh.util.CommonUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WoDeYiShengZiXunListActivity extends BaseActivity {
    @BindView(R.id.list)
    RecyclerView mList;
    @BindView(R.id.reload)
    View mReloadView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * This is the last 10-item page shown. Every page-1 load resets it to the number of 10-item
     * pages that load covered, and it only grows after a later page returns code 2000.
     */
    private int mCurrentPage = 0;
    /**
     * Set when a request starts and cleared by both handlers of either branch. While it is true,
     * loadData starts nothing and returns false.
     */
    private boolean mIsLoading = false;
    /**
     * Created by the first successful page-1 load and reused afterwards. While it is null,
     * onActivityResult falls back to a page size of 10.
     */
    ItemAdapter itemAdapter;
    /**
     * Collects every request subscription so onDestroy can cancel them all at once.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wo_de_yi_sheng_zi_xun);
        ButterKnife.bind(this);
        setShowTitle("咨询列表");

        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));

        // A pull made while a request is running gets false back. The spinner is stopped here
        // because no load was started that would clear it.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            if (!loadData(1, 10)) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        mList.setLayoutManager(new LinearLayoutManager(this));

        autoRefresh();
        initEventBus();
    }

    private void autoRefresh() {
        // Posting defers the work to the main thread's message queue. The spinner is cleared again
        // by the page-1 success or error handler.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                loadData(1, 10);
            }
        });
    }

    /**
     * Returns true when a request was started, or false, doing nothing, when one is already
     * running. Page 1 is a full reload of pagesize rows; any other page is a 10-row append.
     */
    private boolean loadData(int page, int pagesize) {
        if (mIsLoading) {
            return false;
        }

        mIsLoading = true;
        Flowable<WoDeYiShiZiXunResponse> flowable = RetrofitUtils.getInstance().getApiService()
                .getMyYiShengZiXunList(GetRequestTemplate.getWoDeYiShiZiXunListParams(pagesize, page))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        if (page == 1) {
            mDisposables.add(flowable.subscribe(
                    response -> {
                        // If anything in this handler throws, RxJava passes the exception to the
                        // error handler below, which still clears the spinner and mIsLoading.
                        CommonUtils.checkCode(response);
                        // Example: a reload with pagesize 30 sets this to 3, so the next load-more
                        // asks for page 4 of size 10, the rows after the first 30.
                        mCurrentPage = pagesize / 10;
                        // Built once; later page-1 loads keep this adapter and swap its rows with
                        // setNewData.
                        if (itemAdapter == null) {
                            itemAdapter = new ItemAdapter(R.layout.item_wo_de_zi_xun, response.result);
                            mList.setAdapter(itemAdapter);
                        }
                        // Only a page that comes back full switches load-more on and installs its
                        // listener. A shorter page just replaces the rows.
                        if (response.result.size() == pagesize) {
                            itemAdapter.setNewData(response.result);
                            itemAdapter.setEnableLoadMore(true);
                            itemAdapter.setOnLoadMoreListener(() -> {
                                // While a request is running, the footer's loading state is closed
                                // so that load-more can fire again later instead of staying stuck.
                                if (mIsLoading) {
                                    ((ItemAdapter)mList.getAdapter()).loadMoreComplete();
                                } else {
                                    loadData(mCurrentPage + 1, 10);
                                }
                            }, mList);
                            // The library turns load-more off again when the rows do not fill the
                            // list's visible area.
                            itemAdapter.disableLoadMoreIfNotFullPage(mList);
                        } else {
                            itemAdapter.setNewData(response.result);
                        }
                        // Reattached on every page-1 load. It hands the clicked row to the detail
                        // screen, and onActivityResult checks the request code 1000.
                        itemAdapter.setOnItemClickListener((adapter, view, position) -> {
                            Intent intent = new Intent(WoDeYiShengZiXunListActivity.this, WoDeYiShiZiXunDetailActivity.class);
                            intent.putExtra(WoDeYiShiZiXunDetailActivity.EXTRA_DETAIL, (Serializable) itemAdapter.getData().get(position));
                            startActivityForResult(intent, 1000);
                        });
                        mSwipeRefreshLayout.setRefreshing(false);
                        mReloadView.setVisibility(View.GONE);
                        mIsLoading = false;
                    },
                    throwable -> {
                        // With no adapter, no page has ever loaded, so the full-screen reload view
                        // is shown. Otherwise a toast keeps the existing rows visible.
                        if (mList.getAdapter() == null) {
                            mReloadView.setVisibility(View.VISIBLE);
                        } else {
                            showToast("加载失败，请重试");
                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                        mIsLoading = false;
                    }));
        } else {
            mDisposables.add(flowable.subscribe(
                    response -> {
                        // Load-more is only installed by a page-1 success, which has already set
                        // this adapter.
                        ItemAdapter adapter = (ItemAdapter)mList.getAdapter();
                        if (response.return_code == 2000) {
                            // Fewer than 10 rows marks the last page: loadMoreEnd stops further
                            // load-more calls. A full page only closes the loading footer.
                            if (response.result.size() < 10) {
                                adapter.loadMoreEnd();
                            } else {
                                adapter.loadMoreComplete();
                            }
                            adapter.addData(response.result);
                            // Rebinds the row that was last before the append so that convert
                            // shows its divider again. Example: with no header, 10 rows plus 10
                            // added gives 0 + 20 - 10 - 1 = 9.
                            adapter.notifyItemChanged(adapter.getHeaderLayoutCount() + adapter.getData().size() - response.result.size() - 1);
                            // Only a successful append advances the page, so a retry after a
                            // failure asks for the same page again.
                            mCurrentPage++;
                        } else {
                            showToast(response.return_msg);
                            // loadMoreFail shows the retry footer, and mCurrentPage stays
                            // unchanged.
                            adapter.loadMoreFail();
                        }
                        mIsLoading = false;
                    },
                    throwable -> {
                        Logger.e(throwable.getMessage());
                        mIsLoading = false;
                        ((ItemAdapter)mList.getAdapter()).loadMoreFail();
                    }));
        }

        return true;
    }

    @OnClick(R.id.back_btn)
    public void onBackBtnClick(View view) {
        finish();
    }

    @OnClick(R.id.ask_btn)
    public void onAskBtnClick(View view) {
        startActivity(new Intent(this, YiShengZiXunCreateActivity.class));
    }

    @OnClick(R.id.reload)
    public void onReloadBtnClick(View view) {
        autoRefresh();
        mReloadView.setVisibility(View.GONE);
    }

    /**
     * Binds each item's content, date and state text to a row of item_wo_de_zi_xun.
     */
    private static class ItemAdapter extends BaseQuickAdapter<WoDeYiShiZiXunResponse.Item, BaseViewHolder> {
        private ItemAdapter(int layoutResId, List<WoDeYiShiZiXunResponse.Item> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, WoDeYiShiZiXunResponse.Item item) {
            holder.setText(R.id.content, item.content);
            holder.setText(R.id.date, item.createtime);
            holder.setText(R.id.status, item.state);

            // The status view is disabled only for that exact state text and enabled for every
            // other state. Rows are recycled, so both branches must set it.
            if (TextUtils.equals(item.state, "未回复")) {
                holder.getView(R.id.status).setEnabled(false);
            } else {
                holder.getView(R.id.status).setEnabled(true);
            }

            // A row's data index is its adapter position minus the header rows. Only the last data
            // row hides its divider, and recycling requires setting the divider both ways.
            if (holder.getAdapterPosition() - getHeaderLayoutCount() == getData().size() - 1) {
                holder.getView(R.id.divider).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.divider).setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onZiXunCreateSuccess(YiShengZiXunCreateActivity.YiShengZiXunCreateSuccessEvent event) {
        // Reloads page 1 with size 10, which drops any extra pages loaded so far.
        autoRefresh();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Disposing keeps pending replies from reaching the views of a destroyed activity.
        mDisposables.dispose();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches reload page 1, using the current row count rounded up to a multiple of 10
        // as the page size. Example: 25 rows give page 1 with size 30, and with no adapter the
        // size is 10. BACK_REFRESH_UI_CODE is the result
        // the detail screen sets on every finish.
        if (requestCode == 1000) {
            // The boolean from loadData is ignored, so this reload is skipped when a request is
            // already in flight.
            loadData(1, itemAdapter != null ? (itemAdapter.getData().size() + 9) / 10 * 10 : 10);
        } else if (resultCode == AppConfig.BACK_REFRESH_UI_CODE) {
            loadData(1, itemAdapter != null ? (itemAdapter.getData().size() + 9) / 10 * 10 : 10);
        }
    }
}
