/*
 * Shows one category of showcase items as a paged list with pull-to-refresh, and lets the user
 * open an item or start a new submission. getInstance stores the type and ptype arguments, and
 * onCreate reads them into mType and mPType; every request sends both, with a page size of 10.
 * onCreateView binds the views and posts autoRefresh, which calls loadData(1). Page 1 builds a
 * fresh ItemAdapter, and later pages append to it. mIsLoading is shared by the refresh, reload and
 * load-more paths, so only one request runs at a time, and mDisposables lets onDestroyView drop
 * pending responses.
 */
package com.sh.tlzgh.news.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;
import com.sh.tlzgh.R;
import com.sh.tlzgh.data.model.response.ZhanShiListResponse;
import com.sh.tlzgh.data.source.remote.RetrofitUtils;
import com.sh.tlzgh.news.TBSNewsWebViewerActivity;
import com.sh.tlzgh.news.ZhanShiCreateActivity;
import com.sh.tlzgh.util.GlideUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 在线展示Fragment
 * <p>
 * 1 我的文学
 * 2 我的书画
 * 3 我的摄影
 * 4 我的才艺
 * 5 我的微电影
 * </p>
 */
public class ZhanShiListFragment extends Fragment {

    /**
     * Bundle keys that getInstance writes and onCreate reads back.
     */
    private static final String EXTRA_TYPE = "extra_type";
    private static final String EXTRA_P_TYPE = "extra_p_type";
    /**
     * Category codes sent as the first argument of getZhanShiList; onCreateView and the page-1
     * handler use them to decide whether a submit button or a list header leads to the create
     * screen.
     */
    public static final int TYPE_WENXUE = 1;
    public static final int TYPE_SHUHUA = 2;
    public static final int TYPE_SHEYING = 3;
    public static final int TYPE_CAIYI = 4;
    public static final int TYPE_WEIDIANYING = 5;
    /**
     * Number of the last page that loaded. A successful page-1 load resets it to 1, and each
     * appended page advances it by one, so load more always asks for mCurrentPage + 1.
     */
    private int mCurrentPage = 0;
    /**
     * Set at the start of loadData and cleared by every callback and by onDestroyView; while it is
     * true, loadData returns false without starting a request.
     */
    private boolean mIsLoading = false;
    /**
     * Holds every request subscription so onDestroyView can cancel them together.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    private int mType;
    private int mPType;
    @BindView(R.id.submit_btn)
    View mSubmitBtn;
    @BindView(R.id.list)
    RecyclerView mList;
    @BindView(R.id.reload)
    View mReloadView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the fragment to have been made through getInstance, because getArguments() must
        // be non-null here.
        mType = getArguments().getInt(EXTRA_TYPE);
        mPType = getArguments().getInt(EXTRA_P_TYPE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_zhanshi_list, container, false);
        ButterKnife.bind(this, view);
        // TYPE_SHEYING, TYPE_WENXUE and TYPE_SHUHUA show the submit button; TYPE_WEIDIANYING and
        // TYPE_CAIYI hide it and get a tappable list header instead, which the page-1 handler
        // adds.
        if (mType == TYPE_SHEYING || mType == TYPE_WENXUE || mType == TYPE_SHUHUA) {
            mSubmitBtn.setVisibility(View.VISIBLE);
        } else {
            mSubmitBtn.setVisibility(View.GONE);
        }
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // loadData refuses a pull that arrives while a request is running, so the spinner
                // is stopped here or it would keep spinning.
                if (!loadData(1)) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        autoRefresh();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Cancelling the subscriptions keeps late responses away from the old views; resetting the
        // guard lets the next onCreateView start its own load even if a request was cut off.
        mDisposables.clear();
        mIsLoading = false;
        super.onDestroyView();
    }

    private void autoRefresh() {
        // setRefreshing(true) does not call the OnRefreshListener, so the spinner is shown by hand
        // and page 1 is loaded directly; the post defers both until the view's message queue runs.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                loadData(1);
            }
        });
    }

    /**
     * Starts an asynchronous fetch of one page of 10 items and returns true, or returns false at
     * once when a request is already running. Page 1 replaces the adapter, while any other page
     * appends to the current one, so a page-1 load must have set an adapter first.
     */
    private boolean loadData(int pageIndex) {
        if (mIsLoading) {
            return false;
        }
        mIsLoading = true;
        // The request runs on the IO scheduler and its callbacks run on the main thread, so the
        // handlers below may touch views.
        Flowable<ZhanShiListResponse> flowable = RetrofitUtils.getInstance().getApiService().getZhanShiList(mType, pageIndex
                , mPType, 10)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        Logger.d("start request zhanshi list with ptype : " + mPType);
        if (pageIndex == 1) {
            mDisposables.add(flowable.subscribe(new Consumer<ZhanShiListResponse>() {
                @Override
                public void accept(ZhanShiListResponse zhanShiListResponse) throws Exception {
                    // Any return_code other than "I0001" counts as a failure: the server's message
                    // is shown, and the reload view appears only if no list has loaded yet, so an
                    // earlier list stays on screen.
                    if (!TextUtils.equals(zhanShiListResponse.return_code, "I0001")) {
                        Toast.makeText(getActivity(), zhanShiListResponse.return_msg, Toast.LENGTH_SHORT).show();
                        if (mList.getAdapter() == null) {
                            mReloadView.setVisibility(View.VISIBLE);
                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                        mIsLoading = false;
                        return;
                    }
                    // A successful first page resets paging and builds a new adapter, which
                    // discards whatever the list held before.
                    mCurrentPage = 1;
                    ItemAdapter adapter = new ItemAdapter(R.layout.item_index, zhanShiListResponse.list);
                    // Load more is wired up only when the first page came back full. For example,
                    // 7 items means there is nothing further, while exactly 10 means page 2 may
                    // exist.
                    if (adapter.getData().size() == 10) {
                        adapter.setEnableLoadMore(true);
                        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                            @Override
                            public void onLoadMoreRequested() {
                                if (mIsLoading) {
                                    // 防止快速移动列表造成多次loadmore
                                    ((ItemAdapter) mList.getAdapter()).loadMoreComplete();
                                } else {
                                    // Asks for the page after the last one that succeeded.
                                    // mCurrentPage only grows on success, so a retry after a
                                    // failure asks for the same page again.
                                    loadData(mCurrentPage + 1);
                                }
                            }
                        }, mList);
                        // Turns load more back off when these items don't fill the screen, so the
                        // listener isn't fired straight away.
                        adapter.disableLoadMoreIfNotFullPage(mList);
                    }
                    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            ((ItemAdapter) adapter).getData().get(position).isClicked = true;
                            // Redraws the list so convert shows the tapped item in its visited
                            // colours before the page opens.
                            adapter.notifyDataSetChanged();
                            TBSNewsWebViewerActivity.onlyOpenUrl(getActivity(), ((ItemAdapter) adapter).getData().get(position).title,
                                    ((ItemAdapter) adapter).getData().get(position).detail_url);
                        }
                    });
                    // For these two types the header takes the place of the hidden submit button
                    // and opens the same create screen.
                    if (mType == TYPE_WEIDIANYING || mType == TYPE_CAIYI) {
                        View headerView = View.inflate(getActivity(), R.layout.zhanshi_list_top_layout, null);
                        headerView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ZhanShiCreateActivity.open(getActivity(), mType);
                            }
                        });
                        adapter.addHeaderView(headerView);
                    }
                    mList.setAdapter(adapter);
                    mSwipeRefreshLayout.setRefreshing(false);
                    mReloadView.setVisibility(View.GONE);
                    mIsLoading = false;
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // With no list yet, the reload view is the only way to retry; otherwise a
                    // toast appears and the old list stays visible.
                    Logger.e(throwable.getMessage());
                    if (mList.getAdapter() == null) {
                        mReloadView.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(getActivity(), "加载失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                    mIsLoading = false;
                }
            }));
        } else {
            mDisposables.add(flowable.subscribe(new Consumer<ZhanShiListResponse>() {
                @Override
                public void accept(ZhanShiListResponse zhanShiListResponse) throws Exception {
                    // Uses the adapter made by the page-1 load, since the load-more listener that
                    // leads here is set only on that adapter.
                    ItemAdapter adapter = ((ItemAdapter) mList.getAdapter());
                    if (TextUtils.equals(zhanShiListResponse.return_code, "I0001")) {
                        // A short page (fewer than 10 items) ends paging with loadMoreEnd, while a
                        // full page closes the spinner and leaves load more on. For example, 10
                        // items on page 2 set mCurrentPage to 2, so page 3 can be requested next.
                        if (zhanShiListResponse.list.size() < 10) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                        adapter.addData(zhanShiListResponse.list);
                        mCurrentPage++;
                    } else {
                        Toast.makeText(getActivity(), zhanShiListResponse.return_msg, Toast.LENGTH_SHORT).show();
                        // mCurrentPage is left unchanged, so the footer's retry asks for the same
                        // page again.
                        adapter.loadMoreFail();
                    }
                    mIsLoading = false;
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    Logger.e(throwable.getMessage());
                    mIsLoading = false;
                    ((ItemAdapter) mList.getAdapter()).loadMoreFail();
                }
            }));
        }
        return true;
    }

    /**
     * Restarts a page-1 load and hides the reload view; the view comes back only if that load
     * fails while no list exists.
     */
    @OnClick(R.id.reload)
    public void onReloadBtnClick(View view) {
        autoRefresh();
        mReloadView.setVisibility(View.GONE);
    }

    /**
     * Opens the create screen for this fragment's type.
     */
    @OnClick(R.id.submit_btn)
    public void onSubmitBtnClick(View view) {
        ZhanShiCreateActivity.open(getActivity(), mType);
    }

    /**
     * Both values go into the arguments Bundle, which onCreate reads and which Android keeps when
     * it recreates the fragment.
     */
    public static ZhanShiListFragment getInstance(int type, int pType) {
        ZhanShiListFragment fragment = new ZhanShiListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_TYPE, type);
        bundle.putInt(EXTRA_P_TYPE, pType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns the label for a type code; any unknown code gets the same label as TYPE_CAIYI.
     */
    public static String getTypeNameByType(int type) {
        switch (type) {
            case TYPE_WENXUE:
                return "我的文学";
            case TYPE_SHUHUA:
                return "我的书画";
            case TYPE_SHEYING:
                return "我的摄影";
            case TYPE_WEIDIANYING:
                return "我的微电影";
            case TYPE_CAIYI:
                return "我的才艺";
        }
        return "我的才艺";
    }

    /**
     * Binds each item's first cover image, title, publication date and click count. The isClicked
     * flag, set by the click handler, picks a lighter text colour for visited items and a darker
     * one for the rest.
     */
    private static class ItemAdapter extends BaseQuickAdapter<ZhanShiListResponse.Item, BaseViewHolder> {
        private ItemAdapter(int layoutResId, List<ZhanShiListResponse.Item> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ZhanShiListResponse.Item item) {
            // An empty cover list passes an empty string instead of indexing into the list.
            GlideUtils.load((ImageView) helper.getView(R.id.image), item.cover.isEmpty() ? "" : item.cover.get(0));
            helper.setText(R.id.title, item.title);
            helper.setText(R.id.date, item.publication_date);
            helper.setText(R.id.count, String.valueOf(item.click_times));
            if (item.isClicked) {
                helper.setTextColor(R.id.title, Color.parseColor("#D5D5D5"));
                helper.setTextColor(R.id.date, Color.parseColor("#D5D5D5"));
                helper.setTextColor(R.id.count, Color.parseColor("#D5D5D5"));
            } else {
                helper.setTextColor(R.id.title, Color.parseColor("#333333"));
                helper.setTextColor(R.id.date, Color.parseColor("#333333"));
                helper.setTextColor(R.id.count, Color.parseColor("#333333"));
            }
        }
    }
}
