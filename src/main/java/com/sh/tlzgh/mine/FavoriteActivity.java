/*
 * Lists the member's collected articles with pull-to-refresh, paging and a reload view. loadData
 * lets only one request run at a time, using mIsLoading. It builds one request and subscribes in
 * one of two ways. Page 1 goes through showFirstPage, which creates mAdapter once and swaps its
 * data afterwards. Later pages append to mAdapter. autoRefresh starts a page-1 load on create and
 * again on every onRestart.
 */
package com.sh.tlzgh.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;
import com.sh.tlzgh.R;
import com.sh.tlzgh.base.BaseActivity;
import com.sh.tlzgh.data.AllCmsInfo;
import com.sh.tlzgh.data.model.request.GetRequestTemplate;
import com.sh.tlzgh.data.model.response.CommonNewsListResponse;
import com.sh.tlzgh.data.source.remote.RetrofitUtils;
import com.sh.tlzgh.news.TBSNewsWebViewerActivity;
import com.sh.tlzgh.util.CommonUtils;
import com.sh.tlzgh.util.GlideUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * The member's collected articles, 10 a page from GetCollection. A row opens the article, where it
 * can be taken out of the collection; the list reloads when the user comes back.
 */
public class FavoriteActivity extends BaseActivity {
    @BindView(R.id.list)
    RecyclerView mList;
    @BindView(R.id.reload)
    TextView mReloadView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Rows per page: a full first page enables load-more, and a shorter later page ends it.
     */
    private static final int PAGE_SIZE = 10;

