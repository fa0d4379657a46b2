/*
 * Shows a paged list of items from a remote API in a RecyclerView, with pull-to-refresh and
 * load-more. onCreateView binds the views and calls autoRefresh, which calls loadData(1). A
 * first-page load replaces the list with a new adapter that has a header view. Later pages append
 * to that same adapter. The mIsLoading flag is shared by both paths and by the refresh and
 * load-more listeners so that only one request runs at a time, and every subscription goes into
 * mDisposables, which onDestroyView clears.
 */
package com.sh.tlzgh.news.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;
import com.sh.tlzgh.R;
import com.sh.tlzgh.data.model.request.GetRequestTemplate;
import com.sh.tlzgh.data.model.response.LuJuJinDianZiResponse;
import com.sh.tlzgh.data.source.remote.RetrofitUtils;
import com.sh.tlzgh.util.CommonUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Locale;

public class LuJuJinDianZiFragment extends Fragment {

    @BindView(R.id.list)
    RecyclerView mList;
    @BindView(R.id.reload)
    View mReloadView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Last page shown. A first-page load sets it to 1 and each appended page increments it, so
     * load-more always asks for mCurrentPage + 1.
     */
    private int mCurrentPage = 0;
    /**
     * Set before a request starts and cleared in every success and error consumer; while it is
     * true, loadData starts nothing and returns false.
     */
    private boolean mIsLoading = false;
    /**
     * Holds every request subscription so onDestroyView can cancel pending callbacks before they
     * touch views that are no longer bound.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    public LuJuJinDianZiFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.fragment_lu_ju_jin_dian_zi, container, false);
        ButterKnife.bind(this, root);

        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A false result means a request is already running and no new one was started, so
                // the spinner from this pull is stopped here.
                if (!loadData(1)) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        mList.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Loads the first page as soon as the view is created.
        autoRefresh();

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear() disposes the subscriptions but keeps the container usable for the next view.
        // Resetting the flag lets a recreated view start its first load even if a request was cut
        // off here.
        mDisposables.clear();
        mIsLoading = false;
    }

    private void autoRefresh() {
        // Posting defers the work until the refresh layout can run it, so the spinner is shown
        // before page 1 is requested.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                loadData(1);
            }
        });
    }

    /**
     * Requests one 1-based page and returns true, or returns false at once if a request is in
     * flight. Page 1 builds a new adapter, and any other page appends to the current one.
     */
    private boolean loadData(int page) {
        if (mIsLoading) return false;
        mIsLoading = true;

        Flowable<LuJuJinDianZiResponse> luJuJinDianZiResponseFlowable = RetrofitUtils.getInstance().getApiService()
                .getLuJuJinDianZi(GetRequestTemplate.getLuJuJinDianZiListParams(page))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        if (page == 1) {
            mDisposables.add(luJuJinDianZiResponseFlowable.subscribe(new Consumer<LuJuJinDianZiResponse>() {
                @Override
                public void accept(LuJuJinDianZiResponse luJuJinDianZiResponse) throws Exception {
                    CommonUtils.checkCode(luJuJinDianZiResponse);

                    View holder = View.inflate(getActivity(), R.layout.jindianzi_holder, null);

                    mCurrentPage = 1;
                    final ItemAdapter itemAdapter = new ItemAdapter(R.layout.item_jin_dian_zi, luJuJinDianZiResponse.result);
                    itemAdapter.addHeaderView(holder);
                    mList.setAdapter(itemAdapter);

                    // Load-more is enabled only when the first page holds exactly 10 items. For
                    // example, 7 items means no second page is ever requested.
                    if (itemAdapter.getData().size() == 10) {
                        itemAdapter.setEnableLoadMore(true);
                        itemAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                            @Override
                            public void onLoadMoreRequested() {
                                // If another request, such as a pull-to-refresh, is running, the
                                // load-more footer is finished at once so the adapter can ask
                                // again later.
                                if ((mIsLoading)) {
                                    ((ItemAdapter)mList.getAdapter()).loadMoreComplete();
                                    return;
                                }
                                loadData(mCurrentPage + 1);
                            }
                        }, mList);
                        // Turns load-more back off when the 10 rows do not fill the RecyclerView.
                        itemAdapter.disableLoadMoreIfNotFullPage(mList);
                    }

                    itemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            ItemAdapter clickedAdapter = (ItemAdapter) adapter;
                        }
                    });

                    mSwipeRefreshLayout.setRefreshing(false);

                    mReloadView.setVisibility(View.GONE);
                    mIsLoading = false;
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    Logger.e(throwable.getMessage());
                    // With no adapter, no list was ever shown, so the reload view takes its place.
                    // Otherwise the old list stays and only a short toast is shown.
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
            mDisposables.add(luJuJinDianZiResponseFlowable.subscribe(new Consumer<LuJuJinDianZiResponse>() {
                @Override
                public void accept(LuJuJinDianZiResponse luJuJinDianZiResponse) throws Exception {
                    // Pages after 1 are requested only from the load-more listener of an adapter
                    // set by a page-1 success, so an adapter is present here.
                    ItemAdapter itemAdapter = (ItemAdapter) mList.getAdapter();
                    // Only return code 2000 is treated as success. Any other code shows return_msg
                    // and marks load-more as failed so the footer offers a retry.
                    if (luJuJinDianZiResponse.return_code == 2000) {
                        // A page with fewer than 10 items is the last one. For example, 4 items
                        // ends load-more, while 10 items leaves it open for the next page.
                        if (luJuJinDianZiResponse.result.size() < 10) {
                            itemAdapter.loadMoreEnd();
                        } else {
                            itemAdapter.loadMoreComplete();
                        }
                        itemAdapter.addData(luJuJinDianZiResponse.result);
                        // The page counter advances only after a successful append, so a failed
                        // page is requested again with the same number.
                        mCurrentPage++;
                    } else {
                        Toast.makeText(getActivity(), luJuJinDianZiResponse.return_msg, Toast.LENGTH_SHORT).show();
                        itemAdapter.loadMoreFail();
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
     * The reload view is shown only after a first-page error with no list. Clicking it retries
     * page 1 with the spinner and hides the view.
     */
    @OnClick(R.id.reload)
    public void onReloadBtnClick(View view) {
        autoRefresh();
        mReloadView.setVisibility(View.GONE);
    }

    /**
     * Fills each row from one item, and hides the status view on every row.
     */
    private static class ItemAdapter extends BaseQuickAdapter<LuJuJinDianZiResponse.Item, BaseViewHolder> {

        private ItemAdapter(int layoutResId, List<LuJuJinDianZiResponse.Item> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, LuJuJinDianZiResponse.Item item) {
            helper.setText(R.id.title, item.idea_content);
            helper.setText(R.id.date, item.show_time);
            // For example, unit "A" and author "B" give "A:  B", with two spaces after the colon.
            helper.setText(R.id.author_unit, String.format(Locale.getDefault(), "%s:  %s", item.unit, item.author));
            helper.setText(R.id.jifen, String.format(Locale.getDefault(), "奖励积分:  %d积分", item.integral));
            helper.getView(R.id.status).setVisibility(View.GONE);
        }
    };
}
