/*
 * Shows a learning-space screen: a pull-to-refresh list loaded from the remote API, topped by an
 * optional auto-scrolling banner and a grid of column entries. onCreateView binds the views and
 * calls autoRefresh, which shows the spinner and calls loadData. A response with code 2000 goes to
 * showList, which rebuilds the layout manager, headers and adapter from scratch each time. Grid
 * clicks open a column list or the hidden-danger query and clear that column's new-content dot
 * through ColumnDotUtils, while list and banner clicks open the item URL in
 * TBSNewsWebViewerActivity. Pending requests sit in mDisposables until the view is destroyed, and
 * banner scrolling follows onResume and onPause.
 */
package com.sh.tlzgh.news.fragment;

import android.content.Context;
import android.content.Intent;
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
import com.sh.tlzgh.data.model.response.LearningSpaceIndexResponse;
import com.sh.tlzgh.data.source.remote.RetrofitUtils;
import com.sh.tlzgh.module.hidden_danger.QueryHiddenDangerActivity;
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

public class LearningSpaceFragment extends Fragment {

    @BindView(R.id.list)
    RecyclerView mList;
    @BindView(R.id.reload)
    View mReloadView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Null until showList builds a banner header, so the lifecycle callbacks check it before
     * starting or stopping the scroll.
     */
    AutoScrollViewPager topViewPager;
    /**
     * Holds every request subscription so onDestroyView can dispose them, which keeps late
     * responses from touching views of a destroyed layout.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    /**
     * Shared by the reload view and every grid cell. Each column case opens its screen, hides that
     * cell's dot and records the column time under the column's numeric id, then logs a UM event
     * and an internal event. The dot is looked up under v, the clicked cell, so each dot view must
     * be a descendant of its cell.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.reload:
                    // Starts a new load and hides the reload view at once; if that load fails
                    // before any list exists, the error handler shows it again.
                    autoRefresh();
                    mReloadView.setVisibility(View.GONE);
                    break;
                // Shows a hint toast only: no screen is opened and the cell's dot is not cleared
                // here.
                case R.id.learning_space_menu_11:
                    UMStatisticsUtils.statisticEvent(getActivity(),"click_jdz");
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.jdz_hint),Toast.LENGTH_SHORT).show();
                    break;
                case R.id.learning_space_menu_12:
                    // 微课堂
                    CommonNewsListActivity.open(getActivity(), "微课堂", "47","4701");
                    tryToHideColumnDot(v.findViewById(R.id.learning_space_menu_12_dot), 20);
                    UMStatisticsUtils.statisticEvent(getActivity(), "click_wkt");
                    InternalStatisticsUtils.statisticEvent("微课堂");
                    break;
                case R.id.learning_space_menu_13:
                    // 荣誉墙
                    CommonNewsListActivity.open(getActivity(), "荣誉墙", "49","4901");
                    tryToHideColumnDot(v.findViewById(R.id.learning_space_menu_13_dot), 21);
                    UMStatisticsUtils.statisticEvent(getActivity(), "click_ryq");
                    InternalStatisticsUtils.statisticEvent("荣誉墙");
                    break;
                case R.id.learning_space_menu_10:
                    // 创客谷
                    CommonNewsListActivity.open(getActivity(), "创客谷", "46","4601");
                    tryToHideColumnDot(v.findViewById(R.id.learning_space_menu_10_dot), 19);
                    UMStatisticsUtils.statisticEvent(getActivity(), "click_ckg");
                    InternalStatisticsUtils.statisticEvent("创客谷");
                    break;
                case R.id.learning_space_menu_03:
                    // 工匠铺
                    CommonNewsListActivity.open(getActivity(), "工匠铺", "45","4501");
                    tryToHideColumnDot(v.findViewById(R.id.learning_space_menu_03_dot), 18);
                    UMStatisticsUtils.statisticEvent(getActivity(), "click_gjp");
                    InternalStatisticsUtils.statisticEvent("工匠铺");
                    break;
                // Starts its activity directly rather than going through
                // CommonNewsListActivity.open like the other columns.
                case R.id.learning_space_menu_02:
                    // 查隐患
                    startActivity(new Intent(getActivity(), QueryHiddenDangerActivity.class));
                    tryToHideColumnDot(v.findViewById(R.id.learning_space_menu_02_dot), 17);
                    UMStatisticsUtils.statisticEvent(getActivity(), "click_lml");
                    InternalStatisticsUtils.statisticEvent("查隐患");
                    break;
                case R.id.learning_space_menu_01:
                    // 竞技场
                    CommonNewsListActivity.open(getActivity(), "竞技场", "43","4301");
                    tryToHideColumnDot(v.findViewById(R.id.learning_space_menu_01_dot), 16);
                    UMStatisticsUtils.statisticEvent(getActivity(), "click_jjc");
                    InternalStatisticsUtils.statisticEvent("竞技场");
                    break;
                case R.id.learning_space_menu_00:
                    // 乐学堂
                    CommonNewsListActivity.open(getActivity(), "乐学堂", "42","6101");
                    tryToHideColumnDot(v.findViewById(R.id.learning_space_menu_00_dot), 15);
                    UMStatisticsUtils.statisticEvent(getActivity(), "click_lxt");
                    InternalStatisticsUtils.statisticEvent("乐学堂");
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself. ButterKnife.bind must run before the lines below use the bound fields.
        View root = inflater.inflate(R.layout.fragment_learning_space, container, false);
        ButterKnife.bind(this, root);

        mReloadView.setOnClickListener(mOnClickListener);

        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        // A user pull already shows the spinner, so the listener calls loadData directly rather
        // than autoRefresh.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        // The first load starts as soon as the view exists, before the fragment is resumed.
        autoRefresh();

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Scrolling runs only while the fragment is resumed; onPause stops it again.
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
        // clear() disposes the pending requests but leaves the composite usable, so a later
        // onCreateView on the same fragment can still add new loads.
        mDisposables.clear();
        super.onDestroyView();
    }

    /**
     * Called on every successful load and replaces rather than appends: a new layout manager, new
     * header views and a new adapter built from data.result.
     */
    private void showList(LearningSpaceIndexResponse data) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mList.setLayoutManager(layoutManager);

