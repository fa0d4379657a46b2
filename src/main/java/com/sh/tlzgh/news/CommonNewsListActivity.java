/*
 * Shows a titled, pull-to-refresh news list whose list code and banner code come from the
 * launching intent. The first page of list items and the banner items are fetched together and
 * built into the adapter, together with header rows that depend on the list code. Later pages are
 * appended by the adapter's load-more callback. mIsLoading is shared by refresh, reload and
 * load-more, so only one request runs at a time. mCurrentPage records how many pages have been
 * appended.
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
import com.sh.tlzgh.activity.XinLiMainActivity;
import com.sh.tlzgh.adapter.AllCmsAdapter;
import com.sh.tlzgh.adapter.ComNewsBannerPagerAdapter;
import com.sh.tlzgh.base.BaseActivity;
import com.sh.tlzgh.data.AllCmsInfo;
import com.sh.tlzgh.data.model.request.GetRequestTemplate;
import com.sh.tlzgh.data.model.response.CommonNewsBannerResponse;
import com.sh.tlzgh.data.model.response.CommonNewsListResponse;
import com.sh.tlzgh.data.source.remote.RetrofitUtils;
import com.sh.tlzgh.util.AppUrlsUtils;
import com.sh.tlzgh.util.CommonUtils;
import com.sh.tlzgh.util.InternalStatisticsUtils;
import com.sh.tlzgh.util.ViewUtils;
import com.sh.tlzgh.view.ViewConfigUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedHashMap;

import me.relex.circleindicator.CircleIndicator;

public class CommonNewsListActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView mTitleView;
    @BindView(R.id.list)
    RecyclerView mList;

    @BindView(R.id.reload)
    View mReloadView;

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Both codes come from intent extras. mListCode picks the request parameters, which header
     * rows are added and whether load-more is allowed.
     */
    private String mListCode;
    private String mBannerCode;

    /**
     * Set to 1 each time the first page is built and raised by one after each later page succeeds.
     * Load-more asks for mCurrentPage + 1.
     */
    private int mCurrentPage = 0;

    /**
     * Set when a request starts. Cleared by whichever success or error callback ends it, so
     * loadData refuses a second request until then.
     */
    private boolean mIsLoading = false;

    public static final String EXTRA_NAME = "extra_name";
    public static final String EXTRA_LIST_CODE = "extra_list_code";
    public static final String EXTRA_BANNER_CODE = "extra_banner_code";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_common_news_list);
        ButterKnife.bind(this);

        // The codes stay null when there is no intent. Later requests are then built with null
        // codes.
        if (getIntent() != null) {
            mListCode = getIntent().getStringExtra(EXTRA_LIST_CODE);
            mBannerCode = getIntent().getStringExtra(EXTRA_BANNER_CODE);
        }

        initProgressDialog("正在加载...");
        setShowTitle(getIntent().getStringExtra(EXTRA_NAME));

        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(
                R.color.colorPrimary));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                //是否正在加载
                if (!loadData(1)) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        mList.setLayoutManager(new LinearLayoutManager(this));

        // The first page loads with the modal progress dialog rather than the swipe spinner. The
        // dialog is dismissed in initShowAdapter or in the error callback.
        loadData(1);
        mProgressDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (topViewPager != null)
            topViewPager.startAutoScroll();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (topViewPager != null)
            topViewPager.stopAutoScroll();
    }

    /**
     * Fetches a URL using only the common uid parameters. If return_code is 2000, the result
     * string opens in the web viewer and a statistics event is recorded. Any other code shows the
     * server message. A network error shows a generic toast. The dialog is dismissed on every
     * path.
     */
    private void fetchLeXiangZiYuan() {
        mProgressDialog.show();
        RetrofitUtils.getInstance().getApiService().getLeXiangZiYuan(GetRequestTemplate.getCommonParamsOnlyUid()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
            CommonUtils.checkCode(response);
            mProgressDialog.dismiss();
            if (response.return_code == 2000) {
                TBSNewsWebViewerActivity.onlyOpenUrl(this, "乐享资源", response.result);
                InternalStatisticsUtils.statisticEvent("乐享资源");
            } else {
                showToast(response.return_msg);
            }
        }, error -> {
            mProgressDialog.dismiss();
            showToast("抱歉，加载失败，请重试");
        });
    }

    private void autoRefresh() {
        // The refresh is posted to the layout's message queue, so the spinner is switched on and
        // the load started after the current call returns.
        mSwipeRefreshLayout.post(new Runnable() {

            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                loadData(1);
            }
        });
    }

    /**
     * Returns false without doing anything while another request is running, and true once a
     * request has been started. Page 1 replaces the whole content, and any other page appends to
     * the existing adapter.
     */
    private boolean loadData(int page) {
        if (mIsLoading) {
            return false;
        }

        mIsLoading = true;
        LinkedHashMap<String, String> params;
        // List code "42" builds its parameters with a dedicated builder. Every other code passes
        // the code and page to the common builder.
        if (TextUtils.equals("42", mListCode)) {
            params = GetRequestTemplate.getLeXueTangNewsListParams(page);
        } else {
            params = GetRequestTemplate.getCommonNewsListParams(mListCode, page);
        }

        Flowable<CommonNewsListResponse> commonNewsListResponseFlowable = RetrofitUtils.getInstance().getApiService().getCommonNewsListResponse(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        if (page == 1) {
            // zip emits only after both the banner and the list responses arrive. If either one
            // fails, the single error callback runs and no partial content is shown.
            Flowable.zip(RetrofitUtils.getInstance().getApiService().getCommonNewsBannerResponse(GetRequestTemplate.getCommonNewsBannerParams(mBannerCode)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                    commonNewsListResponseFlowable, (bannerResponse, listResponse) -> new CombinedResponse(bannerResponse, listResponse)).subscribe(combinedResponse -> initShowAdapter(combinedResponse), throwable -> {
                // When there is no adapter yet, the screen is empty, so the reload view is shown.
                // When there is one, the old content stays and only a toast appears.
                if (mList.getAdapter() == null) {
                    mReloadView.setVisibility(View.VISIBLE);
                } else {
                    showToast("加载失败，请重试");
                }
                mSwipeRefreshLayout.setRefreshing(false);
                mIsLoading = false;
                mProgressDialog.dismiss();
                Logger.e(throwable.getMessage());
            });
        } else {
            commonNewsListResponseFlowable.subscribe((Consumer<CommonNewsListResponse>) commonNewsListResponse -> {

                if (commonNewsListResponse.return_code == 2000) {
                    // Pages hold 10 items, so a short page means the list is exhausted. For
                    // example, a page of 7 calls loadMoreEnd and no further page is requested,
                    // while a page of 10 keeps load-more armed.
                    if (commonNewsListResponse.result.size() < 10) {
                        itemAdapter.loadMoreEnd();
                    } else {
                        itemAdapter.loadMoreComplete();
                    }
                    itemAdapter.addData(commonNewsListResponse.result);
                    // The counter is raised only on success. A failed page is therefore asked for
                    // again with the same number on the next load-more.
                    mCurrentPage += 1;
                } else {
                    showToast(commonNewsListResponse.return_msg);
                    itemAdapter.loadMoreFail();
                }
                mIsLoading = false;
            }, (Consumer<Throwable>) throwable -> {
                Logger.e(throwable.getMessage());
                mIsLoading = false;
                itemAdapter.loadMoreFail();
            });
        }

        return true;
    }

    /**
     * Created on the first successful page-1 load and reused afterwards. The page > 1 callbacks
     * assume it already exists.
     */
    AllCmsAdapter itemAdapter;

    /**
     * Builds or refreshes the screen from a combined page-1 response. It replaces the list data,
     * then rebuilds the header rows and the load-more setup. Finally it clears every loading
     * indicator and the mIsLoading flag.
     */
    private void initShowAdapter(CombinedResponse combinedResponse) {
        CommonUtils.checkCode(combinedResponse.mCommonNewsListResponse);
        mCurrentPage = 1;
        if (itemAdapter == null) {
            itemAdapter = new AllCmsAdapter(baseContext, combinedResponse.mCommonNewsListResponse.result);
            itemAdapter.setOnItemClickListener((adapter, view, position) -> {

                // The item is marked clicked and the list is redrawn before the web viewer opens.
                // Items without a URL only show a toast.
                if (!TextUtils.isEmpty(itemAdapter.getData().get(position).url)) {
                    itemAdapter.getData().get(position).isClicked = true;
                    itemAdapter.notifyDataSetChanged();
                    TBSNewsWebViewerActivity.open(baseContext, itemAdapter.getData().get(position).title, itemAdapter.getData().get(position).url, String.valueOf(itemAdapter.getData().get(position).id), itemAdapter.getData().get(position).img_url);
                } else {
                    showToast("抱歉，当前链接为空，加载失败");
                }

            });
        } else {
            itemAdapter.setNewData(combinedResponse.mCommonNewsListResponse.result);
        }

        // All headers are removed and then added back in the order banner, grid menu, section
        // header. Without this, each refresh would stack duplicates.
        itemAdapter.removeAllHeaderView();
        if (combinedResponse.mCommonNewsBannerResponse.return_code == 2000 && !combinedResponse.mCommonNewsBannerResponse.result.isEmpty()) {
            // The banner views are inflated once and reused. Later refreshes only replace the
            // pager adapter.
            if (pagerView == null) {
                pagerView = View.inflate(baseContext, R.layout.auto_scroll_pager, null);
                // The banner is sized to a 16:9 ratio of the screen width. For example, a width of
                // 1080 px gives 1080 / 16 * 9 = 607.5, which is truncated to 607.
                int height = (int) (ViewUtils.getScreenWidthInPixels(baseContext) * 1f / 16f * 9f);
                pagerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                topViewPager = pagerView.findViewById(R.id.view_pager);
                circleIndicator = pagerView.findViewById(R.id.indicator);
            }
            topViewPager.setAdapter(new ComNewsBannerPagerAdapter(baseContext, combinedResponse.mCommonNewsBannerResponse.result, (position, item) -> {
                AllCmsInfo bannerInfo = (AllCmsInfo) item;
                TBSNewsWebViewerActivity.open(baseContext, bannerInfo.title, bannerInfo.url, bannerInfo.id, bannerInfo.img_url);
            }));
            // This first load can finish before onResume. In that case onResume starts the
            // scrolling once topViewPager exists. If the activity is already resumed, scrolling
            // has to start here.
            if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                topViewPager.startAutoScroll();
            }
            circleIndicator.setViewPager(topViewPager);
        }
        // Once inflated, the banner stays as a header even if a later banner response fails or is
        // empty. It then keeps its previous adapter.
        if (pagerView != null)
            itemAdapter.addHeaderView(pagerView);

        if (gridMenu == null) {
            // Only list codes "42" and "52" get a grid menu. Both share mOnClickListener, and for
            // any other code gridMenu stays null.
            if (TextUtils.equals("42", mListCode)) {
                gridMenu = View.inflate(baseContext, R.layout.le_xue_tang_grid_menu, null);
                gridMenu.findViewById(R.id.le_xue_tang_menu_00).setOnClickListener(mOnClickListener);
                gridMenu.findViewById(R.id.le_xue_tang_menu_01).setOnClickListener(mOnClickListener);
                gridMenu.findViewById(R.id.le_xue_tang_menu_02).setOnClickListener(mOnClickListener);
                gridMenu.findViewById(R.id.le_xue_tang_menu_03).setOnClickListener(mOnClickListener);
            } else if (TextUtils.equals("52", mListCode)) {
                gridMenu = View.inflate(baseContext, R.layout.jkzx_action_layout, null);
                //初始化jkzx的中间动作view
                new ViewConfigUtils().initJkzxCenterView(baseContext, gridMenu, mOnClickListener);
            }
        }
        if (gridMenu != null)
            itemAdapter.addHeaderView(gridMenu);

        // The section header with its more link is added only for list code "52". Its more link
        // opens the full list with the same codes.
        if (TextUtils.equals("52", mListCode)) {
            if (headerView == null) {
                headerView = View.inflate(baseContext, R.layout.home_index_item_header, null);
                TextView headerName = headerView.findViewById(R.id.header);
                headerName.setText("健康常识");
                TextView moreInfoView = headerView.findViewById(R.id.more_info);
                moreInfoView.setText("更多");
                moreInfoView.setOnClickListener(view -> {
                    AllNewsListActivity.open(baseContext, "健康常识", mListCode, mBannerCode);
                    InternalStatisticsUtils.statisticEvent("健康常识-列表");
                });
            }
            itemAdapter.addHeaderView(headerView);
        }

        mList.setAdapter(itemAdapter);
        // Paging is enabled only when the first page is exactly full (10 items) and the code is
        // not "52". For example, 10 items with code "42" turns load-more on, while 8 items, or
        // code "52", turns it off.
        if (itemAdapter.getData().size() == 10 && !TextUtils.equals("52", mListCode)) {
            itemAdapter.setEnableLoadMore(true);
            itemAdapter.setOnLoadMoreListener(() -> {
                // If another request is already running, the load-more footer is reset without
                // requesting, so the footer does not stay stuck in its loading state.
                if (mIsLoading) {
                    itemAdapter.loadMoreComplete();
                } else {
                    loadData(mCurrentPage + 1);
                }
            }, mList);
            // Load-more is disabled when the first page does not fill the visible list.
            itemAdapter.disableLoadMoreIfNotFullPage(mList);
        } else {
            itemAdapter.setEnableLoadMore(false);
        }
        mSwipeRefreshLayout.setRefreshing(false);
        mReloadView.setVisibility(View.GONE);
        mIsLoading = false;
        mProgressDialog.dismiss();
    }

    AutoScrollViewPager topViewPager;
    View pagerView = null;
    CircleIndicator circleIndicator = null;

    /**
     * Pairs the two page-1 responses so the zip result can be passed as one value to
     * initShowAdapter.
     */
    private static class CombinedResponse {
        private CommonNewsBannerResponse mCommonNewsBannerResponse;
        private CommonNewsListResponse mCommonNewsListResponse;

        public CombinedResponse(CommonNewsBannerResponse bannerResponse, CommonNewsListResponse listResponse) {
            this.mCommonNewsBannerResponse = bannerResponse;
            this.mCommonNewsListResponse = listResponse;
        }
    }

    /**
     * Handles clicks for both grid menus by view id. Ids from the "42" menu and the "52" menu are
     * handled in the same switch, and any other id is ignored.
     */
    private View.OnClickListener mOnClickListener = view -> {
        switch (view.getId()) {
            case R.id.le_xue_tang_menu_00:
                CommonUtils.toBookPage(baseContext);
                InternalStatisticsUtils.statisticEvent("电子书");
                break;
            case R.id.le_xue_tang_menu_01:
                startActivity(new Intent(baseContext, YueYueZhanActivity.class));
                toMaiDian("click_yyz", "电子书吧");
                break;
            case R.id.le_xue_tang_menu_02:
                startActivity(new Intent(baseContext, WangShangXiaoActivity.class));
                InternalStatisticsUtils.statisticEvent("网上学校");
                break;
            case R.id.le_xue_tang_menu_03:
                fetchLeXiangZiYuan();
                break;

            case R.id.jkzx_menu_layout1:
                TBSNewsWebViewerActivity.onlyOpenUrl(baseContext, "健步走",
                        com.sh.tlzgh.util.AppUrlsUtils.getJianBuZouUrl(baseContext));
                toMaiDian("click_jbz", "健步走");

                break;
            case R.id.jkzx_menu_layout2:
                TBSNewsWebViewerActivity.onlyOpenUrl(baseContext, "健康在线",
                        "http://portal.example/health/home");
                toMaiDian("click_jkcs", "健康在线");
                break;
            case R.id.jkzx_menu_layout3:
                TBSNewsWebViewerActivity.onlyOpenUrl(baseContext, "导医通",
                        com.sh.tlzgh.util.AppUrlsUtils.getDaoYiTongUrl(baseContext));
                toMaiDian("click_dyt", "导医通");
                break;
            case R.id.jkzx_menu_layout4:
                Intent intent = new Intent(baseContext, XinLiMainActivity.class);
                startActivity(intent);
                toMaiDian("click_xlgt", "心理咨询");
                break;
        }
    };


    View gridMenu = null;
    View headerView = null;

    /**
     * Hides the reload view and restarts the page-1 load through the swipe spinner instead of the
     * dialog.
     */
    @OnClick(R.id.reload)
    public void onReloadBtnClick(View view) {
        autoRefresh();
        mReloadView.setVisibility(View.GONE);
    }

    @OnClick(R.id.back_btn)
    public void onBackBtnClick(View view) {
        finish();
    }

    /**
     * Puts the title, list code and banner code into the intent extras that onCreate reads.
     */
    public static void open(Context context, String name, String listCode, String bannerCode) {
        Intent intent = new Intent(context, CommonNewsListActivity.class);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_LIST_CODE, listCode);
        intent.putExtra(EXTRA_BANNER_CODE, bannerCode);
        context.startActivity(intent);
    }
}
