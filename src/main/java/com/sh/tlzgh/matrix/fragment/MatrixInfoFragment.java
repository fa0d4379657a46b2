/*
 * Shows one column's news as a paged list with pull-to-refresh and a reload view for a failed
 * first load. getInstance packs the column id and help flag into the arguments, and onCreate reads
 * them back. onCreateView builds the views and starts the first load. loadData lets only one
 * request run at a time, using mIsLoading. A page-1 reply rebuilds the adapter through showList,
 * and later pages are appended by the adapter's load-more. Every request is held in mDisposables,
 * so onDestroyView can cancel replies that would reach views that are gone.
 */
package com.sh.tlzgh.matrix.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;
import com.sh.tlzgh.App;
import com.sh.tlzgh.R;
import com.sh.tlzgh.base.BaseFragment;
import com.sh.tlzgh.data.AllCmsInfo;
import com.sh.tlzgh.data.model.request.GetRequestTemplate;
import com.sh.tlzgh.data.model.response.CommonNewsListResponse;
import com.sh.tlzgh.data.source.remote.RetrofitUtils;
import com.sh.tlzgh.news.BangFuCreateActivity;
import com.sh.tlzgh.news.TBSNewsWebViewerActivity;
import com.sh.tlzgh.util.CommonUtils;
import com.sh.tlzgh.util.GlideUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * One page of a matrix (MatrixInfoListActivity): the paged news list of one column, opened in
 * TBSNewsWebViewerActivity. The help page (帮扶救助) lists the column's "01" child, as the earlier
 * help page did, and has a 我要求助 button that opens BangFuCreateActivity.
 */
public class MatrixInfoFragment extends BaseFragment {
    private static final String EXTRA_COLUMN_ID = "extra_column_id";
    private static final String EXTRA_IS_HELP = "extra_is_help";
    /**
     * Rows per page: a first page of exactly this many turns load-more on, and a later page with
     * fewer ends it.
     */
    private static final int PAGE_SIZE = 10;

    private View mReloadView;
    private RecyclerView mList;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    private String mColumnId;
    private boolean mIsHelp;
    /**
     * Last page that loaded successfully; it is 0 until the first page arrives, and load-more asks
     * for mCurrentPage + 1.
     */
    private int mCurrentPage = 0;
    /**
     * Single-flight flag, set by loadData and cleared by both reply callbacks.
     */
    private boolean mIsLoading = false;
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    public static Fragment getInstance(String columnId, boolean isHelp) {
        Bundle args = new Bundle();
        args.putString(EXTRA_COLUMN_ID, columnId);
        args.putBoolean(EXTRA_IS_HELP, isHelp);
        MatrixInfoFragment fragment = new MatrixInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment came from getInstance; without arguments getArguments() is null and
        // this line throws.
        mColumnId = getArguments().getString(EXTRA_COLUMN_ID);
        mIsHelp = getArguments().getBoolean(EXTRA_IS_HELP);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_matrix_info, container, false);
        mReloadView = contentView.findViewById(R.id.reload);
        mList = contentView.findViewById(R.id.list);
        mSwipeRefreshLayout = contentView.findViewById(R.id.refresh_layout);
        // Present on every page but shown and wired only for the help page.
        View helpBtn = contentView.findViewById(R.id.help_btn);