    /** Last page that loaded; load-more asks for the next one. */
    private int mCurrentPage = 0;
    /** One request at a time; every callback clears it. */
    private boolean mIsLoading = false;
    /**
     * Created by the first successful first page and then kept. Null means nothing has been shown
     * yet, which decides between the error view and a toast.
     */
    private ItemAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        ButterKnife.bind(this);
        setShowTitle("我的收藏");
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        // A pull while another request runs stops the spinner at once. Otherwise no page-1 reply
        // would end it if the running request is a load-more.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            if (!loadData(1)) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        mList.setLayoutManager(new LinearLayoutManager(this));
        autoRefresh();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from an article, which may have been taken out of the collection.
        autoRefresh();
    }

    private void autoRefresh() {
        // Posted so the spinner is set after the layout is laid out.
        mSwipeRefreshLayout.post(() -> {
            mSwipeRefreshLayout.setRefreshing(true);
            if (!loadData(1)) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @OnClick(R.id.reload)
    public void onReloadBtnClick(View view) {
        // Hides the reload view and brings the list back before the new load starts.
        mReloadView.setVisibility(View.GONE);
        mList.setVisibility(View.VISIBLE);
        autoRefresh();
    }

    @OnClick(R.id.back_btn)
    public void onBackBtnClick(View view) {
        finish();
    }

    private boolean loadData(final int page) {
        if (mIsLoading) {
            return false;
        }
        mIsLoading = true;
        // Built once; the two branches below differ in how they handle the reply. Page 1 replaces
        // the list, and other pages append.
        Flowable<CommonNewsListResponse> flowable = RetrofitUtils.getInstance().getApiService()
                .getFavoriteListResponse(GetRequestTemplate.getFavoriteListParams(page))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (page == 1) {
            flowable.subscribe(response -> {
                CommonUtils.checkCode(response);
                mIsLoading = false;
                mSwipeRefreshLayout.setRefreshing(false);
                // A refused first page keeps whatever list was shown. Unlike a network failure, no
                // reload view appears even if nothing has loaded.
                if (response.return_code != 2000) {
                    showToast(response.return_msg);
                    return;
                }
                mCurrentPage = 1;
                showFirstPage(response.result);
                mReloadView.setVisibility(View.GONE);
                mList.setVisibility(View.VISIBLE);
            }, throwable -> {
                Logger.e(throwable.getMessage());
                mIsLoading = false;
                mSwipeRefreshLayout.setRefreshing(false);
                // On first failure the list is swapped for the reload view; with data already
                // shown, only a toast is shown.
                if (mAdapter == null) {
                    showErrorView(mList, mReloadView);
                } else {
                    showToast("加载失败，请重试");
                }
            });
        } else {
            flowable.subscribe(response -> {
                mIsLoading = false;
                // A success code with a null result counts as a failure here, so the footer offers
                // a retry.
                if (response.return_code == 2000 && response.result != null) {
                    // Advanced only on success, so a failed page is asked for again on retry.
                    mCurrentPage = page;
                    mAdapter.addData(response.result);
                    // For example, a page of 4 rows closes load-more, while 10 rows allow another
                    // request.
                    if (response.result.size() < PAGE_SIZE) {
                        mAdapter.loadMoreEnd();
                    } else {
                        mAdapter.loadMoreComplete();
                    }
                } else {
                    showToast(response.return_msg);
                    mAdapter.loadMoreFail();
                }
            }, throwable -> {
                Logger.e(throwable.getMessage());
                mIsLoading = false;
                // Footer shows retry; mCurrentPage is unchanged, so the retry asks for the same
                // page.
                mAdapter.loadMoreFail();
            });
        }
        return true;
    }

    /**
     * The adapter and its click listener are made only once. The listener reads mAdapter, so it
     * sees data swapped in by later refreshes.
     */
    private void showFirstPage(List<AllCmsInfo> list) {
        if (mAdapter == null) {
            mAdapter = new ItemAdapter(list);
            mAdapter.setOnItemClickListener((adapter, view, position) -> {
                AllCmsInfo item = mAdapter.getData().get(position);
                if (TextUtils.isEmpty(item.url)) {
                    showToast("抱歉，当前链接为空，加载失败");
                    return;
                }
                item.isClicked = true;
                // The grey mark is kept in the item only, and the next refresh on return replaces
                // the items, so it clears then.
                mAdapter.notifyItemChanged(position);
                TBSNewsWebViewerActivity.open(baseContext, item.title, item.url, item.id, item.img_url);
            });
            mList.setAdapter(mAdapter);
        } else {
            mAdapter.setNewData(list);
        }
        // An empty or missing result still installs or clears the adapter, so the list shows
        // empty, not stale rows.
        if (list == null || list.isEmpty()) {
            showToast("暂无收藏");
        }
        // For example, 10 rows turn load-more on, and 0 to 9 rows, or a null list, turn it off.
        if (list != null && list.size() == PAGE_SIZE) {
            mAdapter.setEnableLoadMore(true);
            mAdapter.setOnLoadMoreListener(() -> {
                // While a refresh is running the footer is closed instead of queuing a request;
                // the next scroll to the end retries.
                if (mIsLoading) {
                    mAdapter.loadMoreComplete();
                } else {
                    loadData(mCurrentPage + 1);
                }
            }, mList);
            // Turns load-more back off when the rows do not fill the screen.
            mAdapter.disableLoadMoreIfNotFullPage(mList);
        } else {
            mAdapter.setEnableLoadMore(false);
        }
    }

    /** One collected article: picture, title, date and reads, as the news lists show them. */
    private static class ItemAdapter extends BaseQuickAdapter<AllCmsInfo, BaseViewHolder> {
        private ItemAdapter(List<AllCmsInfo> data) {
            super(R.layout.item_index, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, AllCmsInfo item) {
            GlideUtils.load((ImageView) helper.getView(R.id.image), item.img_url);
            helper.setText(R.id.title, item.title);
            helper.setText(R.id.date, item.show_time);
            // A missing read count shows as "0".
            helper.setText(R.id.count, item.click_count == null ? "0" : item.click_count);
            int color = Color.parseColor(item.isClicked ? "#D5D5D5" : "#333333");
            helper.setTextColor(R.id.title, color);
            helper.setTextColor(R.id.date, color);
            helper.setTextColor(R.id.count, color);
        }
    }
}