        View topInflatedView = null;

        // The banner header is made only for a non-null, non-empty banner list; otherwise the grid
        // becomes the first header.
        if (data.result.list_banner != null && !data.result.list_banner.isEmpty()) {
            topInflatedView = LayoutInflater.from(getContext()).inflate(R.layout.auto_scroll_pager, null);
            // Height is 9/16 of the screen width, e.g. 1080 px gives 1080 * 1.0 / 16 * 9 = 607.5,
            // cast to 607. The float factor keeps 1080 / 16 from being truncated to 67 by integer
            // division.
            int height = (int) (ViewUtils.getScreenWidthInPixels(getContext()) * 1.f / 16 * 9);
            topInflatedView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

            topViewPager = topInflatedView.findViewById(R.id.view_pager);
            CircleIndicator indicator = topInflatedView.findViewById(R.id.indicator);
            topViewPager.setAdapter(new BannerPagerAdapter(getContext(), data.result.list_banner));
            indicator.setViewPager(topViewPager);
        }

        // The grid header is always added. Each cell gets the shared listener, and its dot is
        // shown when ColumnDotUtils.hasNew reports new content for that column id. These ids must
        // match the ones the click handler passes to tryToHideColumnDot, or clearing one column
        // would reset the wrong dot.
        View bottomInflatedView = LayoutInflater.from(getContext()).inflate(R.layout.learning_space_grid_menu, null);
        bottomInflatedView.findViewById(R.id.learning_space_menu_00).setOnClickListener(mOnClickListener);
        bottomInflatedView.findViewById(R.id.learning_space_menu_00_dot).setVisibility(ColumnDotUtils.hasNew(getActivity(), 15) ? View.VISIBLE : View.GONE);

        bottomInflatedView.findViewById(R.id.learning_space_menu_01).setOnClickListener(mOnClickListener);
        bottomInflatedView.findViewById(R.id.learning_space_menu_01_dot).setVisibility(ColumnDotUtils.hasNew(getActivity(), 16) ? View.VISIBLE : View.GONE);

        bottomInflatedView.findViewById(R.id.learning_space_menu_02).setOnClickListener(mOnClickListener);
        bottomInflatedView.findViewById(R.id.learning_space_menu_02_dot).setVisibility(ColumnDotUtils.hasNew(getActivity(), 17) ? View.VISIBLE : View.GONE);

        bottomInflatedView.findViewById(R.id.learning_space_menu_03).setOnClickListener(mOnClickListener);
        bottomInflatedView.findViewById(R.id.learning_space_menu_03_dot).setVisibility(ColumnDotUtils.hasNew(getActivity(), 18) ? View.VISIBLE : View.GONE);

        bottomInflatedView.findViewById(R.id.learning_space_menu_10).setOnClickListener(mOnClickListener);
        bottomInflatedView.findViewById(R.id.learning_space_menu_10_dot).setVisibility(ColumnDotUtils.hasNew(getActivity(), 19) ? View.VISIBLE : View.GONE);

        bottomInflatedView.findViewById(R.id.learning_space_menu_11).setOnClickListener(mOnClickListener);
        bottomInflatedView.findViewById(R.id.learning_space_menu_11_dot).setVisibility(ColumnDotUtils.hasNew(getActivity(), 9) ? View.VISIBLE : View.GONE);

        bottomInflatedView.findViewById(R.id.learning_space_menu_12).setOnClickListener(mOnClickListener);
        bottomInflatedView.findViewById(R.id.learning_space_menu_12_dot).setVisibility(ColumnDotUtils.hasNew(getActivity(), 20) ? View.VISIBLE : View.GONE);