        mReloadView.setOnClickListener(v -> {
            autoRefresh();
            mReloadView.setVisibility(View.GONE);
        });
        if (mIsHelp) {
            helpBtn.setVisibility(View.VISIBLE);
            helpBtn.setOnClickListener(v -> {
                // The form fills name, mobile and company from the login info.
                if (App.getInstance().getLoginInfo() == null) {
                    showToast("请先登录");
                    return;
                }
                // A true result from checkIsJtUser() stops here and the form is not opened.
                if (checkIsJtUser()) {
                    return;
                }
                startActivity(new Intent(mActivity, BangFuCreateActivity.class));
            });
        }
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        // If a request is already running, the spinner is stopped at once. That request may be a
        // load-more, whose reply never stops the spinner, so otherwise it could spin forever.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            if (!loadData(1)) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        mList.setLayoutManager(new LinearLayoutManager(mActivity));
        autoRefresh();
        return contentView;
    }

    @Override
    public void onDestroyView() {
        // Replies arriving after the views are gone are dropped.
        mDisposables.clear();
        // Cleared by hand because clear() cancels the running request, so neither callback will
        // reset the flag; without this a recreated view could never load.
        mIsLoading = false;
        super.onDestroyView();
    }

    private void autoRefresh() {
        // Posted to the layout's queue so the spinner is set after the view is laid out, not
        // during onCreateView.
        mSwipeRefreshLayout.post(() -> {
            mSwipeRefreshLayout.setRefreshing(true);
            if (!loadData(1)) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private String getListColumnId() {
        // The help page lists the column's child. For example, column "1203" lists "120301", while
        // other pages use the id unchanged.
        return mIsHelp ? mColumnId + "01" : mColumnId;
    }

    /**
     * Loads one page of ten. Returns false when a load is already running.
     */
    private boolean loadData(final int page) {
        if (mIsLoading) {
            return false;
        }
        mIsLoading = true;
        // Added to mDisposables so onDestroyView can cancel it; the reply is handled on the main
        // thread.
        mDisposables.add(RetrofitUtils.getInstance()
                .getApiService()
                .getCommonNewsListResponse(GetRequestTemplate.getCommonNewsListParams(getListColumnId(), page))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    mIsLoading = false;
                    CommonUtils.checkCode(response);
                    // A page-1 reply comes from the first load, a pull or reload, and always stops
                    // the spinner.
                    if (page == 1) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        if (response.return_code == 2000) {
                            mCurrentPage = 1;
                            showList(response.result);
                            mReloadView.setVisibility(View.GONE);
                        } else {
                            showToast(response.return_msg);
                            // The reload view appears only when nothing is on screen; with a list
                            // already shown, a failed refresh keeps it and only toasts.
                            if (mList.getAdapter() == null) {
                                mReloadView.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // Only load-more asks for page 2 or later, and load-more exists only after
                        // showList set an ItemAdapter, so the cast holds.
                        ItemAdapter adapter = (ItemAdapter) mList.getAdapter();
                        if (response.return_code == 2000) {
                            // A short or missing page means the column has no more. For example, 7
                            // rows end loading, while 10 rows allow another request.
                            if (response.result == null || response.result.size() < PAGE_SIZE) {
                                adapter.loadMoreEnd();
                            } else {
                                adapter.loadMoreComplete();
                            }
                            if (response.result != null) {
                                adapter.addData(response.result);
                            }
                            // Advanced only on success, so a failed page is asked for again on
                            // retry.
                            mCurrentPage = page;
                        } else {
                            // Shows the footer's retry state; a tap on it asks for the same page
                            // again.
                            adapter.loadMoreFail();
                            showToast(response.return_msg);
                        }
                    }
                }, throwable -> {
                    Logger.e(throwable.getMessage());
                    mIsLoading = false;
                    if (page == 1) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        // With no adapter yet nothing was ever shown, so the reload view takes the
                        // screen; otherwise the old list stays and a toast is shown.
                        if (mList.getAdapter() == null) {
                            mReloadView.setVisibility(View.VISIBLE);
                        } else {
                            showToast("加载失败，请重试");
                        }
                    } else {
                        ((ItemAdapter) mList.getAdapter()).loadMoreFail();
                    }
                }));
        return true;
    }

    /**
     * Builds a new adapter on every successful first page. This drops appended pages and the grey
     * "opened" marks of the old list.
     */
    private void showList(List<AllCmsInfo> items) {
        ItemAdapter adapter = new ItemAdapter(R.layout.item_index, items);
        mList.setAdapter(adapter);
        // Load-more is wired only when the first page is full. For example, a first page of 9 rows
        // means there is nothing more to ask for.
        if (adapter.getData().size() == PAGE_SIZE) {
            adapter.setEnableLoadMore(true);
            adapter.setOnLoadMoreListener(() -> {
                // While another request, such as a pull refresh, is running, the footer is closed
                // now and nothing is queued; the next scroll to the end tries again.
                if (mIsLoading) {
                    ((ItemAdapter) mList.getAdapter()).loadMoreComplete();
                } else {
                    loadData(mCurrentPage + 1);
                }
            }, mList);
            // Turns load-more back off when the rows do not fill the RecyclerView, so the footer
            // is not triggered by a short list.
            adapter.disableLoadMoreIfNotFullPage(mList);
        } else {
            adapter.setEnableLoadMore(false);
        }
        adapter.setOnItemClickListener((a, view, position) -> {
            ItemAdapter itemAdapter = (ItemAdapter) a;
            AllCmsInfo item = itemAdapter.getData().get(position);
            // Rows with no address only toast. The grey mark lives in the item only, so it lasts
            // until the list is rebuilt.
            if (!TextUtils.isEmpty(item.url)) {
                item.isClicked = true;
                itemAdapter.notifyItemChanged(position);
                TBSNewsWebViewerActivity.open(mActivity, item.title, item.url, String.valueOf(item.id), item.img_url);
            } else {
                showToast("抱歉，当前链接为空，加载失败");
            }
        });
    }

    /**
     * Binds a news row; rows already opened are greyed out.
     */
    private static class ItemAdapter extends BaseQuickAdapter<AllCmsInfo, BaseViewHolder> {
        private ItemAdapter(int layoutResId, List<AllCmsInfo> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, AllCmsInfo item) {
            GlideUtils.load((ImageView) helper.getView(R.id.image), item.img_url);
            helper.setText(R.id.title, item.title);
            helper.setText(R.id.date, item.show_time);
            // A missing read count shows as blank.
            helper.setText(R.id.count, item.click_count == null ? "" : item.click_count);
            // Opened rows are greyed across title, date and count; unopened rows use the dark text
            // colour.
            int color = item.isClicked ? Color.parseColor("#D5D5D5") : Color.parseColor("#333333");
            helper.setTextColor(R.id.title, color);
            helper.setTextColor(R.id.date, color);
            helper.setTextColor(R.id.count, color);
        }
    }
}
