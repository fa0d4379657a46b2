/*
 * Shows the user's feedback as a paged, pull-to-refresh list and opens a detail screen when a row
 * is tapped. loadData(1) replaces the list and decides whether paging is possible, while loadData
 * with a higher page appends the next page when the adapter asks for more. mIsLoading allows only
 * one request in flight at a time, and mCurrentPage records the last page that loaded
 * successfully. If the very first load fails, an error view with a reload button takes the list's
 * place.
 */
package com.sh.tlzgh.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sh.tlzgh.R;
import com.sh.tlzgh.base.BaseActivity;
import com.sh.tlzgh.data.SuggestionListResponse;
import com.sh.tlzgh.data.model.request.GetRequestTemplate;
import com.sh.tlzgh.data.source.remote.RetrofitUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class FeedbackListActivity extends BaseActivity {
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.list)
    RecyclerView mList;
    @BindView(R.id.reload)
    TextView mReloadView;

    /**
     * Last page that loaded successfully: 0 before the first refresh succeeds, then 1, and each
     * load-more asks for mCurrentPage + 1.
     */
    private int mCurrentPage = 0;
    /**
     * Set before each request and cleared in every one of its callbacks; while it is true, further
     * refreshes and load-more calls are turned away.
     */
    private boolean mIsLoading = false;
    ItemAdapter itemAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the activity_favorite layout, so that layout must provide the refresh_layout,
        // list and reload ids bound here.
        setContentView(R.layout.activity_favorite);
        ButterKnife.bind(this);
        setShowTitle("我的反馈");
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mSwipeRefreshLayout.setRefreshing(true);
                // A pull always restarts from page 1.
                loadData(1);
            }
        });
        mList.setLayoutManager(new LinearLayoutManager(this));
        autoRefresh();
    }

    private void autoRefresh() {
        // Posting runs the first refresh after onCreate has returned rather than inside it.
        mSwipeRefreshLayout.post(() -> {
            mSwipeRefreshLayout.setRefreshing(true);
            loadData(1);
        });
    }

    @OnClick(R.id.reload)
    public void onReloadBtnClick(View view) {
        // The reload view is hidden before retrying; if the retry fails again with no adapter,
        // showErrorView brings it back.
        mReloadView.setVisibility(View.GONE);
        autoRefresh();
    }

    @OnClick(R.id.back_btn)
    public void onBackBtnClick(View view) {
        finish();
    }

    private void loadData(int page) {
        // A refresh that arrives during a request is dropped and its spinner stopped; a load-more
        // arriving then is dropped silently.
        if (mIsLoading) {
            if (page == 1) mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        mIsLoading = true;
        Flowable<SuggestionListResponse> flowable = RetrofitUtils.getInstance().getApiService()
                .queryFeedBackList(GetRequestTemplate.getFavoriteListParams(page))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        if (page == 1) {
            flowable.subscribe(suggestionListResponse -> {
                        // Any successful reply resets the counter to page 1, even an empty one.
                        mCurrentPage = 1;
                        List<SuggestionListResponse.ResultBean> list = suggestionListResponse.getResult();
                        if (list != null && list.size() > 0) {
                            // The adapter and its click listener are created once, on the first
                            // non-empty result; later refreshes only swap its data.
                            if (itemAdapter == null) {
                                itemAdapter = new ItemAdapter(list);
                                itemAdapter.setOnItemClickListener((adapter, view, position) -> {
                                    Intent intent = new Intent(baseContext, FeedbackDetailsInfoActivity.class);
                                    intent.putExtra("info", (SuggestionListResponse.ResultBean) adapter.getItem(position));
                                    startActivity(intent);
                                });
                                mList.setAdapter(itemAdapter);
                            } else {
                                itemAdapter.setNewData(suggestionListResponse.getResult());
                            }
                            // A full page of 10 means more may exist, so load-more is turned on;
                            // 10 items enable it and 7 items disable it.
                            if(list.size() == 10) {
                                itemAdapter.setEnableLoadMore(true);
                                itemAdapter.setOnLoadMoreListener(() -> {
                                    // If a request is already running, the load-more footer is
                                    // released at once instead of asking for another page.
                                    if (mIsLoading) {
                                        itemAdapter.loadMoreComplete();
                                    } else {
                                        loadData(mCurrentPage + 1);
                                    }
                                }, mList);
                                // Turns load-more back off when the rows do not fill the
                                // RecyclerView, since the user could not scroll far enough to
                                // trigger it.
                                itemAdapter.disableLoadMoreIfNotFullPage(mList);
                            } else {
                                itemAdapter.setEnableLoadMore(false);
                            }
                        } else if (itemAdapter != null) {
                            // An empty result clears the existing rows and paging; when no adapter
                            // exists yet, nothing is shown.
                            itemAdapter.setNewData(null);
                            itemAdapter.setEnableLoadMore(false);
                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                        mReloadView.setVisibility(View.GONE);
                        mIsLoading = false;
                    },
                    throwable -> {
                        // With no adapter there are no rows to keep, so the error view appears;
                        // otherwise the old rows stay and only a toast is shown.
                        if (itemAdapter == null) {
                            showErrorView(mList, mReloadView);
                        } else {
                            showToast("加载失败，请重试");
                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                        mIsLoading = false;
                    });
        } else {
            // Reached only from the load-more listener, which is set only after itemAdapter
            // exists.
            flowable.subscribe(suggestionListResponse -> {
                        // On code 2000 the counter moves to this page, and a page of fewer than 10
                        // items ends load-more; page 3 with 4 items sets mCurrentPage to 3 and
                        // shows the end footer. Any other code leaves mCurrentPage as it was, so
                        // the adapter's retry asks for the same page again.
                        if(suggestionListResponse.return_code == 2000) {
                            mCurrentPage = page;
                            if(suggestionListResponse.getResult().size() < 10) {
                                itemAdapter.loadMoreEnd();
                            } else {
                                itemAdapter.loadMoreComplete();
                            }
                            itemAdapter.addData(suggestionListResponse.getResult());
                        } else {
                            showToast(suggestionListResponse.return_msg);
                            itemAdapter.loadMoreFail();
                        }
                        mIsLoading = false;
                    },
                    throwable -> {
                        // A network error also keeps mCurrentPage, so a retry asks for the same
                        // page again.
                        mIsLoading = false;
                        itemAdapter.loadMoreFail();
                    });
        }
    }

    /**
     * Being static, it holds no reference to the activity; the item click listener is attached
     * from outside.
     */
    private static class ItemAdapter extends BaseQuickAdapter<SuggestionListResponse.ResultBean, BaseViewHolder> {

        private ItemAdapter(List<SuggestionListResponse.ResultBean> list) {
            super(R.layout.item_wo_de_zi_xun, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, final SuggestionListResponse.ResultBean item) {
            ((TextView) helper.getView(R.id.content)).setText(item.getContent());
            ((TextView) helper.getView(R.id.date)).setText(item.getTime());
            TextView textView = ((TextView) helper.getView(R.id.status));
            // Same mapping as in FeedbackActivity: "0", "1" and "-1" get labels, and any other
            // status gets an empty string.
            String statusStr = (item.getStatus().equals("0") ? "未回复" : (
                    (item.getStatus().equals("1") ? "已回复" : (item.getStatus().equals("-1") ? "不受理" : ""))));
            textView.setText(statusStr);

            if (TextUtils.equals(item.getStatus(), "0")) { //未回复时不可点击
                textView.setEnabled(false);
            } else {
                textView.setEnabled(true);
            }
            // With one header and 5 items, holder position 5 maps to data index 4, the last row,
            // so its divider is hidden.
            if (helper.getAdapterPosition() - getHeaderLayoutCount() == (getData().size() - 1)) { // 获取真实的position
                helper.getView(R.id.divider).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.divider).setVisibility(View.VISIBLE);
            }
        }
    }
}
