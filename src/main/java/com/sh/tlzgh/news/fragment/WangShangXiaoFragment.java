/*
 * Shows one news list, chosen by a list code passed in the fragment arguments, as a
 * pull-to-refresh RecyclerView that pages in more items on scroll. Every load goes through
 * loadData: page 1 builds a fresh ItemAdapter and wires up load-more and item clicks, and later
 * pages append to that same adapter. The refresh listener, the reload view and the load-more
 * listener share mIsLoading and mCurrentPage, so a new request starts only when none is running.
 * onDestroyView cancels all requests together. Tapping an item that has a URL greys it out and
 * opens it in TBSNewsWebViewerActivity.
 */
package com.sh.tlzgh.news.fragment;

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

public class WangShangXiaoFragment extends Fragment {
    /**
     * Argument key that getInstance writes and onCreate reads back.
     */
    private static final String EXTRA_LIST_CODE = "extra_list_code";

    @BindView(R.id.reload)
    View mReloadView;
    @BindView(R.id.list)
    RecyclerView mList;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Last page that loaded successfully. It is 0 until the first page arrives, then set to 1 and
     * raised once per appended page, so load-more always asks for mCurrentPage + 1.
     */
    private int mCurrentPage = 0;
    private String mListCode;

    /**
     * True while a request is in flight. loadData refuses to start another while it is set, and
     * each success and error callback clears it.
     */
    private boolean mIsLoading = false;

    /**
     * Holds every list subscription so onDestroyView can cancel them in one call.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are read without a null check, so the fragment must be created through
        // getInstance.
        mListCode = getArguments().getString(EXTRA_LIST_CODE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_wang_shang_xiao, container, false);
        ButterKnife.bind(this, contentView);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // loadData returns false when another request is already running; this pull then
                // starts nothing of its own, so the spinner is stopped here.
                if (!loadData(1)) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        mList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts the first load as soon as the view is built.
        autoRefresh();
        return contentView;
    }

    /**
     * Turns on the spinner and loads page 1. Posting to the layout runs both on the main thread
     * after the current view setup has returned.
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

    @OnClick(R.id.reload)
    public void onReloadBtnClick(View view) {
        autoRefresh();
        // The reload view is shown only when page 1 fails before any adapter exists, so it is
        // hidden again once a retry begins.
        mReloadView.setVisibility(View.GONE);
    }

    /**
     * Starts loading the given page and returns true, or returns false without doing anything if a
     * request is already running. The network call runs on the io scheduler and the callbacks run
     * on the main thread. Page 1 replaces the whole adapter, and any other page is appended to the
     * existing one.
     */
    private boolean loadData(final int page) {
        if (mIsLoading) {
            return false;
        }
        mIsLoading = true;
        Flowable<CommonNewsListResponse> flowable = RetrofitUtils.getInstance()
                .getApiService()
                .getCommonNewsListResponse(GetRequestTemplate.getCommonNewsListParams(mListCode, page))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (page == 1) {
            mDisposables.add(flowable.subscribe(new Consumer<CommonNewsListResponse>() {
                @Override
                public void accept(CommonNewsListResponse value) throws Exception {
                    // If this throws, RxJava passes the exception to the error consumer below,
                    // which keeps the current list on screen.
                    CommonUtils.checkCode(value);
                    mCurrentPage = 1;
                    ItemAdapter adapter = new ItemAdapter(R.layout.item_index, value.result);
                    mList.setAdapter(adapter);
                    // Load-more is switched on only when the first page returned exactly 10 items;
                    // with fewer, the whole list has already arrived.
                    if (adapter.getData().size() == 10) {
                        adapter.setEnableLoadMore(true);
                        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                            @Override
                            public void onLoadMoreRequested() {
                                // If a request is still running, the load-more indicator is closed
                                // instead of starting a second, overlapping request.
                                if (mIsLoading) {
                                    ((ItemAdapter) mList.getAdapter()).loadMoreComplete();
                                } else {
                                    loadData(mCurrentPage + 1);
                                }
                            }
                        }, mList);
                        // Switches load-more back off when the first page does not fill the
                        // RecyclerView.
                        adapter.disableLoadMoreIfNotFullPage(mList);
                    }
                    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            ItemAdapter itemAdapter = (ItemAdapter) adapter;
                            // Items with an empty URL cannot be opened and only show a toast.
                            if (!TextUtils.isEmpty(itemAdapter.getData().get(position).url)) {
                                // Marking the item and refreshing makes convert redraw it in the
                                // grey read colour.
                                itemAdapter.getData().get(position).isClicked = true;
                                itemAdapter.notifyDataSetChanged();
                                TBSNewsWebViewerActivity.open(getContext(), itemAdapter.getData().get(position).title, itemAdapter.getData().get(position).url,
                                        String.valueOf(itemAdapter.getData().get(position).id), itemAdapter.getData().get(position).img_url);
                            } else {
                                Toast.makeText(getContext(), "抱歉，当前链接为空，加载失败", Toast.LENGTH_SHORT).show();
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
                    // No adapter means page 1 has never loaded, so the reload view is shown;
                    // otherwise the old list stays and only a toast appears.
                    if (mList.getAdapter() == null) {
                        mReloadView.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(getContext(), "加载失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                    mIsLoading = false;
                }
            }));
        } else {
            mDisposables.add(flowable.subscribe(new Consumer<CommonNewsListResponse>() {
                @Override
                public void accept(CommonNewsListResponse value) throws Exception {
                    ItemAdapter adapter = (ItemAdapter) mList.getAdapter();
                    // Only return_code 2000 counts as success. Any other code shows return_msg and
                    // marks load-more as failed, so the user can retry the same page.
                    if (value.return_code == 2000) {
                        // Example: with mCurrentPage 2, a page 3 of 10 items calls
                        // loadMoreComplete and sets mCurrentPage to 3, while a page of 4 items
                        // calls loadMoreEnd, which stops further requests.
                        if (value.result.size() < 10) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                        adapter.addData(value.result);
                        mCurrentPage++;
                    } else {
                        Toast.makeText(getContext(), value.return_msg, Toast.LENGTH_SHORT).show();
                        adapter.loadMoreFail();
                    }
                    mIsLoading = false;
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // mCurrentPage is left unchanged, so a retry asks for the same page again.
                    Logger.e(throwable.getMessage());
                    mIsLoading = false;
                    ((ItemAdapter) mList.getAdapter()).loadMoreFail();
                }
            }));
        }
        return true;
    }

    @Override
    public void onDestroyView() {
        // Cancelling the requests stops callbacks from touching views that are being torn down.
        // The flag is reset because a cancelled request never clears it.
        mDisposables.clear();
        mIsLoading = false;
        super.onDestroyView();
    }

    /**
     * Stores the list code in the arguments Bundle, where onCreate picks it up.
     */
    public static WangShangXiaoFragment getInstance(String listCode) {
        Bundle args = new Bundle();
        args.putString(EXTRA_LIST_CODE, listCode);
        WangShangXiaoFragment fragment = new WangShangXiaoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Binds each AllCmsInfo to one row: the image through GlideUtils, then the title, show time
     * and click count.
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
            // Both branches set the colour because a recycled holder keeps whatever colour it was
            // last given.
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
