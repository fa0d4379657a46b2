/*
 * Fetches the interaction park index from the remote API and shows it in a swipe-to-refresh list.
 * The list's headers are an optional auto-scrolling banner and a menu of four entries, followed by
 * news item rows. onCreateView binds the views and calls autoRefresh, which shows the spinner and
 * calls loadData; a response with return_code 2000 rebuilds the list through showList, other codes
 * toast return_msg, and a request error either reveals the reload view or toasts. Banner
 * auto-scroll follows onResume and onPause, and onDestroyView drops pending requests held in
 * mDisposables.
 */
package com.sh.tlzgh.news.fragment;

import android.content.Context;
import android.content.Intent;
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
import com.sh.tlzgh.data.model.response.InteractionParkIndexResponse;
import com.sh.tlzgh.data.source.remote.RetrofitUtils;
import com.sh.tlzgh.news.CommonNewsListActivity;
import com.sh.tlzgh.news.TBSNewsWebViewerActivity;
import com.sh.tlzgh.news.TouPiaoDiaoChaActivity;
import com.sh.tlzgh.news.WoYaoZhanShiActivity;
import com.sh.tlzgh.util.AppUrlsUtils;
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

public class InteractionParkFragment extends Fragment {
    @BindView(R.id.list)
    RecyclerView mList;
    @BindView(R.id.reload)
    View mReloadView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Banner pager built by the latest showList, or null when the last response had no banners or
     * none has arrived yet; the lifecycle callbacks null-check it before starting or stopping
     * scroll.
     */
    AutoScrollViewPager topViewPager;
    /**
     * Collects every request subscription made by loadData so that onDestroyView can dispose them
     * all at once.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_interaction_park, container, false);
        // Must run before any @BindView field is used, since the listener setup and autoRefresh
        // below touch the bound views.
        ButterKnife.bind(this, view);
        mReloadView.setOnClickListener(mOnClickListener);

        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        // Starts the first load as soon as the view exists, so the spinner shows while the index
        // is fetched.
        autoRefresh();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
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
        // clear() disposes the subscriptions but keeps the container usable, so a recreated view
        // can add new requests to it; without it a late response would update views of a destroyed
        // layout.
        mDisposables.clear();
        super.onDestroyView();
    }

    /**
     * Rebuilds the whole list on each response, replacing the layout manager and adapter instead
     * of updating existing data. The header order is the banner (only when list_banner is
     * non-empty), then the menu, then the list_info rows.
     */
    private void showList(InteractionParkIndexResponse response) {
        // The previous banner is stopped and dropped first, so a refresh without banners leaves
        // topViewPager null and the lifecycle callbacks skip it.
        if (topViewPager != null) {
            topViewPager.stopAutoScroll();
            topViewPager = null;
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mList.setLayoutManager(layoutManager);
        View bannerView = null;
        if (response.result.list_banner != null && !response.result.list_banner.isEmpty()) {
            bannerView = View.inflate(getContext(), R.layout.auto_scroll_pager, null);
            // banner keeps a 16:9 ratio to the screen width
            int height = (int) (ViewUtils.getScreenWidthInPixels(getContext()) * 1.0f / 16 * 9);
            bannerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            topViewPager = (AutoScrollViewPager) bannerView.findViewById(R.id.view_pager);
            topViewPager.setAdapter(new BannerPagerAdapter(getContext(), response.result.list_banner));
            CircleIndicator indicator = (CircleIndicator) bannerView.findViewById(R.id.indicator);
            indicator.setViewPager(topViewPager);
        }
        View menu = View.inflate(getContext(), R.layout.interaction_park_menu, null);
        menu.findViewById(R.id.wyzs).setOnClickListener(mOnClickListener);
        menu.findViewById(R.id.tpdc).setOnClickListener(mOnClickListener);
        menu.findViewById(R.id.wlzh).setOnClickListener(mOnClickListener);
        menu.findViewById(R.id.zscg).setOnClickListener(mOnClickListener);

        ItemAdapter adapter = new ItemAdapter(R.layout.item_index, response.result.list_info);
        if (bannerView != null) {
            // Added before the menu so the banner becomes the top header; auto-scroll starts here
            // because onResume may already have run before the response arrived.
            adapter.addHeaderView(bannerView);
            topViewPager.startAutoScroll();
        }
        adapter.addHeaderView(menu);
        mList.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Looks up the tapped row in the adapter's data list; an item with an empty url
                // only shows a toast instead of opening the web viewer.
                InteractionParkIndexResponse.Item item = (InteractionParkIndexResponse.Item) adapter.getData().get(position);
                if (!TextUtils.isEmpty(item.url)) {
                    TBSNewsWebViewerActivity.open(getContext(), item.title, item.url, String.valueOf(item.id), item.img_url);
                } else {
                    Toast.makeText(getContext(), "抱歉，当前链接为空，加载失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Shared by the reload view and the four menu entries and dispatched by view id; any other id
     * falls through with no action.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.reload:
                    // The reload view hides once a new load starts; if that load fails again while
                    // no adapter is set, the error consumer shows it again.
                    autoRefresh();
                    mReloadView.setVisibility(View.GONE);
                    break;
                case R.id.wyzs:
                    // Each of the first three menu entries opens its screen and then records the
                    // same tap under two statistics services.
                    WoYaoZhanShiActivity.open(getActivity(), 0);
                    UMStatisticsUtils.statisticEvent(getActivity(), "click_wyzs");
                    InternalStatisticsUtils.statisticEvent("我要展示");
                    break;
                case R.id.tpdc:
                    startActivity(new Intent(getActivity(), TouPiaoDiaoChaActivity.class));
                    UMStatisticsUtils.statisticEvent(getActivity(), "click_tpdc");
                    InternalStatisticsUtils.statisticEvent("投票调查");
                    break;
                case R.id.wlzh:
                    CommonNewsListActivity.open(getActivity(), "网络直播", "62", "6201");
                    UMStatisticsUtils.statisticEvent(getActivity(), "click_wlzb");
                    InternalStatisticsUtils.statisticEvent("网络直播");
                    break;
                case R.id.zscg:
                    CommonUtils.toZscg(getActivity(), AppUrlsUtils.getZhiShiChuangGuanUrl());
                    break;
            }
        }
    };

    /**
     * Builds one page per banner entry. The click listener captures the page position and reads
     * the entry at tap time, so it always uses the list passed to the constructor.
     */
    private static class BannerPagerAdapter extends PagerAdapter {
        private final Context mContext;
        private final List<InteractionParkIndexResponse.Banner> mData;

        private BannerPagerAdapter(Context context,
                                   List<InteractionParkIndexResponse.Banner> data) {
            mContext = context;
            mData = data;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.home_banner_item, container, false);
            container.addView(view);
            ImageView imageView = (ImageView) view.findViewById(R.id.image);
            GlideUtils.loadBanner(imageView, mData.get(position).img_url);
            TextView titleView = (TextView) view.findViewById(R.id.title);
            titleView.setText(mData.get(position).title);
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
            // Removes the page that instantiateItem added; this works because instantiateItem
            // returns the page view itself as its key, which isViewFromObject compares by
            // identity.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // An empty banner list yields no pages, but showList never creates this adapter for an
            // empty or null list.
            return mData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    private static class ItemAdapter extends BaseQuickAdapter<InteractionParkIndexResponse.Item, BaseViewHolder> {
        private ItemAdapter(int layoutResId,
                            List<InteractionParkIndexResponse.Item> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, InteractionParkIndexResponse.Item item) {
            // Fills one row: the image through GlideUtils, the title, the display time, and the
            // click count turned into text.
            ImageView image = (ImageView) helper.getView(R.id.image);
            GlideUtils.load(image, item.img_url);
            helper.setText(R.id.title, item.title);
            helper.setText(R.id.date, item.show_time);
            helper.setText(R.id.count, String.valueOf(item.click_count));
        }
    }

    /**
     * Posting runs setRefreshing(true) and the load from the layout's message queue after the view
     * is attached, so the spinner appears even when a refresh is not started by a user swipe.
     */
    private void autoRefresh() {
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                loadData();
            }
        });
    }

    /**
     * Requests the index with only the common uid parameters on an IO thread and handles the
     * result on the main thread. Both the swipe listener and autoRefresh call it, and every call
     * adds another disposable to mDisposables.
     */
    private void loadData() {

        mDisposables.add(RetrofitUtils.getInstance().getApiService()
                .getInteractionParkIndexResponse(GetRequestTemplate.getCommonParamsOnlyUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<InteractionParkIndexResponse>() {
                    @Override
                    public void accept(InteractionParkIndexResponse bean) throws Exception {
                        // checkCode runs on every response before the 2000 check decides between
                        // rebuilding the list and toasting return_msg.
                        CommonUtils.checkCode(bean);
                        if (bean.return_code == 2000) {
                            showList(bean);
                        } else {
                            Toast.makeText(getContext(), bean.return_msg, Toast.LENGTH_SHORT).show();
                        }
                        // In both branches the spinner stops and the reload view hides, because a
                        // response did arrive even when its code was not 2000.
                        mSwipeRefreshLayout.setRefreshing(false);
                        mReloadView.setVisibility(View.GONE);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable.getMessage());
                        mSwipeRefreshLayout.setRefreshing(false);
                        // A null adapter means no list has been shown yet, so the full-screen
                        // reload view is offered; otherwise the earlier list stays and only a
                        // toast reports the failed refresh.
                        if (mList.getAdapter() == null) {
                            mReloadView.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(getContext(), "刷新失败，请重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }

}
