/*
 * Shows a paged news list with an optional auto-scrolling banner header, loaded by two remote
 * calls chosen by codes from the launching intent. The first automatic load, a swipe-to-refresh
 * and the reload button all call loadData with page 1. That fetches the banner and the first list
 * page together and hands the pair to initShowAdapter. Scrolling to the end calls loadData with
 * the next page, which appends to the same adapter. The mIsLoading flag is shared by both paths so
 * only one request runs at a time, and each success and error callback must clear it.
 */
package com.sh.tlzgh.news;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.demono.AutoScrollViewPager;
import com.orhanobut.logger.Logger;
import com.sh.tlzgh.R;
import com.sh.tlzgh.adapter.AllCmsAdapter;
import com.sh.tlzgh.adapter.ComNewsBannerPagerAdapter;
import com.sh.tlzgh.base.BaseActivity;
import com.sh.tlzgh.data.AllCmsInfo;
import com.sh.tlzgh.data.model.request.GetRequestTemplate;
import com.sh.tlzgh.data.model.response.CommonNewsBannerResponse;
import com.sh.tlzgh.data.model.response.CommonNewsListResponse;
import com.sh.tlzgh.data.source.remote.RetrofitUtils;
import com.sh.tlzgh.util.CommonUtils;
import com.sh.tlzgh.util.ViewUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedHashMap;

import me.relex.circleindicator.CircleIndicator;

/**
 * 全部新闻
 */