        bottomInflatedView.findViewById(R.id.learning_space_menu_13).setOnClickListener(mOnClickListener);
        bottomInflatedView.findViewById(R.id.learning_space_menu_13_dot).setVisibility(ColumnDotUtils.hasNew(getActivity(), 21) ? View.VISIBLE : View.GONE);

        ItemAdapter adapter = new ItemAdapter(R.layout.item_index, data.result.list_info);
        // Headers appear in the order added, so the banner comes first when present, then the
        // grid, then the items. Auto-scroll starts here because onResume may have run before the
        // data arrived.
        if (topInflatedView != null) {
            adapter.addHeaderView(topInflatedView);
            topViewPager.startAutoScroll();
        }
        adapter.addHeaderView(bottomInflatedView);

        mList.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Marks the item clicked so convert draws it grey on the rebind that
                // notifyDataSetChanged triggers; an item with an empty URL only shows a toast.
                LearningSpaceIndexResponse.Item dataItem = (LearningSpaceIndexResponse.Item) adapter.getData().get(position);
                if (!TextUtils.isEmpty(dataItem.url)) {
                    dataItem.isClicked = true;
                    adapter.notifyDataSetChanged();
                    TBSNewsWebViewerActivity.open(getContext(), dataItem.title, dataItem.url,String.valueOf(dataItem.id),dataItem.img_url);
                } else {
                    Toast.makeText(getContext(), "抱歉，当前链接为空，加载失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Acts only on a visible dot: it hides the dot and stores the time for columnId through
     * ColumnDotUtils.updateColumnTime. A dot that is already hidden leaves the stored time
     * unchanged.
     */
    private void tryToHideColumnDot(View v, int columnId) {
        if (v.getVisibility() == View.VISIBLE) {
            v.setVisibility(View.GONE);
            ColumnDotUtils.updateColumnTime(getActivity(), columnId);
        }
    }

    private void autoRefresh() {
        // Posting to the layout's queue runs the spinner and the load after the current pass, once
        // the layout is attached, rather than inside onCreateView.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                loadData();
            }
        });
    }

    private void loadData() {
        // The request runs on the io scheduler and its results come back on the main thread, where
        // views may be touched.
        mDisposables.add(RetrofitUtils.getInstance().getApiService().
                getLearningPlaceIndexResponse(GetRequestTemplate.getCommonParamsOnlyUid()).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<LearningSpaceIndexResponse>() {
                    @Override
                    public void accept(LearningSpaceIndexResponse data) throws Exception {
                        // checkCode runs before the code test. Any code other than 2000 shows
                        // return_msg and keeps the current list. Both paths then stop the spinner
                        // and hide the reload view.
                        CommonUtils.checkCode(data);
                        if (data.return_code == 2000) {
                            showList(data);
                        } else {
                            Toast.makeText(getContext(), data.return_msg, Toast.LENGTH_SHORT).show();
                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                        mReloadView.setVisibility(View.GONE);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable.getMessage());

                        mSwipeRefreshLayout.setRefreshing(false);
                        // With no adapter yet, nothing was ever shown, so the reload view offers a
                        // retry; otherwise the old list stays and only a toast reports the
                        // failure.
                        if (mList.getAdapter() == null) {
                            mReloadView.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(getContext(), "刷新失败，请重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }

    /**
     * Binds one item row: image, title, date and click count. Both branches set all three text
     * colours, so a recycled row never keeps the grey of an item it showed before.
     */
    private static class ItemAdapter extends BaseQuickAdapter<LearningSpaceIndexResponse.Item, BaseViewHolder> {

        private ItemAdapter(int layoutResId, List<LearningSpaceIndexResponse.Item> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, LearningSpaceIndexResponse.Item item) {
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

    /**
     * Each page uses its inflated view as its own key object, so isViewFromObject compares
     * identity and destroyItem removes that same view.
     */
    private static class BannerPagerAdapter extends PagerAdapter {

        private final Context mContext;
        private final List<LearningSpaceIndexResponse.Banner> mData;

        private BannerPagerAdapter(Context context, List<LearningSpaceIndexResponse.Banner> data) {
            mContext = context;
            mData = data;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // PagerAdapter does not attach pages itself, so the view must be added to the
            // container before it is returned.
            View view = LayoutInflater.from(mContext).inflate(R.layout.home_banner_item, container, false);
            container.addView(view);
            GlideUtils.loadBanner((ImageView) view.findViewById(R.id.image), mData.get(position).img_url);
            ((TextView) view.findViewById(R.id.title)).setText(mData.get(position).title);
            // The listener captures the final position and reads mData when clicked, opening the
            // banner's URL or showing a toast when it is empty.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(mData.get(position).url)) {
                        TBSNewsWebViewerActivity.open(mContext, mData.get(position).title, mData.get(position).url,String.valueOf(mData.get(position).id), mData.get(position).img_url);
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
}
