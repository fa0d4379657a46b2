/*
 * Builds the home screen: a RecyclerView whose header views (optional top banner, a grid menu, an
 * optional wide strip banner and a four-tile menu) sit above a sectioned news list built from one
 * AppIndexResponse. On view creation, any JSON cached from the last good response is rendered at
 * once, and then a network load is posted that replaces the whole adapter and refreshes the cache.
 * Pull-to-refresh and the reload view repeat that load. All fragment-level requests go into one
 * CompositeDisposable, which is cleared when the view is destroyed. A single click listener routes
 * every menu tap to its screen, hides that column's "new" dot and records statistics.
 */
package com.sh.tlzgh.frame.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.github.demono.AutoScrollViewPager;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.sh.tlzgh.R;
import com.sh.tlzgh.base.BaseFragment;
import com.sh.tlzgh.data.AllCmsInfo;
import com.sh.tlzgh.data.model.request.GetRequestTemplate;
import com.sh.tlzgh.data.model.response.AppIndexResponse;
import com.sh.tlzgh.data.model.response.LeXiangZiYuanResponse;
import com.sh.tlzgh.data.model.response.ShoppingTokenResponse;
import com.sh.tlzgh.data.model.response.UnReadMsgCountResponse;
import com.sh.tlzgh.data.source.remote.RetrofitUtils;
import com.sh.tlzgh.frame.AppIndexMiddleBannerActivity;
import com.sh.tlzgh.mine.MyMessageListActivity;
import com.sh.tlzgh.module.shopping.ShoppingActivity;
import com.sh.tlzgh.news.CommonNewsListActivity;
import com.sh.tlzgh.news.NewsHomeActivity;
import com.sh.tlzgh.news.NewsSearchActivity;
import com.sh.tlzgh.news.TBSNewsWebViewerActivity;
import com.sh.tlzgh.news.WoYaoBangFuActivity;
import com.sh.tlzgh.news.XinLiGouTongListActivity;
import com.sh.tlzgh.news.YueYueZhanActivity;
import com.sh.tlzgh.util.AppUrlsUtils;
import com.sh.tlzgh.util.ColumnDotUtils;
import com.sh.tlzgh.util.CommonUtils;
import com.sh.tlzgh.util.GlideUtils;
import com.sh.tlzgh.util.InternalStatisticsUtils;
import com.sh.tlzgh.util.SharedPreferencesManager;
import com.sh.tlzgh.util.UMStatisticsUtils;
import com.sh.tlzgh.util.ViewUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class HomeFragment extends BaseFragment {

    /**
     * ButterKnife fills these views in onCreateView, so they are null before bind and must not be
     * touched by callbacks that can run earlier.
     */
    @BindView(R.id.header)
    View mHeaderView;
    /**
     * Badge over the message button: loadUnReadMsgCount makes it visible when the unread count is
     * positive, and onMessageBtnClick hides it.
     */
    @BindView(R.id.indicator)
    View mIndicator;
    /**
     * Shown only when a load fails while the list has no adapter yet, that is, when no cached data
     * was shown either.
     */
    @BindView(R.id.reload)
    View mReloadView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.list)
    RecyclerView mList;

    /**
     * Both pagers are assigned only inside showList and only when their banner list is non-empty,
     * so they can stay null; the lifecycle methods check for that.
     */
    AutoScrollViewPager topViewPager;
    AutoScrollViewPager widerViewPager;

    private ProgressDialog mProgressDialog;

    /**
     * Holds the home, unread-count and resource requests so that onDestroyView can cancel them
     * together; clear() keeps the composite usable if the view is created again.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        // Must run before any bound field is used below.
        ButterKnife.bind(this, rootView);

        ViewUtils.setHeaderPaddingForTranslucentStatus(getActivity(), mHeaderView);

        // mOnClickListener is declared further down but is a field initializer, so it already
        // exists when the constructor finishes, well before onCreateView.
        mReloadView.setOnClickListener(mOnClickListener);

        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        // The layout shows its own spinner on a swipe, so only the request is started; loadData
        // clears the spinner in both callbacks.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        // The load runs from a posted Runnable, so showCachedData below renders the cached list
        // first and the network result later replaces it.
        autoRefresh();

        // Blocking dialog used only by fetchLeXiangZiYuan; it cannot be cancelled, so each
        // callback of that request must dismiss it.
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage("正在加载...");

        // Renders the cached response, if any, right away; this also gives mList an adapter, which
        // changes how loadData reports a failure.
        showCachedData();

        // Runs once per view creation; the badge is not refreshed when the user returns from other
        // screens.
        loadUnReadMsgCount();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts banner scrolling that onPause stopped; the pagers are null if showList has not
        // run or the banners were empty.
        if (topViewPager != null) {
            topViewPager.startAutoScroll();
        }
        if (widerViewPager != null) {
            widerViewPager.startAutoScroll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (topViewPager != null) {
            topViewPager.stopAutoScroll();
        }
        if (widerViewPager != null) {
            widerViewPager.stopAutoScroll();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels pending requests so their callbacks cannot touch views that are now gone, and
        // dismisses the dialog so it does not outlive the view.
        mDisposables.clear();
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses again in case the dialog is showing when the fragment is destroyed without
        // going through onDestroyView first.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @OnClick(R.id.btn_search)
    public void onSearchBtnClick(View view) {
        Intent intent = new Intent(getActivity(), NewsSearchActivity.class);
        startActivity(intent);

        UMStatisticsUtils.statisticEvent(getActivity(), "click_syss");
    }

    @OnClick(R.id.btn_message)
    public void onMessageBtnClick(View view) {
        Intent intent = new Intent(getActivity(), MyMessageListActivity.class);
        startActivity(intent);
        // The badge is hidden on the client side at once; no count is fetched again here.
        mIndicator.setVisibility(View.GONE);
    }

    /**
     * 刷新
     */
    private void autoRefresh() {
        // Posting delays setRefreshing(true) until the layout has been attached and laid out, so
        // the spinner is actually drawn when the refresh starts.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                loadData();
            }
        });
    }

    /**
     * initPosition is passed as "extra_init_position" and is one of the NewsHomeActivity
     * TYPE_POSITION_ constants used by the four-tile menu.
     */
    private void toNewsActivity(int initPosition) {
        Intent intent = new Intent(getActivity(), NewsHomeActivity.class);
        intent.putExtra("extra_init_position", initPosition);
        startActivity(intent);
    }

    private void fetchLeXiangZiYuan() {
        // Shown before the request and dismissed in both the success and the error consumer, since
        // it cannot be cancelled by the user.
        mProgressDialog.show();

        mDisposables.add(RetrofitUtils.getInstance()
                .getApiService()
                .getLeXiangZiYuan(GetRequestTemplate.getCommonParamsOnlyUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LeXiangZiYuanResponse>() {
                    @Override
                    public void accept(LeXiangZiYuanResponse response) throws Exception {
                        CommonUtils.checkCode(response);

                        mProgressDialog.dismiss();
                        // Only a return_code of 2000 opens the returned result as a page; any
                        // other code shows the server's return_msg as a toast.
                        if (response.return_code == 2000) {
                            TBSNewsWebViewerActivity.onlyOpenUrl(getActivity(), "乐享资源", response.result);
                        } else {
                            Toast.makeText(getActivity(), response.return_msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mProgressDialog.dismiss();
                        Toast.makeText(getActivity(), "抱歉，加载失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                }));
    }

    private void loadUnReadMsgCount() {
        mDisposables.add(RetrofitUtils.getInstance()
                .getApiService()
                .getUnReadMsgCount(GetRequestTemplate.getCommonParamsOnlyUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UnReadMsgCountResponse>() {
                    @Override
                    public void accept(UnReadMsgCountResponse response) throws Exception {
                        CommonUtils.checkCode(response);
                        // This only ever turns the badge on; a zero count or a failure leaves it
                        // as it was.
                        if (response.return_code == 2000 && response.result > 0) {
                            mIndicator.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable.getMessage());
                    }
                }));
    }

    /**
     * Fetches the home data; on a 2000 code it caches the response and rebuilds the list,
     * otherwise it shows the server message, and either way it ends the refresh.
     */
    private void loadData() {
        mDisposables.add(RetrofitUtils.getInstance()
                .getApiService()
                .getAppIndexResponse(GetRequestTemplate.getCommonParamsOnlyUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AppIndexResponse>() {
                    @Override
                    public void accept(AppIndexResponse response) throws Exception {
                        CommonUtils.checkCode(response);
                        // The response can arrive after the fragment has been detached;
                        // getActivity() is then null, and the cache write, toast and view updates
                        // are skipped.
                        if (getActivity() != null) {
                            if (response.return_code == 2000) {
                                // The whole response is serialized with Gson under
                                // "app_home_cache_data", the same key showCachedData reads on the
                                // next start.
                                String json = new Gson().toJson(response);
                                SharedPreferencesManager.put(getActivity(), "app_home_cache_data", json);
                                showList(response);
                            } else {
                                Toast.makeText(getActivity(), response.return_msg, Toast.LENGTH_SHORT).show();
                            }

                            // Runs for both success and error codes, so the spinner always stops
                            // and the reload view is hidden once the server answers.
                            mSwipeRefreshLayout.setRefreshing(false);
                            mReloadView.setVisibility(View.GONE);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable.getMessage());
                        if (getActivity() != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                            // With no adapter the screen is empty, so the full reload view is
                            // shown; with an adapter from cache or an earlier load, the old list
                            // stays and only a toast is shown.
                            if (mList.getAdapter() == null) {
                                mReloadView.setVisibility(View.VISIBLE);
                            } else {
                                Toast.makeText(getActivity(), "刷新失败，请重试", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }));
    }

    private void showCachedData() {
        // An empty default means no cache yet, and then nothing is drawn until the network
        // answers.
        String json = SharedPreferencesManager.get(getActivity(), "app_home_cache_data", "");
        if (!TextUtils.isEmpty(json)) {
            AppIndexResponse response = new Gson().fromJson(json, AppIndexResponse.class);
            showList(response);
        }
    }

    /**
     * Rebuilds everything from scratch each time, with a new layout manager, new header views and
     * a new adapter, so calling it for both cached and fresh data replaces the earlier list.
     */
    private void showList(AppIndexResponse response) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mList.setLayoutManager(layoutManager);

        View headerTopAdImageView = null;
        // A missing or empty list_banner leaves out the top banner header, and topViewPager keeps
        // whatever value it had before.
        if (response.result.list_banner != null && !response.result.list_banner.isEmpty()) {
            headerTopAdImageView = View.inflate(getActivity(), R.layout.auto_scroll_pager, null);
            // 16:9 banner height
            int height = (int) (ViewUtils.getScreenWidthInPixels(getActivity()) * 1.0f / 16.0f * 9.0f);
            headerTopAdImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            CircleIndicator indicator = (CircleIndicator) headerTopAdImageView.findViewById(R.id.indicator);
            topViewPager = (AutoScrollViewPager) headerTopAdImageView.findViewById(R.id.view_pager);
            topViewPager.setAdapter(new BannerPagerAdapter(getActivity(), response.result.list_banner));
            indicator.setViewPager(topViewPager);
        }

        // Each grid cell has a dot whose visibility comes from ColumnDotUtils.hasNew with that
        // cell's column code (0, then 8 to 14); the click handler passes the same codes to
        // tryToHideColumnDot.
        View headerGridMenu = View.inflate(getActivity(), R.layout.home_grid_menu, null);
        headerGridMenu.findViewById(R.id.home_grid_menu_00).setOnClickListener(mOnClickListener);
        headerGridMenu.findViewById(R.id.home_grid_menu_00_dot).setVisibility(ColumnDotUtils.hasNew(getActivity(), 0) ? View.VISIBLE: View.GONE);
        headerGridMenu.findViewById(R.id.home_grid_menu_01).setOnClickListener(mOnClickListener);
        headerGridMenu.findViewById(R.id.home_grid_menu_01_dot).setVisibility(ColumnDotUtils.hasNew(getActivity(), 8) ? View.VISIBLE: View.GONE);
        headerGridMenu.findViewById(R.id.home_grid_menu_02).setOnClickListener(mOnClickListener);
        headerGridMenu.findViewById(R.id.home_grid_menu_02_dot).setVisibility(ColumnDotUtils.hasNew(getActivity(), 9) ? View.VISIBLE: View.GONE);
        headerGridMenu.findViewById(R.id.home_grid_menu_03).setOnClickListener(mOnClickListener);
        headerGridMenu.findViewById(R.id.home_grid_menu_03_dot).setVisibility(ColumnDotUtils.hasNew(getActivity(), 10) ? View.VISIBLE: View.GONE);
        headerGridMenu.findViewById(R.id.home_grid_menu_10).setOnClickListener(mOnClickListener);
        headerGridMenu.findViewById(R.id.home_grid_menu_10_dot).setVisibility(ColumnDotUtils.hasNew(getActivity(), 11) ? View.VISIBLE: View.GONE);
        headerGridMenu.findViewById(R.id.home_grid_menu_11).setOnClickListener(mOnClickListener);
        headerGridMenu.findViewById(R.id.home_grid_menu_11_dot).setVisibility(ColumnDotUtils.hasNew(getActivity(), 12) ? View.VISIBLE: View.GONE);
        headerGridMenu.findViewById(R.id.home_grid_menu_12).setOnClickListener(mOnClickListener);
        headerGridMenu.findViewById(R.id.home_grid_menu_12_dot).setVisibility(ColumnDotUtils.hasNew(getActivity(), 13) ? View.VISIBLE: View.GONE);
        headerGridMenu.findViewById(R.id.home_grid_menu_13).setOnClickListener(mOnClickListener);
        headerGridMenu.findViewById(R.id.home_grid_menu_13_dot).setVisibility(ColumnDotUtils.hasNew(getActivity(), 14) ? View.VISIBLE: View.GONE);

        View midAdImageView = null;
        // The strip banner is added only when list_belt has entries; its height is a quarter of
        // the screen width.
        if (response.result.list_belt != null && !response.result.list_belt.isEmpty()) {
            midAdImageView = View.inflate(getActivity(), R.layout.small_banner, null);
            float scale = 4.0f/1.0f;
            // With scale 4, a 1080-pixel screen gives (1 / 4) * 1080 = 270 pixels; the size is set
            // on pager_container, not on the inflated root.
            int height = (int) ((1.0f/scale) * ViewUtils.getScreenWidthInPixels(getActivity()));
            ViewGroup.LayoutParams params = midAdImageView.findViewById(R.id.pager_container).getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = height;
            midAdImageView.findViewById(R.id.pager_container).setLayoutParams(params);
            CircleIndicator indicator = (CircleIndicator) midAdImageView.findViewById(R.id.indicator);
            widerViewPager = (AutoScrollViewPager) midAdImageView.findViewById(R.id.view_pager);
            widerViewPager.setAdapter(new WiderBannerPagerAdapter(getActivity(), response.result.list_belt));
            indicator.setViewPager(widerViewPager);
        }

        // The four-tile menu reads list_matt at indices 0 to 3 with no size check, so the response
        // must carry at least four entries or get() throws IndexOutOfBoundsException.
        View headerBottomAdImageView = View.inflate(getActivity(), R.layout.home_four_big_menu, null);
        ((TextView) headerBottomAdImageView.findViewById(R.id.home_four_big_menu_header_1)).setText(response.result.list_matt.get(0).title);
        ((TextView) headerBottomAdImageView.findViewById(R.id.home_four_big_menu_content_1)).setText(response.result.list_matt.get(0).Subtitle);
        ((TextView) headerBottomAdImageView.findViewById(R.id.home_four_big_menu_header_2)).setText(response.result.list_matt.get(1).title);
        ((TextView) headerBottomAdImageView.findViewById(R.id.home_four_big_menu_content_2)).setText(response.result.list_matt.get(1).Subtitle);
        ((TextView) headerBottomAdImageView.findViewById(R.id.home_four_big_menu_header_3)).setText(response.result.list_matt.get(2).title);
        ((TextView) headerBottomAdImageView.findViewById(R.id.home_four_big_menu_content_3)).setText(response.result.list_matt.get(2).Subtitle);
        ((TextView) headerBottomAdImageView.findViewById(R.id.home_four_big_menu_header_4)).setText(response.result.list_matt.get(3).title);
        ((TextView) headerBottomAdImageView.findViewById(R.id.home_four_big_menu_content_4)).setText(response.result.list_matt.get(3).Subtitle);
        // The tile titles come from the server, but the tiles' actions are fixed in
        // mOnClickListener by view id.
        headerBottomAdImageView.findViewById(R.id.home_four_big_menu_00).setOnClickListener(mOnClickListener);
        headerBottomAdImageView.findViewById(R.id.home_four_big_menu_01).setOnClickListener(mOnClickListener);
        headerBottomAdImageView.findViewById(R.id.home_four_big_menu_10).setOnClickListener(mOnClickListener);
        headerBottomAdImageView.findViewById(R.id.home_four_big_menu_11).setOnClickListener(mOnClickListener);

        // Flattens each combined block into one header row holding its subject, followed by one
        // row per entry in list_Info, the ordering the section adapter expects; for example two
        // blocks of three entries give eight rows.
        List<SectionItem> sectionItemList = new ArrayList<>();
        for (AppIndexResponse.Item item : response.result.list_combininfo) {
            sectionItemList.add(new SectionItem(true, item.subject));
            for (AllCmsInfo cmsInfo : item.list_Info) {
                sectionItemList.add(new SectionItem(cmsInfo));
            }
        }

        // Content rows use item_index and section header rows use home_index_item_header.
        IndexItemAdapter indexItemAdapter = new IndexItemAdapter(R.layout.item_index, R.layout.home_index_item_header, sectionItemList);

        // Headers are added in screen order: top banner, grid menu, strip banner, four-tile menu;
        // the optional ones are skipped when they were not built.
        if (headerTopAdImageView != null) {
            indexItemAdapter.addHeaderView(headerTopAdImageView);
            // Scrolling starts as soon as the pager has data; onPause/onResume stop and restart it
            // later.
            topViewPager.startAutoScroll();
        }
        indexItemAdapter.addHeaderView(headerGridMenu);
        if (midAdImageView != null) {
            indexItemAdapter.addHeaderView(midAdImageView);
            widerViewPager.startAutoScroll();
        }
        indexItemAdapter.addHeaderView(headerBottomAdImageView);

        mList.setAdapter(indexItemAdapter);
        indexItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes adapter.getData(), the flattened section list, so header rows
                // and content rows both arrive here.
                SectionItem item = (SectionItem) adapter.getData().get(position);
                if (!item.isHeader) {
                    // A content row with a URL is marked isClicked and the adapter is redrawn so
                    // convert greys it out before the page opens; an empty URL only shows a toast.
                    if (!TextUtils.isEmpty(item.t.url)) {
                        item.t.isClicked = true;
                        adapter.notifyDataSetChanged();
                        TBSNewsWebViewerActivity.open(getActivity(), item.t.title, item.t.url, String.valueOf(item.t.id), item.t.img_url);
                    } else {
                        Toast.makeText(getActivity(), "抱歉，当前链接为空，加载失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Section headers are matched by their exact text to a fixed title and
                    // column-code pair; a header with any other text does nothing when tapped.
                    if (TextUtils.equals("新视窗", item.header)) {
                        CommonNewsListActivity.open(getActivity(), "新视窗", "31", "3101");
                    } else if (TextUtils.equals("美家园", item.header)) {
                        CommonNewsListActivity.open(getActivity(), "美家园", "34", "3401");
                    } else if (TextUtils.equals("文体苑", item.header)) {
                        CommonNewsListActivity.open(getActivity(), "文体苑", "35", "3501");
                    } else if (TextUtils.equals("一线通", item.header)) {
                        CommonNewsListActivity.open(getActivity(), "一线通", "38", "3801");
                    }
                }
            }
        });
    }

    /**
     * One listener serves the reload view, the eight grid cells and the four tiles, dispatching on
     * the clicked view's id.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.home_grid_menu_00: {
                    // Same title and codes as the "新视窗" section header in showList's item click
                    // handler.
                    CommonNewsListActivity.open(getActivity(), "新视窗", "31", "3101");

                    // v.findViewById searches only within the clicked cell, so the dot must be a
                    // descendant of it.
                    tryToHideColumnDot(v.findViewById(R.id.home_grid_menu_00_dot), 0);

                    UMStatisticsUtils.statisticEvent(getActivity(), "click_xsc");
                    InternalStatisticsUtils.statisticEvent("新视窗");
                    break;
                }
                case R.id.home_grid_menu_01: {
                    startActivity(new Intent(getActivity(), YueYueZhanActivity.class));

                    tryToHideColumnDot(v.findViewById(R.id.home_grid_menu_01_dot), 8);

                    UMStatisticsUtils.statisticEvent(getActivity(), "click_yyz");
                    InternalStatisticsUtils.statisticEvent("电子书吧");
                    break;
                }
                case R.id.home_grid_menu_02: {
                    // Opens its page only after the server returns the URL, with the blocking
                    // dialog shown meanwhile.
                    fetchLeXiangZiYuan();
                    break;
                }
                case R.id.home_grid_menu_03: {
                    // Title and URL both come from AppUrlsUtils; the URL lookup is given the
                    // activity.
                    TBSNewsWebViewerActivity.onlyOpenUrl(getActivity(), AppUrlsUtils.getJianBuZouUrlName(), AppUrlsUtils.getJianBuZouUrl(getActivity()));

                    tryToHideColumnDot(v.findViewById(R.id.home_grid_menu_03_dot), 10);

                    UMStatisticsUtils.statisticEvent(getActivity(), "click_jbz");
                    InternalStatisticsUtils.statisticEvent("健步走");
                    break;
                }
                case R.id.home_grid_menu_10: {
                    TBSNewsWebViewerActivity.onlyOpenUrl(getActivity(), "健康在线", "http://health.example/health/home");
                    InternalStatisticsUtils.statisticEvent("健康在线");
                    break;
                }
                case R.id.home_grid_menu_11: {
                    startActivity(new Intent(getActivity(), WoYaoBangFuActivity.class));

                    tryToHideColumnDot(v.findViewById(R.id.home_grid_menu_11_dot), 12);

                    UMStatisticsUtils.statisticEvent(getActivity(), "click_wybf");
                    InternalStatisticsUtils.statisticEvent("我要帮扶");
                    break;
                }
                case R.id.home_grid_menu_12: {
                    startActivity(new Intent(getActivity(), ShoppingActivity.class));

                    tryToHideColumnDot(v.findViewById(R.id.home_grid_menu_12_dot), 13);

                    UMStatisticsUtils.statisticEvent(getActivity(), "click_hyhg");
                    InternalStatisticsUtils.statisticEvent("会员惠购");
                    break;
                }
                case R.id.home_grid_menu_13: {
                    startActivity(new Intent(getActivity(), XinLiGouTongListActivity.class));

                    tryToHideColumnDot(v.findViewById(R.id.home_grid_menu_13_dot), 14);

                    UMStatisticsUtils.statisticEvent(getActivity(), "click_xlgt");
                    InternalStatisticsUtils.statisticEvent("心理沟通");
                    break;
                }
                case R.id.home_four_big_menu_00: {
                    // The four tiles open the same NewsHomeActivity and differ only in the initial
                    // position passed through toNewsActivity.
                    toNewsActivity(NewsHomeActivity.TYPE_POSITION_NEWS_PLACE);

                    UMStatisticsUtils.statisticEvent(getActivity(), "click_zxtd");
                    InternalStatisticsUtils.statisticEvent("资讯天地");
                    break;
                }
                case R.id.home_four_big_menu_01: {
                    toNewsActivity(NewsHomeActivity.TYPE_POSITION_LEARNING_SPACE);

                    UMStatisticsUtils.statisticEvent(getActivity(), "click_xckj");
                    InternalStatisticsUtils.statisticEvent("学创空间");
                    break;
                }
                case R.id.home_four_big_menu_10: {
                    toNewsActivity(NewsHomeActivity.TYPE_POSITION_SERVICE_STATION);

                    UMStatisticsUtils.statisticEvent(getActivity(), "click_fwyz");
                    InternalStatisticsUtils.statisticEvent("服务驿站");
                    break;
                }
                case R.id.home_four_big_menu_11: {
                    toNewsActivity(NewsHomeActivity.TYPE_POSITION_INTERACTION_PARK);

                    UMStatisticsUtils.statisticEvent(getActivity(), "click_hdly");
                    InternalStatisticsUtils.statisticEvent("互动乐园");
                    break;

                }
                case R.id.reload: {
                    // Starts the same posted refresh as the first load, then hides the reload view
                    // straight away; loadData shows it again if this attempt also fails without an
                    // adapter.
                    autoRefresh();
                    mReloadView.setVisibility(View.GONE);
                    break;
                }
            }
        }
    };

    /**
     * Acts only when the dot is visible: it hides the dot and records the column's time through
     * ColumnDotUtils, so later clicks on an already hidden dot write nothing.
     */
    private void tryToHideColumnDot(View view, int columnCode) {
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
            ColumnDotUtils.updateColumnTime(getActivity(), columnCode);
        }
    }

    /**
     * Static nested class, so it holds no reference to the fragment; it uses the Context passed in
     * and its own progress dialog.
     */
    private static class BannerPagerAdapter extends PagerAdapter {

        private final Context mContext;
        private final List<AllCmsInfo> mData;
        private ProgressDialog mProgressDialog;

        private BannerPagerAdapter(Context context, List<AllCmsInfo> data) {
            this.mContext = context;
            this.mData = data;

            // A separate dialog from the fragment's, used only by goDaZhuanPan.
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setMessage("正在加载...");
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Each page is inflated fresh and attached to the container here; destroyItem detaches
            // it again.
            View view = LayoutInflater.from(mContext).inflate(R.layout.home_banner_item, container, false);
            container.addView(view);

            ImageView imageView = (ImageView) view.findViewById(R.id.image);
            GlideUtils.loadBanner(imageView, mData.get(position).img_url);

            TextView title = (TextView) view.findViewById(R.id.title);
            title.setText(mData.get(position).title);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A banner_type of 1 starts the token request in goDaZhuanPan; any other type
                    // opens the banner's own URL, or shows a toast when it is empty.
                    if (mData.get(position).banner_type == 1) {
                        goDaZhuanPan();
                    } else {
                        if (!TextUtils.isEmpty(mData.get(position).url)) {
                            TBSNewsWebViewerActivity.open(mContext, mData.get(position).title, mData.get(position).url, String.valueOf(mData.get(position).id), mData.get(position).img_url);
                        } else {
                            Toast.makeText(mContext, "抱歉，当前链接为空，加载失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int i, Object object) {
            // object is the view that instantiateItem returned, so the cast holds.
            container.removeView((View) object);
        }

        /**
         * The dialog is dismissed in both consumers; this subscription is not added to the
         * fragment's CompositeDisposable.
         */
        private void goDaZhuanPan() {
            mProgressDialog.show();

            RetrofitUtils.getInstance()
                    .getApiService()
                    .getShoppingToken("http://mall.example/mobile/index.php?act=login&op=token", "demo_user", "YOUR_PASSWORD")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ShoppingTokenResponse>() {
                        @Override
                        public void accept(ShoppingTokenResponse response) throws Exception {
                            mProgressDialog.dismiss();

                            // A code of 200 opens a fixed page; any other code shows datas.error
                            // as a toast.
                            if (response.code == 200) {
                                TBSNewsWebViewerActivity.onlyOpenUrl(mContext, "幸运大转盘", "http://mall.example/wap/login.html?id={id}&name={name}&phone={phone}&ispc=0&sign={sign}&redirecturl={redirecturl}");
                            } else {
                                Toast.makeText(mContext, response.datas.error, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mProgressDialog.dismiss();

                            Toast.makeText(mContext, "抱歉，加载失败，请重试", Toast.LENGTH_SHORT).show();
                        }
                    });
        }

    }

    /**
     * Same paging pattern as BannerPagerAdapter, but it uses cover images and belt fields and
     * hides the title.
     */
    private static class WiderBannerPagerAdapter extends PagerAdapter {

        private final Context mContext;
        private final List<AllCmsInfo> mData;

        private WiderBannerPagerAdapter(Context context, List<AllCmsInfo> data) {
            this.mContext = context;
            this.mData = data;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.home_banner_item, container, false);
            container.addView(view);

            ImageView imageView = (ImageView) view.findViewById(R.id.image);
            GlideUtils.loadBanner(imageView, mData.get(position).cover);

            // The shared home_banner_item layout is reused, so its title view is hidden instead of
            // left empty.
            view.findViewById(R.id.title).setVisibility(View.GONE);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UMStatisticsUtils.statisticEvent(mContext, "click_home_news");
                    AllCmsInfo allCmsInfo = mData.get(position);
                    // A belt_type of 1 opens AppIndexMiddleBannerActivity with single-element name
                    // and code arrays; any other type opens the URL, or shows a toast when it is
                    // empty.
                    if (allCmsInfo.belt_type == 1) {
                        Intent intent = new Intent(mContext, AppIndexMiddleBannerActivity.class);
                        intent.putExtra("extra_banner_code", allCmsInfo.banner_code);
                        intent.putExtra("extra_title", allCmsInfo.belt_name);
                        intent.putExtra("extra_column_name_list", new String[] {allCmsInfo.belt_name});
                        // Only the first entry of list_column_code is sent, so that list must be
                        // non-empty for type-1 belts.
                        intent.putExtra("extra_column_code_list", new String[] {String.valueOf(allCmsInfo.list_column_code.get(0))});
                        mContext.startActivity(intent);
                    } else {
                        if (!TextUtils.isEmpty(allCmsInfo.url)) {
                            TBSNewsWebViewerActivity.open(mContext, allCmsInfo.belt_name, allCmsInfo.url, String.valueOf(allCmsInfo.id), allCmsInfo.cover);
                        } else {
                            Toast.makeText(mContext, "抱歉，当前链接为空，加载失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int i, Object object) {
            container.removeView((View) object);
        }

    }

    /**
     * Section adapter over SectionItem: convert draws content rows and convertHead draws header
     * rows.
     */
    private static class IndexItemAdapter extends BaseSectionQuickAdapter<SectionItem, BaseViewHolder> {

        private IndexItemAdapter(int layoutResId, int sectionHeadResId, List<SectionItem> data) {
            super(layoutResId, sectionHeadResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SectionItem item) {
            // Called only for non-header rows; header rows go to convertHead.
            ImageView imageView = helper.getView(R.id.image);
            GlideUtils.load(imageView, item.t.img_url);

            helper.setText(R.id.title, item.t.title);
            helper.setText(R.id.date, item.t.show_time);
            helper.setText(R.id.count, String.valueOf(item.t.click_count));
            // isClicked is set by the item click handler; read rows get grey text (#D5D5D5) and
            // unread rows dark text (#333333) on the title, date and count.
            if (item.t.isClicked) {
                helper.setTextColor(R.id.title, Color.parseColor("#D5D5D5"));
                helper.setTextColor(R.id.date, Color.parseColor("#D5D5D5"));
                helper.setTextColor(R.id.count, Color.parseColor("#D5D5D5"));
            } else {
                helper.setTextColor(R.id.title, Color.parseColor("#333333"));
                helper.setTextColor(R.id.date, Color.parseColor("#333333"));
                helper.setTextColor(R.id.count, Color.parseColor("#333333"));
            }
        }

        @Override
        protected void convertHead(BaseViewHolder helper, SectionItem item) {
            // The header text is the block's subject set in showList, which is also the string the
            // header click handler compares.
            helper.setText(R.id.header, item.header);
        }

    }

    /**
     * The two-argument constructor makes a section header from a subject string, and the
     * one-argument constructor wraps an AllCmsInfo as a content row.
     */
    private static class SectionItem extends SectionEntity<AllCmsInfo> {

        SectionItem(boolean isHeader, String header) {
            super(isHeader, header);
        }

        SectionItem(AllCmsInfo allCmsInfo) {
            super(allCmsInfo);
        }

    }

}