public class AllNewsListActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView mTitleView;
    @BindView(R.id.list)
    RecyclerView mList;
    @BindView(R.id.reload)
    View mReloadView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Codes read from the intent. The list code picks the list request parameters and the banner
     * code goes to the banner request; either is null if its extra is missing.
     */
    private String mListCode;
    private String mBannerCode;
    /**
     * Last list page shown. It is set to 1 after a first-page load and raised by one after each
     * appended page, so load-more always asks for mCurrentPage + 1.
     */
    private int mCurrentPage = 0;
    /**
     * Set at the start of loadData and cleared when its result or error is handled. It keeps a
     * refresh and a load-more from overlapping.
     */
    private boolean mIsLoading = false;
    /**
     * Holds every request subscription so onDestroy can cancel them all at once.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    AllCmsAdapter itemAdapter;
    /**
     * Intent extra keys written by open and read in onCreate.
     */
    public static final String EXTRA_LIST_CODE = "extra_list_code";
    public static final String EXTRA_BANNER_CODE = "extra_banner_code";
    public static final String EXTRA_NAME = "extra_name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_news_list);
        ButterKnife.bind(this);
        if (getIntent() != null) {
            mListCode = getIntent().getStringExtra(EXTRA_LIST_CODE);
            mBannerCode = getIntent().getStringExtra(EXTRA_BANNER_CODE);
        }
        initProgressDialog("正在加载...");
        setShowTitle(getIntent().getStringExtra(EXTRA_NAME));
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // loadData returns false when a request is already running. No callback will then
                // stop the spinner the gesture started, so it is stopped here.
                boolean canRefresh = loadData(1);
                if (!canRefresh) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        mList.setLayoutManager(new LinearLayoutManager(this));
        autoRefresh();
        mProgressDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The pager exists only after a non-empty banner response, so it may still be null.
        // Auto-scroll runs only while the screen is resumed.
        if (topViewPager != null) {
            topViewPager.startAutoScroll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (topViewPager != null) {
            topViewPager.stopAutoScroll();
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing first means no pending response can touch views or the adapter after
        // destruction.
        mDisposables.dispose();
        super.onDestroy();
    }

    private void autoRefresh() {
        // Posted to the view's queue so the spinner and the first load run after the current call
        // returns.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                loadData(1);
            }
        });
    }

    /**
     * Starts a request for the given page and reports whether it did. Page 1 replaces the list and
     * the banner; any other page appends. It returns false without side effects when mIsLoading is
     * set.
     */
    private boolean loadData(final int page) {
        if (mIsLoading) {
            //如果当前正在读取，不请求数据
            return false;
        } else {
            mIsLoading = true;
        }
        LinkedHashMap<String, String> map;
        if (TextUtils.equals("42", mListCode)) {
            //乐学堂
            map = GetRequestTemplate.getLeXueTangNewsListParams(page);
        } else {
            map = GetRequestTemplate.getCommonNewsListParams(mListCode, page);
        }
        // Only built here; nothing is sent until one of the branches below subscribes to it.
        Flowable<CommonNewsListResponse> commonNewsListResponseFlowable = RetrofitUtils.getInstance().getApiService()
                .getCommonNewsListResponse(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        if (page == 1) {
            // zip waits for both responses and emits one CombinedResponse. If either request
            // fails, the error handler runs instead and neither result is shown.
            final Flowable<CommonNewsBannerResponse> commonNewsBannerResponseFlowable = RetrofitUtils.getInstance().getApiService()
                    .getCommonNewsBannerResponse(GetRequestTemplate.getCommonNewsBannerParams(mBannerCode))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            //第一页的时候请求banner和列表
            mDisposables.add(Flowable.zip(commonNewsBannerResponseFlowable, commonNewsListResponseFlowable, (commonNewsBannerResponse, commonNewsListResponse) -> new CombinedResponse(commonNewsBannerResponse, commonNewsListResponse))
                    .subscribe(this::initShowAdapter,
                            throwable -> {
                                // A null adapter means no first page has ever been shown, so the
                                // reload view replaces the empty list. Otherwise the old list
                                // stays and only a toast appears.
                                if (mList.getAdapter() == null) {
                                    mReloadView.setVisibility(View.VISIBLE);
                                } else {
                                    showToast("加载失败，请重试");
                                }
                                mSwipeRefreshLayout.setRefreshing(false);
                                mIsLoading = false;
                                mProgressDialog.dismiss();
                            }));

        } else {
            mDisposables.add(commonNewsListResponseFlowable
                    .subscribe(new Consumer<CommonNewsListResponse>() {
                        @Override
                        public void accept(CommonNewsListResponse response) throws Exception {
                            if (response.return_code == 2000) {
                                // A full page has 10 items. A short page, for example 7 items,
                                // ends load-more for good, while exactly 10 leaves it open for the
                                // next page.
                                if (response.result.size() < 10) {
                                    itemAdapter.loadMoreEnd();
                                } else {
                                    itemAdapter.loadMoreComplete();
                                }
                                itemAdapter.addData(response.result);
                                mCurrentPage++;
                            } else {
                                showToast(response.return_msg);
                                // On a non-success code the page counter is left unchanged, so a
                                // retry asks for the same page again.
                                itemAdapter.loadMoreFail();
                            }
                            mIsLoading = false;
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) throws Exception {
                            // Network errors only log, release the guard and put the footer into
                            // its failed state.
                            Logger.e(e.getMessage());
                            mIsLoading = false;
                            itemAdapter.loadMoreFail();
                        }
                    }));
        }
        return true;
    }

    /**
     * Applies a first-page result: it fills or replaces the list, rebuilds the banner header and
     * sets up load-more. The adapter and the pager view are created once and reused on later
     * refreshes.
     */
    private void initShowAdapter(CombinedResponse response) {
        CommonUtils.checkCode(response.mCommonNewsListResponse);
        // Resets paging so the next load-more requests page 2.
        mCurrentPage = 1;
        if (itemAdapter == null) {
            itemAdapter = new AllCmsAdapter(baseContext, response.mCommonNewsListResponse.result);
            itemAdapter.setOnItemClickListener((adapter, view, position) -> {
                // Items without a url are not opened. A clicked item is flagged isClicked and the
                // list redrawn before it opens in the web viewer.
                if (!TextUtils.isEmpty(itemAdapter.getData().get(position).url)) {
                    itemAdapter.getData().get(position).isClicked = true;
                    itemAdapter.notifyDataSetChanged();
                    TBSNewsWebViewerActivity.open(baseContext, itemAdapter.getData().get(position).title, itemAdapter.getData().get(position).url, String.valueOf(itemAdapter.getData().get(position).id), itemAdapter.getData().get(position).img_url);
                } else {
                    showToast("抱歉，当前链接为空，加载失败");
                }

            });
        } else {
            itemAdapter.setNewData(response.mCommonNewsListResponse.result);
        }
        // Headers are cleared and re-added below so repeated refreshes don't stack copies of the
        // banner. If a later banner response fails or is empty, the pager built earlier is still
        // re-added with its old pages.
        itemAdapter.removeAllHeaderView();
        if (response.mCommonNewsBannerResponse.return_code == 2000 && !response.mCommonNewsBannerResponse.result.isEmpty()) {
            if (pagerView == null) {
                pagerView = View.inflate(baseContext, R.layout.auto_scroll_pager, null);
                // Keeps the banner at a 16:9 ratio to the screen width, truncated to int. For
                // example, a width of 1080 gives 1080 / 16 * 9 = 607.5, so 607 px.
                int height = (int) (ViewUtils.getScreenWidthInPixels(baseContext) * 1.0F / 16 * 9);
                pagerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                topViewPager = (AutoScrollViewPager) pagerView.findViewById(R.id.view_pager);
                circleIndicator = (CircleIndicator) pagerView.findViewById(R.id.indicator);
            }

            topViewPager.setAdapter(new ComNewsBannerPagerAdapter(baseContext, response.mCommonNewsBannerResponse.result, (v, item) -> {
                AllCmsInfo info = (AllCmsInfo) item;
                TBSNewsWebViewerActivity.open(baseContext, info.title, info.url, info.id, info.img_url);
            }));
            // Data can arrive after onResume has already run and found no pager. Scrolling
            // therefore starts here only if the screen is resumed now; after that, onPause and
            // onResume manage it.
            if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                topViewPager.startAutoScroll();
            }
            circleIndicator.setViewPager(topViewPager);
        }
        if (pagerView != null) {
            itemAdapter.addHeaderView(pagerView);
        }
        mList.setAdapter(itemAdapter);
        // Load-more is turned on only when the first page has exactly 10 items; a shorter first
        // page means there is nothing more to fetch.
        if (itemAdapter.getData().size() == 10) {
            itemAdapter.setEnableLoadMore(true);
            itemAdapter.setOnLoadMoreListener(() -> {
                // If a request is already running, the footer is reset instead of starting a
                // second one.
                if (mIsLoading) {
                    itemAdapter.loadMoreComplete();
                } else {
                    loadData(mCurrentPage + 1);
                }
            }, mList);
            // Turns load-more back off when the loaded items do not fill the list.
            itemAdapter.disableLoadMoreIfNotFullPage(mList);
        } else {
            itemAdapter.setEnableLoadMore(false);
        }
        // Clears every loading indicator and the reload view, and releases the mIsLoading guard
        // taken in loadData.
        mSwipeRefreshLayout.setRefreshing(false);
        mReloadView.setVisibility(View.GONE);
        mIsLoading = false;
        mProgressDialog.dismiss();
    }

    @OnClick(R.id.back_btn)
    public void onBackBtnClick(View view) {
        finish();
    }

    @OnClick(R.id.reload)
    public void onReloadBtnClick(View view) {
        // Takes the same path as the first load: it shows the spinner and requests page 1.
        autoRefresh();
        mReloadView.setVisibility(View.GONE);
    }

    /**
     * Banner views, created on the first non-empty banner response and null before it.
     */
    AutoScrollViewPager topViewPager;
    View pagerView = null;
    CircleIndicator circleIndicator = null;

    /**
     * Pairs the banner and list responses so zip can emit them as one value.
     */
    private static class CombinedResponse {
        private CommonNewsBannerResponse mCommonNewsBannerResponse;
        private CommonNewsListResponse mCommonNewsListResponse;

        public CombinedResponse(CommonNewsBannerResponse mCommonNewsBannerResponse, CommonNewsListResponse mCommonNewsListResponse) {
            this.mCommonNewsBannerResponse = mCommonNewsBannerResponse;
            this.mCommonNewsListResponse = mCommonNewsListResponse;
        }
    }

    /**
     * Starts the screen with its title and both codes stored under the EXTRA keys read in
     * onCreate.
     */
    public static void open(Context context, String name, String listCode, String bannerCode) {
        Intent intent = new Intent(context, AllNewsListActivity.class);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_LIST_CODE, listCode);
        intent.putExtra(EXTRA_BANNER_CODE, bannerCode);
        context.startActivity(intent);

    }
}
