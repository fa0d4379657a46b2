/*
 * Shows a paged list fetched through Retrofit and RxJava, with pull-to-refresh, a reload view and
 * load-more. Each first-page load goes from autoRefresh or the swipe listener into loadData(1),
 * whose success handler builds or refills the adapter through showFirstPage. That method turns
 * load-more on only when a full first page came back, and each later page then goes through
 * loadData(mCurrentPage + 1). mIsLoading gates every request so only one runs at a time, and
 * mCurrentPage moves only on a successful page. The EventBus subscription, registered in onCreate
 * and removed in onDestroy, starts a fresh first-page load after a new request is created.
 */
package com.sh.tlzgh.news.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;
import com.sh.tlzgh.R;
import com.sh.tlzgh.data.model.request.GetRequestTemplate;
import com.sh.tlzgh.data.model.response.WoDeBangFuListResponse;
import com.sh.tlzgh.data.source.remote.RetrofitUtils;
import com.sh.tlzgh.news.BangFuCreateActivity;
import com.sh.tlzgh.news.BangFuDetailActivity;
import com.sh.tlzgh.util.CommonUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 帮扶中心: the member's help requests and the replies, 10 a page from GetHelpList; a row opens
 * BangFuDetailActivity. Hosted without arguments (WoYaoBangFuActivity's tab) it also offers a new
 * request (BangFuCreateActivity); started from BangFuMainActivity, which has its own form, the
 * arguments carry "showUIType" ("SQ" 诉求与回复 / "Main") and "title", and the list is shown alone.
 */
public class BangFuNewsFragment extends Fragment {

    /**
     * Argument key read in onCreateView; only its absence (no arguments, or no such key) shows the
     * create button.
     */
    public static final String ARG_SHOW_UI_TYPE = "showUIType";

    /**
     * A page with fewer items than this is taken as the last one; a first page with exactly this
     * many turns load-more on.
     */
    private static final int PAGE_SIZE = 10;

    @BindView(R.id.list)
    RecyclerView mList;
    @BindView(R.id.reload)
    View mReloadView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.create_btn)
    View mCreateBtn;

    /** Last page that loaded; load-more asks for the next one. */
    private int mCurrentPage = 0;
    /** One request at a time; every callback clears it. */
    private boolean mIsLoading = false;
    private ItemAdapter mAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bang_fu_news, container, false);
        ButterKnife.bind(this, view);
        // Any non-null showUIType, whatever its value, hides the create button.
        String showUIType = getArguments() == null ? null : getArguments().getString(ARG_SHOW_UI_TYPE);
        mCreateBtn.setVisibility(showUIType == null ? View.VISIBLE : View.GONE);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        // Refresh always asks for page 1; when a request is already running loadData refuses, and
        // the spinner is stopped here because no callback will stop it.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            if (!loadData(1)) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        mList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Cleared on every new view, so the first successful load builds an adapter and sets it on
        // this new RecyclerView; otherwise showFirstPage would only refill an adapter attached to
        // the old list.
        mAdapter = null;
        autoRefresh();
        return view;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** A request was sent from BangFuCreateActivity: the list is read again to show it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBangFuCreated(BangFuCreateActivity.BangFuCreateSuccessEvent event) {
        // The fragment registers in onCreate, before onCreateView binds the views, so the field is
        // null while no view exists and the event is ignored.
        if (mSwipeRefreshLayout != null) {
            autoRefresh();
        }
    }

    @OnClick(R.id.reload)
    public void onReloadBtnClick(View view) {
        // The reload view is hidden first; it is shown again only if this first-page load fails
        // with nothing loaded yet.
        mReloadView.setVisibility(View.GONE);
        autoRefresh();
    }

    @OnClick(R.id.create_btn)
    public void onCreateBtnClick(View view) {
        startActivity(new Intent(getActivity(), BangFuCreateActivity.class));
    }

    private void autoRefresh() {
        // Posted to the layout's queue so the spinner is set once the view is attached, after
        // onCreateView has returned.
        mSwipeRefreshLayout.post(() -> {
            mSwipeRefreshLayout.setRefreshing(true);
            if (!loadData(1)) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private boolean loadData(final int page) {
        // Returns false without a request while one is running; callers use this to stop their own
        // spinner or footer.
        if (mIsLoading) {
            return false;
        }
        mIsLoading = true;
        Flowable<WoDeBangFuListResponse> flowable = RetrofitUtils.getInstance().getApiService()
                .getBangFuList(GetRequestTemplate.getWoDeBangFuListParams(page))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (page == 1) {
            flowable.subscribe(response -> {
                // Called before the code check, so a login-expired reply (4000) also triggers the
                // app-wide logout.
                CommonUtils.checkCode(response);
                mIsLoading = false;
                mSwipeRefreshLayout.setRefreshing(false);
                // Any code other than 2000 shows the server message and leaves the list, the page
                // number and the reload view as they were.
                if (response.return_code != 2000) {
                    toast(response.return_msg);
                    return;
                }
                mCurrentPage = 1;
                mReloadView.setVisibility(View.GONE);
                showFirstPage(response.result);
            }, throwable -> {
                Logger.e(throwable.getMessage());
                mIsLoading = false;
                mSwipeRefreshLayout.setRefreshing(false);
                // No adapter means nothing has loaded in this view yet, so the full reload view is
                // shown; with rows already shown, a toast is enough and the old list stays.
                if (mAdapter == null) {
                    mReloadView.setVisibility(View.VISIBLE);
                } else {
                    toast("加载失败，请重试");
                }
            });
        } else {
            flowable.subscribe(response -> {
                mIsLoading = false;
                // A null result counts as a failure, like a code other than 2000, so the footer
                // shows its retry state.
                if (response.return_code == 2000 && response.result != null) {
                    mCurrentPage = page;
                    int oldSize = mAdapter.getData().size();
                    mAdapter.addData(response.result);
                    // Rebinds the former last row so convert shows its divider now that it is no
                    // longer last; e.g. 10 rows and no header: row 9 is rebound after rows 10 to
                    // 19 are added.
                    if (oldSize > 0) {
                        mAdapter.notifyItemChanged(oldSize - 1 + mAdapter.getHeaderLayoutCount());
                    }
                    // A short page ends paging; a full page of 10 keeps load-more on, so an
                    // exactly full last page costs one more request, which returns fewer (possibly
                    // zero) items.
                    if (response.result.size() < PAGE_SIZE) {
                        mAdapter.loadMoreEnd();
                    } else {
                        mAdapter.loadMoreComplete();
                    }
                } else {
                    toast(response.return_msg);
                    mAdapter.loadMoreFail();
                }
            }, throwable -> {
                Logger.e(throwable.getMessage());
                mIsLoading = false;
                mAdapter.loadMoreFail();
            });
        }
        // true means a request was started and its callback will clear mIsLoading.
        return true;
    }

    private void showFirstPage(List<WoDeBangFuListResponse.Item> list) {
        // The adapter and click listener are made once per view; later first pages only replace
        // the data, and the listener reads mAdapter at click time, so it sees the current rows.
        if (mAdapter == null) {
            mAdapter = new ItemAdapter(list);
            mAdapter.setOnItemClickListener((adapter, view, position) -> {
                Intent intent = new Intent(getActivity(), BangFuDetailActivity.class);
                intent.putExtra(BangFuDetailActivity.EXTRA_DETAIL, mAdapter.getData().get(position));
                startActivity(intent);
            });
            mList.setAdapter(mAdapter);
        } else {
            mAdapter.setNewData(list);
        }
        // A null or empty first page still replaces the list, then tells the member there are no
        // records.
        if (list == null || list.isEmpty()) {
            toast("暂无帮扶记录");
        }
        // Load-more is offered only when the first page came back full; the listener is set again
        // on each full first page.
        if (list != null && list.size() == PAGE_SIZE) {
            mAdapter.setEnableLoadMore(true);
            mAdapter.setOnLoadMoreListener(() -> {
                // While a request runs (e.g. a pull-to-refresh), the footer is released at once
                // instead of starting a second request.
                if (mIsLoading) {
                    mAdapter.loadMoreComplete();
                } else {
                    loadData(mCurrentPage + 1);
                }
            }, mList);
            // Turns load-more off again when the rows do not fill the screen, so the footer does
            // not fire by itself.
            mAdapter.disableLoadMoreIfNotFullPage(mList);
        } else {
            mAdapter.setEnableLoadMore(false);
        }
    }

    private void toast(String msg) {
        // Guards callbacks that arrive after the fragment has been detached, when there is no
        // context for a toast.
        if (getContext() != null) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /** One request: its text, date and whether it has been replied to, as BangFuMainActivity shows. */
    private static class ItemAdapter extends BaseQuickAdapter<WoDeBangFuListResponse.Item, BaseViewHolder> {
        private ItemAdapter(List<WoDeBangFuListResponse.Item> data) {
            super(R.layout.item_wo_de_zi_xun, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, WoDeBangFuListResponse.Item item) {
            helper.setText(R.id.content, item.content);
            helper.setText(R.id.date, item.time);
            TextView status = helper.getView(R.id.status);
            // Status 0 means not replied; any other value counts as replied, and the enabled state
            // lets the view style the two differently.
            status.setText(item.status == 0 ? "未回复" : "已回复");
            status.setEnabled(item.status != 0);
            // Position in the data after subtracting headers; only the final data row hides its
            // divider, which is why loading more rebinds the former last row.
            boolean last = helper.getAdapterPosition() - getHeaderLayoutCount() == getData().size() - 1;
            helper.getView(R.id.divider).setVisibility(last ? View.GONE : View.VISIBLE);
        }
    }
}
