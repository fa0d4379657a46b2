/*
 * Shows a news landing screen that loads one index response on a background thread and, on
 * success, builds a RecyclerView whose headers are an optional auto-scrolling banner and an
 * eight-entry column menu, followed by the news items. Pull-to-refresh and the reload view both
 * call loadData again, and each response with return_code 2000 replaces the adapter and headers
 * wholesale. Menu taps open a column list, hide that column's new-content dot and record
 * statistics. Banner and item taps open the web viewer when a URL is present. The banner's
 * auto-scroll follows onResume/onPause, and pending requests are disposed in onDestroyView.
 */
package com.sh.tlzgh.news.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.demono.AutoScrollViewPager;
import com.orhanobut.logger.Logger;
import com.sh.tlzgh.R;
import com.sh.tlzgh.data.model.request.GetRequestTemplate;
import com.sh.tlzgh.data.model.response.NewsPlaceIndexResponse;
import com.sh.tlzgh.data.source.remote.RetrofitUtils;
import com.sh.tlzgh.news.CommonNewsListActivity;
import com.sh.tlzgh.news.TBSNewsWebViewerActivity;
import com.sh.tlzgh.util.ColumnDotUtils;
import com.sh.tlzgh.util.CommonUtils;
import com.sh.tlzgh.util.GlideUtils;
import com.sh.tlzgh.util.InternalStatisticsUtils;
import com.sh.tlzgh.util.UMStatisticsUtils;
import com.sh.tlzgh.util.ViewUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class NewsPlaceFragment extends Fragment {


    @BindView(R.id.list)
    RecyclerView mList;
    @BindView(R.id.reload)
    View mReloadView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Not bound by ButterKnife; it is set only in showList when the response has banners, so it
     * stays null until then and the lifecycle methods check for null.
     */
    AutoScrollViewPager topViewPager;
    /**
     * Holds every request subscription from loadData so they can be dropped together when the view
     * is destroyed.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_place, container, false);
        // Fills mList, mReloadView and mSwipeRefreshLayout from the inflated view; the lines below
        // need them already set.
        ButterKnife.bind(this, view);
        mReloadView.setOnClickListener(mOnClickListener);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        // A swipe already shows the spinner, so it calls loadData directly rather than
        // autoRefresh.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        // The first load starts as soon as the view is created, with the spinner showing.
        autoRefresh();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // topViewPager is null until a response with banners has been shown.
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
    public void onDestroyView() {
        // clear() disposes in-flight requests so their callbacks don't touch views being torn
        // down, while keeping the container usable if the view is created again.
        mDisposables.clear();
        super.onDestroyView();
    }

    /**
     * Rebuilds the whole list from a successful response with a fresh layout manager and adapter
     * on each call, so earlier headers and click marks are replaced.
     */
    private void showList(final NewsPlaceIndexResponse response) {
        final LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mList.setLayoutManager(manager);

        View viewPagerViewHeader = null;

        // The banner header is skipped when list_banner is null or empty, which also keeps
        // BannerPagerAdapter from ever having zero pages.
        if (response.result.list_banner != null && !response.result.list_banner.isEmpty()) {
            viewPagerViewHeader = View.inflate(getContext(), R.layout.auto_scroll_pager, null);
            // 16:9 height from the screen width; for example, a 1080 px wide screen gives 1080 /
            // 16 * 9 = 607.5, truncated to 607 px.
            int viewPagerHeight = (int) (ViewUtils.getScreenWidthInPixels(getContext()) * 1.0F / 16 * 9);
            viewPagerViewHeader.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, viewPagerHeight));
            topViewPager = (AutoScrollViewPager) viewPagerViewHeader.findViewById(R.id.view_pager);
            topViewPager.setAdapter(new BannerPagerAdapter(getContext(), response.result.list_banner));
            CircleIndicator indicator = (CircleIndicator) viewPagerViewHeader.findViewById(R.id.indicator);
            indicator.setViewPager(topViewPager);
        }

        // Each of the eight menu cells gets the shared click listener. Its dot shows when
        // ColumnDotUtils.hasNew reports new content for its column index. Indices 0 to 3 go to
        // cells 00 to 03 and indices 4 to 7 go to cells 10 to 13, and mOnClickListener must pass
        // the same index for each cell.
        View gridMenu = View.inflate(getContext(), R.layout.news_place_grid_menu, null);
        gridMenu.findViewById(R.id.news_place_menu_00).setOnClickListener(mOnClickListener);
        // 新视窗
        gridMenu.findViewById(R.id.news_place_menu_00_dot).setVisibility(ColumnDotUtils.hasNew(getActivity(), 0) ? View.VISIBLE : View.GONE);
        gridMenu.findViewById(R.id.news_place_menu_01).setOnClickListener(mOnClickListener);
        // 群安网
        gridMenu.findViewById(R.id.news_place_menu_01_dot).setVisibility(ColumnDotUtils.hasNew(getActivity(), 1) ? View.VISIBLE : View.GONE);
        gridMenu.findViewById(R.id.news_place_menu_02).setOnClickListener(mOnClickListener);
        // 民管汇
        gridMenu.findViewById(R.id.news_place_menu_02_dot).setVisibility(ColumnDotUtils.hasNew(getActivity(), 2) ? View.VISIBLE : View.GONE);
        gridMenu.findViewById(R.id.news_place_menu_03).setOnClickListener(mOnClickListener);
        // 美家园
        gridMenu.findViewById(R.id.news_place_menu_03_dot).setVisibility(ColumnDotUtils.hasNew(getActivity(), 3) ? View.VISIBLE : View.GONE);
        gridMenu.findViewById(R.id.news_place_menu_10).setOnClickListener(mOnClickListener);
        // 文体苑
        gridMenu.findViewById(R.id.news_place_menu_10_dot).setVisibility(ColumnDotUtils.hasNew(getActivity(), 4) ? View.VISIBLE : View.GONE);
        gridMenu.findViewById(R.id.news_place_menu_11).setOnClickListener(mOnClickListener);
        // 巾帼缘
        gridMenu.findViewById(R.id.news_place_menu_11_dot).setVisibility(ColumnDotUtils.hasNew(getActivity(), 5) ? View.VISIBLE : View.GONE);
        gridMenu.findViewById(R.id.news_place_menu_12).setOnClickListener(mOnClickListener);
        // 连心桥
        gridMenu.findViewById(R.id.news_place_menu_12_dot).setVisibility(ColumnDotUtils.hasNew(getActivity(), 6) ? View.VISIBLE : View.GONE);
        gridMenu.findViewById(R.id.news_place_menu_13).setOnClickListener(mOnClickListener);
        // 一线通
        gridMenu.findViewById(R.id.news_place_menu_13_dot).setVisibility(ColumnDotUtils.hasNew(getActivity(), 7) ? View.VISIBLE : View.GONE);

        // Items come from list_info; the headers added below sit above them in the RecyclerView
        // but are not part of this data list.
        ItemAdapter adapter = new ItemAdapter(R.layout.item_index, response.result.list_info);

        // The banner header is added before the grid menu so it sits at the top. Auto-scroll
        // starts here because onResume may already have run before this pager existed.
        if (viewPagerViewHeader != null) {
            adapter.addHeaderView(viewPagerViewHeader);
            topViewPager.startAutoScroll();
        }

        adapter.addHeaderView(gridMenu);
        mList.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Looks the item up in the adapter's data list by the reported position; only
                // items with a non-empty url open.
                NewsPlaceIndexResponse.Item msg = (NewsPlaceIndexResponse.Item) adapter.getData().get(position);
                if (!TextUtils.isEmpty(msg.url)) {
                    // Marks the item and redraws so that convert applies the clicked colours
                    // before the viewer opens.
                    msg.isClicked = true;
                    adapter.notifyDataSetChanged();
                    TBSNewsWebViewerActivity.open(getContext(),
                            msg.title,
                            msg.url,
                            String.valueOf(msg.id),
                            msg.img_url);
                } else {
                    Toast.makeText(getContext(), "抱歉，当前链接为空，加载失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Pages the banner list. Each page is an inflated view used as its own key, so
     * isViewFromObject compares by identity and destroyItem removes exactly the view that
     * instantiateItem added.
     */
    private static class BannerPagerAdapter extends PagerAdapter {

        private final Context mContext;
        private final List<NewsPlaceIndexResponse.Banner> mData;

        private BannerPagerAdapter(final Context context,
                                   final List<NewsPlaceIndexResponse.Banner> data) {
            mContext = context;
            mData = data;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated without attaching and then added by hand, because the pager expects
            // instantiateItem to add the page to the container itself.
            final View view = LayoutInflater.from(mContext).inflate(R.layout.home_banner_item, container, false);
            container.addView(view);
            GlideUtils.loadBanner((ImageView) view.findViewById(R.id.image), mData.get(position).img_url);
            ((TextView) view.findViewById(R.id.title)).setText(mData.get(position).title);
            // position is captured per page, so each click reads the banner at that index; an
            // empty url shows a toast instead of opening the viewer.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(mData.get(position).url)) {
                        TBSNewsWebViewerActivity.open(mContext,
                                mData.get(position).title,
                                mData.get(position).url,
                                String.valueOf(mData.get(position).id),
                                mData.get(position).img_url);
                    } else {
                        Toast.makeText(mContext, "抱歉，当前链接为空，加载失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Shared by the eight menu cells and the reload view. Each menu case opens the column list,
     * hides its dot and records two statistics events, using the same dot index as showList.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.news_place_menu_00: {
                    CommonNewsListActivity.open(getActivity(), "新视窗", "31", "3101");
                    tryToHideColumnDot(v.findViewById(R.id.news_place_menu_00_dot), 0);
                    UMStatisticsUtils.statisticEvent(getActivity(), "click_xsc");
                    InternalStatisticsUtils.statisticEvent("新视窗");
                }
                break;
                case R.id.news_place_menu_01: {
                    CommonNewsListActivity.open(getActivity(), "群安网", "32", "3201");
                    tryToHideColumnDot(v.findViewById(R.id.news_place_menu_01_dot), 1);
                    UMStatisticsUtils.statisticEvent(getActivity(), "click_qaw");
                    InternalStatisticsUtils.statisticEvent("群安网");
                }
                break;
                case R.id.news_place_menu_02: {
                    CommonNewsListActivity.open(getActivity(), "民管汇", "33", "3301");
                    tryToHideColumnDot(v.findViewById(R.id.news_place_menu_02_dot), 2);
                    UMStatisticsUtils.statisticEvent(getActivity(), "click_mgh");
                    InternalStatisticsUtils.statisticEvent("民管汇");
                }
                break;
                case R.id.news_place_menu_03: {
                    CommonNewsListActivity.open(getActivity(), "美家园", "34", "3401");
                    tryToHideColumnDot(v.findViewById(R.id.news_place_menu_03_dot), 3);
                    UMStatisticsUtils.statisticEvent(getActivity(), "click_mjy");
                    InternalStatisticsUtils.statisticEvent("美家园");
                }
                break;
                case R.id.news_place_menu_10: {
                    CommonNewsListActivity.open(getActivity(), "文体苑", "35", "3501");
                    tryToHideColumnDot(v.findViewById(R.id.news_place_menu_10_dot), 4);
                    UMStatisticsUtils.statisticEvent(getActivity(), "click_wty");
                    InternalStatisticsUtils.statisticEvent("文体苑");
                }
                break;
                case R.id.news_place_menu_11: {
                    CommonNewsListActivity.open(getActivity(), "巾帼缘", "36", "3601");
                    tryToHideColumnDot(v.findViewById(R.id.news_place_menu_11_dot), 5);
                    UMStatisticsUtils.statisticEvent(getActivity(), "click_jgy");
                    InternalStatisticsUtils.statisticEvent("巾帼缘");
                }
                break;
                case R.id.news_place_menu_12: {
                    CommonNewsListActivity.open(getActivity(), "连心桥", "37", "3701");
                    tryToHideColumnDot(v.findViewById(R.id.news_place_menu_12_dot), 6);
                    UMStatisticsUtils.statisticEvent(getActivity(), "click_lxq");
                    InternalStatisticsUtils.statisticEvent("连心桥");
                }
                break;
                case R.id.news_place_menu_13: {
                    CommonNewsListActivity.open(getActivity(), "一线通", "38", "3801");
                    tryToHideColumnDot(v.findViewById(R.id.news_place_menu_13_dot), 7);
                    UMStatisticsUtils.statisticEvent(getActivity(), "click_yxt");
                    InternalStatisticsUtils.statisticEvent("一线通");
                }
                break;
                // Reload is shown only after a load fails while no adapter exists. Tapping it
                // restarts loading with the spinner and hides the reload view.
                case R.id.reload: {
                    autoRefresh();
                    mReloadView.setVisibility(View.GONE);
                }
                break;
            }
        }
    };

    /**
     * Acts only when the dot is visible: it hides the dot and stores the column's time through
     * ColumnDotUtils. Later taps on the same column do nothing more until showList shows the dot
     * again.
     */
    private void tryToHideColumnDot(View view, int columnIndex) {
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
            ColumnDotUtils.updateColumnTime(getActivity(), columnIndex);
        }
    }

    private void autoRefresh() {
        // Posted so that the spinner and the request start after onCreateView has finished, not
        // while the view is still being built.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                loadData();
            }
        });
    }

    /**
     * Fetches the index with only the common uid parameters on the io scheduler and delivers
     * results on the main thread, where views can be touched; the subscription is kept in
     * mDisposables.
     */
    private void loadData() {
        mDisposables.add(RetrofitUtils.getInstance().getApiService()
                .getNewsPlaceIndexResponse(GetRequestTemplate.getCommonParamsOnlyUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<NewsPlaceIndexResponse>() {
                    @Override
                    public void accept(NewsPlaceIndexResponse response) throws Exception {
                        CommonUtils.checkCode(response);
                        // Only return_code 2000 rebuilds the list. Any other code keeps the
                        // current list and shows return_msg, which is skipped when the fragment
                        // has no context.
                        if (response.return_code == 2000) {
                            showList(response);
                        } else {
                            if (getContext() != null) {
                                Toast.makeText(getContext(), response.return_msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Runs for both outcomes, ending the spinner and hiding the reload view.
                        mSwipeRefreshLayout.setRefreshing(false);
                        mReloadView.setVisibility(View.GONE);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable.getMessage());
                        mSwipeRefreshLayout.setRefreshing(false);
                        // A null adapter means no list has been shown yet, so the reload view is
                        // offered; otherwise the existing list stays and only a toast appears.
                        if (mList.getAdapter() == null) {
                            mReloadView.setVisibility(View.VISIBLE);
                        } else {
                            if (getContext() != null) {
                                Toast.makeText(getContext(), "刷新失败，请重试", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }));
    }


    /**
     * Binds each news item row. Rows are recycled, so both colour branches must set all three text
     * views, or a reused row would keep the previous item's colour.
     */
    private static class ItemAdapter extends BaseQuickAdapter<NewsPlaceIndexResponse.Item, BaseViewHolder> {

        private ItemAdapter(int layoutResId,
                            List<NewsPlaceIndexResponse.Item> data) {
            super(layoutResId, data);
        }


        @Override
        protected void convert(BaseViewHolder helper, NewsPlaceIndexResponse.Item item) {
            GlideUtils.load((ImageView) helper.getView(R.id.image),
                    item.img_url);
            helper.setText(R.id.title, item.title);
            helper.setText(R.id.date, item.show_time);
            // click_count is converted to text because setText with an int would be read as a
            // string resource id.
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
