/*
 * Shows the user's messages from the server in a pull-to-refresh list with paged loading, and on
 * open asks the server to mark all messages read. Pull-to-refresh, the first automatic load,
 * load-more and the reload button all go through loadData. Page 1 replaces the adapter, and later
 * pages append to it. mIsLoading lets only one request run at a time, and mCurrentPage records the
 * last page that loaded. onDestroy disposes the latest load subscription.
 */
package com.sh.tlzgh.mine;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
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
import com.sh.tlzgh.data.model.request.PostRequestTemplate;
import com.sh.tlzgh.data.model.response.BaseResponse;
import com.sh.tlzgh.data.model.response.MyMessageListResponse;
import com.sh.tlzgh.data.source.remote.RetrofitUtils;
import com.sh.tlzgh.news.TBSNewsWebViewerActivity;
import com.sh.tlzgh.util.CommonUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;

public class MyMessageListActivity extends BaseActivity {
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.list)
    RecyclerView mList;
    @BindView(R.id.reload)
    View mReloadView;
    /**
     * Last page loaded without error: 0 before the first success, set to 1 by a page-1 success,
     * and raised by one after each appended page.
     */
    private int mCurrentPage = 0;
    /**
     * True while a load request is in flight; every success and error callback of loadData clears
     * it again.
     */
    private boolean mIsLoading = false;
    /**
     * Only the most recent loadData subscription, kept so onDestroy can dispose it.
     */
    private Disposable mLoadDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message_list);
        ButterKnife.bind(this);
        setShowTitle("我的消息");
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // When a load is already running no request starts, so the spinner that the pull
                // gesture turned on is stopped here.
                if (!loadData(1)) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        mList.setLayoutManager(new LinearLayoutManager(this));
        // The load is posted and runs later, while the mark-read request below is sent at once.
        autoRefresh();
        markMsgRead();
    }

    /**
     * Binds each message's title, create_date and content to the item layout.
     */
    private static class ItemAdapter extends BaseQuickAdapter<MyMessageListResponse.Item, BaseViewHolder> {
        private ItemAdapter(int layoutResId, List<MyMessageListResponse.Item> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, MyMessageListResponse.Item item) {
            baseViewHolder.setText(R.id.title, item.title);
            baseViewHolder.setText(R.id.date, item.create_date);
            baseViewHolder.setText(R.id.content, item.content);
        }
    }

    private void autoRefresh() {
        // View.post delays the call until the layout is attached and can show the spinner.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                loadData(1);
            }
        });
    }

    /**
     * 加载数据
     *
     * @param page 页码
     *
     * @return 是否开始加载
     */
    private boolean loadData(int page) {
        if (mIsLoading) {
            return false;
        }
        mIsLoading = true;
        // The request runs on the IO scheduler and results come back on the main thread, so the
        // callbacks can touch views.
        Flowable<MyMessageListResponse> flowable = RetrofitUtils.getInstance().getApiService().getMyMessageList(GetRequestTemplate.getMyMessageListParams(page)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (page == 1) {
            // RxJava passes any exception thrown in this consumer, including one from checkCode,
            // to the error consumer below, which then resets the spinner and flag.
            mLoadDisposable = flowable.subscribe(new Consumer<MyMessageListResponse>() {
                @Override
                public void accept(com.sh.tlzgh.data.model.response.MyMessageListResponse response) throws Exception {
                    CommonUtils.checkCode(response);
                    mCurrentPage = 1;
                    // A fresh adapter replaces the old one, so a refresh drops any pages appended
                    // before.
                    ItemAdapter adapter = new ItemAdapter(R.layout.item_my_message, response.result);
                    mList.setAdapter(adapter);
                    // A page holds at most 10 items: only a full first page turns on load-more.
                    // With 7 items there is no next page and no listener.
                    if (adapter.getData().size() == 10) {
                        //足够一页,允许上拉加载更多
                        adapter.setEnableLoadMore(true);
                        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                            @Override
                            public void onLoadMoreRequested() {
                                // While another load is running, the load-more footer is completed
                                // at once instead of starting a second request.
                                if (mIsLoading) {
                                    ((ItemAdapter) (mList.getAdapter())).loadMoreComplete();
                                } else {
                                    // After pages 1 and 2 have loaded, this asks for page 3.
                                    loadData(mCurrentPage + 1);
                                }
                            }
                        }, mList);
                        adapter.disableLoadMoreIfNotFullPage(mList);
                    }
                    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            ItemAdapter adapter1 = (ItemAdapter) adapter;
                            // A message with a null or empty open_data does nothing when tapped.
                            // Otherwise its link opens with the message title.
                            if (!TextUtils.isEmpty(adapter1.getData().get(position).open_data)) {
                                TBSNewsWebViewerActivity.onlyOpenUrl(MyMessageListActivity.this, adapter1.getData().get(position).title, adapter1.getData().get(position).open_data);
                            }
                        }
                    });
                    mSwipeRefreshLayout.setRefreshing(false);
                    mReloadView.setVisibility(View.GONE);
                    mIsLoading = false;
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // No adapter means no first page has ever loaded, so the full-screen reload
                    // view is shown. Otherwise the old list stays and a toast appears.
                    if (mList.getAdapter() == null) {
                        //一条消息都没有加载成功
                        mReloadView.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(MyMessageListActivity.this, "加载失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                    mIsLoading = false;
                }
            });
        } else {
            //加载更多
            mLoadDisposable = flowable.subscribe(new Consumer<com.sh.tlzgh.data.model.response.MyMessageListResponse>() {
                @Override
                public void accept(com.sh.tlzgh.data.model.response.MyMessageListResponse response) throws Exception {
                    ItemAdapter adapter = (ItemAdapter) (mList.getAdapter());
                    // Load-more uses return_code 2000 here instead of checkCode. A short page ends
                    // paging: 4 items calls loadMoreEnd, while 10 items allows another request.
                    if (response.return_code == 2000) {
                        if (response.result.size() < 10) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                        adapter.addData(response.result);
                        // The page count rises only on success, so a retry after a failure asks
                        // for the same page again.
                        ++mCurrentPage;
                    } else {
                        Toast.makeText(MyMessageListActivity.this, response.return_msg, Toast.LENGTH_SHORT).show();
                        // Puts the footer in its failed state so the user can try again.
                        adapter.loadMoreFail();
                    }
                    mIsLoading = false;
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    Logger.e(throwable.getMessage());
                    mIsLoading = false;
                    ((ItemAdapter) (mList.getAdapter())).loadMoreFail();
                }
            });
        }
        // True means a request was started; the refresh listener relies on this.
        return true;
    }

    @Override
    protected void onDestroy() {
        // Null when no load has subscribed yet. Disposing stops callbacks from touching views
        // after the activity is destroyed.
        if (mLoadDisposable != null) {
            mLoadDisposable.dispose();
        }
        super.onDestroy();
    }

    @OnClick(R.id.back_btn)
    public void onBackBtnClick(View v) {
        finish();
    }

    @OnClick(R.id.reload)
    public void onReloadBtnClick(View v) {
        // autoRefresh only posts the load, so the reload view is hidden right away and does not
        // wait for it.
        autoRefresh();
        mReloadView.setVisibility(View.GONE);
    }

    /**
     * 标记消息全部已读
     */
    private void markMsgRead() {
        try {
            RequestBody requestBody = PostRequestTemplate.getSettingMsgReadParams();
            // The response is ignored and errors are only logged; a failure to mark messages read
            // does not affect the list.
            RetrofitUtils.getInstance().getApiService().setMsgRead(requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseResponse>() {
                        @Override
                        public void accept(BaseResponse baseResponse) throws Exception {
                            //无需处理
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Logger.e(throwable.getMessage());
                        }
                    });
        } catch (JSONException e) {
            // Building the request body failed, so no mark-read request is sent.
            Logger.e(e.getMessage());
        }
    }
}
