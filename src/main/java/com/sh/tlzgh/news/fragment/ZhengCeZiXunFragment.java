/*
 * Shows the news items of one fixed column as a paged list with pull-to-refresh, and opens a
 * tapped item in the web viewer. onCreateView binds the views and posts autoRefresh, which calls
 * loadData(1). Page 1 builds a fresh ItemAdapter, and later pages append to it. Each request gets
 * its parameters from GetRequestTemplate for column "5301" and a page number, and mIsLoading keeps
 * refresh, reload and load more from overlapping. Page-1 responses go through
 * CommonUtils.checkCode, while later pages compare return_code with 2000 directly.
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
import com.sh.tlzgh.data.AllCmsInfo;
import com.sh.tlzgh.data.model.request.GetRequestTemplate;
import com.sh.tlzgh.data.model.response.CommonNewsListResponse;
import com.sh.tlzgh.data.source.remote.RetrofitUtils;
import com.sh.tlzgh.news.TBSNewsWebViewerActivity;
import com.sh.tlzgh.util.CommonUtils;
import com.sh.tlzgh.util.GlideUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 栏目ID 5301：政策咨询
 */
public class ZhengCeZiXunFragment extends Fragment {

    /**
     * Last page that loaded: a successful first page sets it to 1, and it advances only after a
     * later page succeeds.
     */
    private int mCurrentPage = 0;
    /**
     * Set before each request and cleared in all four callbacks and when the view is destroyed.
     * loadData won't start a new request while it is true.
     */
    private boolean mIsLoading = false;
    /**
     * Holds the request subscriptions so onDestroyView can cancel them together.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    @BindView(R.id.list)
    RecyclerView mList;
    @BindView(R.id.reload)
    View mReloadView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zheng_ce_zi_xun, container, false);
        ButterKnife.bind(this, view);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // loadData refuses a pull while a request runs, so the spinner is stopped here.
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
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling keeps late responses away from the old views; resetting the guard lets the
        // next onCreateView start its own load.
        mDisposables.clear();
        mIsLoading = false;
    }

    @OnClick(R.id.reload)
    public void onReloadBtnClick(View view) {
        // Restarts the page-1 load; the reload view stays hidden unless that load fails again
        // before any list exists.
        autoRefresh();
        mReloadView.setVisibility(View.GONE);
    }

    /**
     * setRefreshing(true) does not call the refresh listener, so the load is started here by hand;
     * posting defers it until the view's message queue runs.
     */
    private void autoRefresh() {
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                loadData(1);
            }
        });
    }

    /**
     * Returns false without a request when one is already running; otherwise it starts fetching
     * the given page and returns true. Page 1 replaces the adapter, and later pages expect a
     * page-1 load to have set it already.
     */
    private boolean loadData(int page) {
        if (mIsLoading) {
            return false;
        }
        mIsLoading = true;
        // The request runs on the IO scheduler and its callbacks run on the main thread.
        Flowable<CommonNewsListResponse> flowable = RetrofitUtils.getInstance().getApiService().getCommonNewsListResponse(GetRequestTemplate.getCommonNewsListParams("5301", page))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        if (page == 1) {
            mDisposables.add(flowable.subscribe(new Consumer<CommonNewsListResponse>() {
                @Override
                public void accept(CommonNewsListResponse response) throws Exception {
                    // If checkCode throws, RxJava cancels the subscription and passes the
                    // exception to the Throwable consumer below, which shows the reload view or a
                    // toast.
                    CommonUtils.checkCode(response);
                    mCurrentPage = 1;
                    // A successful first page resets paging and replaces the adapter, which drops
                    // any earlier items.
                    ItemAdapter adapter = new ItemAdapter(R.layout.item_index, response.result);
                    mList.setAdapter(adapter);
                    // Load more is set up only for a full first page of 10. For example, 6 items
                    // leave the list with no load-more footer.
                    if (adapter.getData().size() == 10) {
                        adapter.setEnableLoadMore(true);
                        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                            @Override
                            public void onLoadMoreRequested() {
                                if (mIsLoading) {
                                    // 防止快速移动列表造成多次loadmore
                                    ((ItemAdapter) mList.getAdapter()).loadMoreComplete();
                                } else {
                                    // Requests the page after the last one that succeeded.
                                    loadData(mCurrentPage + 1);
                                }
                            }
                        }, mList);
                        // Turns load more back off when the first page doesn't fill the screen, so
                        // it isn't triggered right away.
                        adapter.disableLoadMoreIfNotFullPage(mList);
                    }
                    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // Only items with a non-empty url open the viewer. The tapped item is
                            // marked clicked and redrawn, then its title, url, id (as text) and
                            // image url are passed on.
                            if (!TextUtils.isEmpty(((ItemAdapter) adapter).getData().get(position).url)) {
                                ((ItemAdapter) adapter).getData().get(position).isClicked = true;
                                adapter.notifyDataSetChanged();
                                TBSNewsWebViewerActivity.open(getActivity(), ((ItemAdapter) adapter).getData().get(position).title,
                                        ((ItemAdapter) adapter).getData().get(position).url, String.valueOf(((ItemAdapter) adapter).getData().get(position).id),
                                        ((ItemAdapter) adapter).getData().get(position).img_url);
                            } else {
                                Toast.makeText(getActivity(), "抱歉，当前链接为空，加载失败", Toast.LENGTH_SHORT).show();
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
                    // With no list yet, the reload view is the only way to retry; otherwise a
                    // toast appears and the old list stays visible.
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
            mDisposables.add(flowable.subscribe(new Consumer<CommonNewsListResponse>() {
                @Override
                public void accept(CommonNewsListResponse response) throws Exception {
                    ItemAdapter adapter = ((ItemAdapter) mList.getAdapter());
                    // Later pages treat return_code 2000 as success without calling checkCode. A
                    // page with fewer than 10 items ends paging; for example, 4 items on page 3
                    // call loadMoreEnd. A full page keeps load more on.
                    if (response.return_code == 2000) {
                        if (response.result.size() < 10) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                        adapter.addData(response.result);
                        mCurrentPage++;
                    } else {
                        Toast.makeText(getActivity(), response.return_msg, Toast.LENGTH_SHORT).show();
                        // mCurrentPage stays the same, so a retry asks for the same page.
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
     * Binds each item's image url, title, show time and click count, with a lighter text colour
     * for items the click handler marked isClicked.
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
            helper.setText(R.id.count, String.valueOf(item.click_count));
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
