/*
 * Shows paged search results for the query passed in the launching Intent. onCreate reads the
 * query and starts a page-1 load through autoRefresh. Pull-to-refresh and the reload view also
 * load page 1, while the adapter's load-more callback asks for mCurrentPage + 1. Every path goes
 * through loadData, which uses mIsLoading so only one request runs at a time. Each subscription is
 * added to mDisposables, which onDestroy disposes. A page-1 result replaces the adapter data, and
 * later pages are appended to it.
 */
package com.sh.tlzgh.news;

import android.content.Context;
import android.content.Intent;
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
import com.orhanobut.logger.Logger;
import com.sh.tlzgh.R;
import com.sh.tlzgh.adapter.AllCmsAdapter;
import com.sh.tlzgh.base.BaseActivity;
import com.sh.tlzgh.data.model.request.GetRequestTemplate;
import com.sh.tlzgh.data.model.response.CommonNewsListResponse;
import com.sh.tlzgh.data.source.remote.RetrofitUtils;
import com.sh.tlzgh.util.CommonUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 新闻搜索
 */
public class NewsSearchListActivity extends BaseActivity {

    /**
     * Intent extra key, written by open and read in onCreate.
     */
    private final static String EXTRA_SEARCH_CONDITION = "extra_search_condition";

    @BindView(R.id.list)
    RecyclerView mList;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.reload)
    View mReloadView;
    /**
     * Null until the first successful page-1 response creates it. Later refreshes reuse it.
     */
    AllCmsAdapter itemAdapter;

    private String mCurrentSearchCondition;
    /**
     * Last page loaded successfully, 0 before any load. A page-1 success sets it to 1, and each
     * load-more success adds 1.
     */
    private int mCurrentPage = 0;
    /**
     * True from the start of loadData until a success or error callback runs. Every callback must
     * reset it, or no further load can start.
     */
    private boolean mIsLoading = false;
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_search_result_list);
        ButterKnife.bind(this);

        // Null if the activity was started without the extra. It is passed to the request
        // unchanged.
        mCurrentSearchCondition = getIntent().getStringExtra(EXTRA_SEARCH_CONDITION);

        // Configure the refreshing colors
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // If a request is already running, loadData returns false and the spinner is
                // stopped here. Otherwise the page-1 callbacks stop it.
                if (!loadData(1)) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        mList.setLayoutManager(new LinearLayoutManager(this));
        autoRefresh();
    }

    private void autoRefresh() {
        // Posting to the layout's queue runs the refresh after onCreate has returned, showing the
        // spinner before the first load.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                loadData(1);
            }
        });
    }

    private boolean loadData(int page) {
        // All callers and callbacks run on the main thread, which is what makes this
        // check-then-set on a plain boolean enough.
        if (!mIsLoading) {
            mIsLoading = true;
        } else {
            return false;
        }
        // The request runs on the IO scheduler, and results come back on the main thread so the
        // callbacks can touch views.
        Flowable<CommonNewsListResponse> flowable = RetrofitUtils
                .getInstance().getApiService().getCommonNewsSearchListResponse(
                        GetRequestTemplate.getCommonNewsListSearchParams(page, mCurrentSearchCondition))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        if (page == 1) {
            // first page & refresh
            mDisposables.add(flowable.subscribe(new Consumer<CommonNewsListResponse>() {
                @Override
                public void accept(CommonNewsListResponse commonNewsListResponse) throws Exception {
                    // An exception thrown here, for example by checkCode, is sent by RxJava to the
                    // error consumer below.
                    CommonUtils.checkCode(commonNewsListResponse);
                    mCurrentPage = 1;
                    // The first successful response builds the adapter and its click handling.
                    // Later refreshes only swap the data, so those listeners are set once.
                    if (itemAdapter == null) {
                        itemAdapter = new AllCmsAdapter(baseContext, commonNewsListResponse.result);
                        itemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                // An item with a URL is marked clicked and the list is redrawn
                                // before the viewer opens. An empty URL only shows a toast.
                                if (!TextUtils.isEmpty(itemAdapter.getData().get(position).url)) {
                                    itemAdapter.getData().get(position).isClicked=true;
                                    itemAdapter.notifyDataSetChanged();
                                    TBSNewsWebViewerActivity.open(
                                            NewsSearchListActivity.this,
                                            itemAdapter.getData().get(position).title,
                                            itemAdapter.getData().get(position).url,
                                            String.valueOf(itemAdapter.getData().get(position).id),
                                            itemAdapter.getData().get(position).img_url);
                                } else {
                                    Toast.makeText(NewsSearchListActivity.this, "抱歉，当前链接为空，加载失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        mList.setAdapter(itemAdapter);
                    } else {
                        itemAdapter.setNewData(commonNewsListResponse.result);
                    }
                    if (itemAdapter.getData().size() == 0) {
                        Toast.makeText(NewsSearchListActivity.this, "未查询到结果", Toast.LENGTH_SHORT).show();
                    }

                    // Load-more is enabled only when page 1 returned exactly 10 items. For
                    // example, 7 results leave it off, and 10 results set the listener.
                    if (itemAdapter.getData().size() == 10) {
                        itemAdapter.setEnableLoadMore(true);
                        itemAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                            @Override
                            public void onLoadMoreRequested() {
                                // While another request is running, the footer is closed without a
                                // request, and the user can scroll to trigger it again.
                                if (mIsLoading) {
                                    itemAdapter.loadMoreComplete();
                                } else {
                                    loadData(mCurrentPage + 1);
                                }
                            }
                        }, mList);
                        // Turns load-more off again when the loaded items do not fill the
                        // RecyclerView.
                        itemAdapter.disableLoadMoreIfNotFullPage(mList);
                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                    mReloadView.setVisibility(View.GONE);
                    mIsLoading = false;
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    Logger.e(throwable.getMessage());
                    // A missing adapter means no page 1 ever loaded, so the full-screen reload
                    // view appears. Otherwise the old results stay and a toast is shown.
                    if (mList.getAdapter() == null) {
                        mReloadView.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(NewsSearchListActivity.this, "加载失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                    mIsLoading = false;
                }
            }));
        } else {
            // load more
            mDisposables.add(flowable.subscribe(new Consumer<CommonNewsListResponse>() {
                @Override
                public void accept(CommonNewsListResponse commonNewsListResponse) throws Exception {
                    // Load-more checks return_code 2000 itself instead of calling checkCode, and a
                    // non-2000 code shows return_msg.
                    if (commonNewsListResponse.return_code == 2000) {
                        // A short page ends paging. For example, if page 3 returns 4 items,
                        // loadMoreEnd is called, and if it returns 10, page 4 can be requested.
                        if (commonNewsListResponse.result.size() < 10) {
                            itemAdapter.loadMoreEnd();
                        } else {
                            itemAdapter.loadMoreComplete();
                        }
                        itemAdapter.addData(commonNewsListResponse.result);
                        // The page counter only advances on success, so a failed page is retried
                        // with the same number.
                        mCurrentPage++;
                    } else {
                        Toast.makeText(NewsSearchListActivity.this, commonNewsListResponse.return_msg, Toast.LENGTH_SHORT).show();
                        itemAdapter.loadMoreFail();
                    }
                    mIsLoading = false;
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    Logger.e(throwable.getMessage());
                    mIsLoading = false;
                    // loadMoreFail leaves the footer in its failed state so the same page can be
                    // requested again.
                    itemAdapter.loadMoreFail();
                }
            }));
        }
        // True tells the caller that a request was started.
        return true;
    }

    @OnClick(R.id.back_btn)
    public void onBackBtnClick(View view) {
        finish();
    }

    @OnClick(R.id.reload)
    public void onReloadBtnClick(View view) {
        // The reload view is hidden after the refresh is posted, so it stays hidden while page 1
        // loads.
        autoRefresh();
        mReloadView.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Disposing cancels pending requests so that their callbacks do not reach views of a
        // destroyed activity.
        mDisposables.dispose();
        super.onDestroy();
    }

    /**
     * Entry point used by the search screen. The query travels as a string extra.
     */
    public static void open(Context context, String searchCondition) {
        Intent intent = new Intent(context, NewsSearchListActivity.class);
        intent.putExtra(EXTRA_SEARCH_CONDITION, searchCondition);
        context.startActivity(intent);
    }
}
