/*
 * Shows the questionnaire list as a pull-to-refresh RecyclerView that pages in more items on
 * scroll. loadData is the single entry point: page 1 rebuilds the adapter and wires up load-more
 * and item clicks, and later pages append to that adapter. The refresh listener, the reload view
 * and the load-more listener share mIsLoading and mCurrentPage, so a new request starts only when
 * none is running. onDestroyView cancels every request. Tapping an open item fills the user's id
 * and password into its detail URL and opens the result in TBSNewsWebViewerActivity.
 */
package com.sh.tlzgh.news.fragment;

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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;
import com.sh.tlzgh.App;
import com.sh.tlzgh.R;
import com.sh.tlzgh.data.model.request.GetRequestTemplate;
import com.sh.tlzgh.data.model.response.WenJuanListResponse;
import com.sh.tlzgh.data.source.remote.RetrofitUtils;
import com.sh.tlzgh.news.TBSNewsWebViewerActivity;
import com.sh.tlzgh.util.AESHelper;
import com.sh.tlzgh.util.CommonUtils;
import com.sh.tlzgh.util.GlideUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class WenJuanListFragment extends Fragment {

    @BindView(R.id.reload)
    View mReloadView;
    @BindView(R.id.list)
    RecyclerView mList;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Last page loaded. It is set to 1 by a successful first load and raised once per appended
     * page, so load-more requests mCurrentPage + 1.
     */
    private int mCurrentPage = 0;

    /**
     * Guards against overlapping requests; every callback clears it.
     */
    private boolean mIsLoading = false;

    /**
     * Collects all list subscriptions so onDestroyView can cancel them together.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_zheng_ce_zi_xun, container, false);
        ButterKnife.bind(this, contentView);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // When a request is already running, this pull starts none, so the spinner is
                // stopped here.
                if (!loadData(1)) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        autoRefresh();
        return contentView;
    }

    @Override
    public void onDestroyView() {
        // Cancelling prevents callbacks from reaching views that are going away. The flag is reset
        // because a cancelled request never clears it.
        mDisposables.clear();
        mIsLoading = false;
        super.onDestroyView();
    }

    @OnClick(R.id.reload)
    public void onReloadBtnClick(View view) {
        autoRefresh();
        // The reload view appears only after a failed first load, so it is hidden once the retry
        // starts.
        mReloadView.setVisibility(View.GONE);
    }

    /**
     * Shows the spinner and loads page 1, posted so that both run on the main thread after view
     * setup has returned.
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
     * Returns false without doing anything while a request is running, and otherwise returns true
     * after subscribing. The network call runs on the io scheduler and the callbacks run on the
     * main thread. Page 1 replaces the adapter, and any other page appends to it.
     */
    private boolean loadData(final int page) {
        if (mIsLoading) {
            return false;
        }
        mIsLoading = true;
        Flowable<WenJuanListResponse> flowable = RetrofitUtils.getInstance()
                .getApiService()
                .getWenJuanList(GetRequestTemplate.getWenJuanListParams(page))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (page == 1) {
            mDisposables.add(flowable.subscribe(new Consumer<WenJuanListResponse>() {
                @Override
                public void accept(WenJuanListResponse value) throws Exception {
                    CommonUtils.checkCode(value);
                    // Skips all view work once the fragment has no activity.
                    if (getActivity() == null) {
                        return;
                    }
                    mCurrentPage = 1;
                    ItemAdapter adapter = new ItemAdapter(R.layout.item_wenjuan, value.result);
                    mList.setAdapter(adapter);
                    // Load-more is enabled only when the first page holds exactly 10 items; a
                    // shorter page means nothing more is left to fetch.
                    if (adapter.getData().size() == 10) {
                        adapter.setEnableLoadMore(true);
                        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                            @Override
                            public void onLoadMoreRequested() {
                                // A load-more that arrives during another request just closes its
                                // indicator, rather than starting a second request.
                                if (mIsLoading) {
                                    ((ItemAdapter) mList.getAdapter()).loadMoreComplete();
                                } else {
                                    loadData(mCurrentPage + 1);
                                }
                            }
                        }, mList);
                        // Switches load-more back off when the first page does not fill the list.
                        adapter.disableLoadMoreIfNotFullPage(mList);
                    }
                    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            ItemAdapter itemAdapter = (ItemAdapter) adapter;
                            // Clicks do nothing unless the item's state equals exactly this
                            // string.
                            if (!TextUtils.equals("未参加", itemAdapter.getData().get(position).state)) {
                                return;
                            }
                            if (!TextUtils.isEmpty(itemAdapter.getData().get(position).detail_url)) {
                                // Replaces the {uid} and {pwd} placeholders with the logged-in
                                // user's uid and the decrypted stored password.
                                String url = itemAdapter.getData().get(position).detail_url
                                        .replace("{uid}", String.valueOf(App.getInstance().getLoginInfo().uid))
                                        .replace("{pwd}", AESHelper.decrypt(App.getInstance().getLoginInfo().password));
                                TBSNewsWebViewerActivity.onlyOpenUrl(getActivity(), itemAdapter.getData().get(position).q_title, url);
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
                    if (getActivity() == null) {
                        return;
                    }
                    // Without an adapter no page has loaded yet, so the reload view is offered;
                    // otherwise the list stays and a toast appears.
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
            mDisposables.add(flowable.subscribe(new Consumer<WenJuanListResponse>() {
                @Override
                public void accept(WenJuanListResponse value) throws Exception {
                    ItemAdapter adapter = (ItemAdapter) mList.getAdapter();
                    // Only return_code 2000 is treated as success; any other code shows return_msg
                    // and marks load-more as failed.
                    if (value.return_code == 2000) {
                        // Example: page 3 returning 10 items calls loadMoreComplete and sets
                        // mCurrentPage to 3, whereas 6 items calls loadMoreEnd and no further
                        // pages are requested.
                        if (value.result.size() < 10) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                        adapter.addData(value.result);
                        mCurrentPage++;
                    } else {
                        Toast.makeText(getActivity(), value.return_msg, Toast.LENGTH_SHORT).show();
                        adapter.loadMoreFail();
                    }
                    mIsLoading = false;
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // mCurrentPage is unchanged, so a retry requests the same page.
                    Logger.e(throwable.getMessage());
                    mIsLoading = false;
                    ((ItemAdapter) mList.getAdapter()).loadMoreFail();
                }
            }));
        }
        return true;
    }

    /**
     * Binds a questionnaire item to its row: image, title, show time, join count and state text.
     */
    private static class ItemAdapter extends BaseQuickAdapter<WenJuanListResponse.Item, BaseViewHolder> {
        private ItemAdapter(int layoutResId, List<WenJuanListResponse.Item> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, WenJuanListResponse.Item item) {
            GlideUtils.load((ImageView) helper.getView(R.id.image), item.img_url);
            helper.setText(R.id.title, item.q_title);
            helper.setText(R.id.date, item.show_time);
            helper.setText(R.id.count, String.valueOf(item.join_count));
            helper.setText(R.id.status, item.state);
            // Sets enabled in both branches because recycled holders keep their previous enabled
            // state.
            if (TextUtils.equals(item.state, "已参加")) {
                helper.getView(R.id.status).setEnabled(false);
            } else {
                helper.getView(R.id.status).setEnabled(true);
            }
        }
    }
}
