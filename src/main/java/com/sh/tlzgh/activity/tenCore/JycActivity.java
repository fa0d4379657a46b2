/*
 * Builds the 减压舱 section screen: a title bar, a rolling banner, and a tab strip over a ViewPager
 * whose pages come from the inner adapter. onCreate injects views, initView wires the pager,
 * indicator and banner adapter, then initBanner(0) fills the banner from cache. The banner adapter
 * and bannerModels list are shared between initView and initBanner, so initView must run first.
 * Section code "10" keys the banner, and the list tabs use ids beginning with it.
 */
package com.sh.tlzgh.activity.tenCore;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.rollviewpager.RollPagerView;
import com.sh.tlzgh.R;
import com.sh.tlzgh.adapter.index.MyLoopPageAdapter;
import com.sh.tlzgh.base.BaseActivity;
import com.sh.tlzgh.fragment.ListFragment;
import com.sh.tlzgh.fragment.tenCore.JycXlzxFragment;
import com.sh.tlzgh.model.BannerModel;
import com.sh.tlzgh.utils.CommonUtils;
import com.sh.tlzgh.utils.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.viewpager_indicator)
public class JycActivity extends BaseActivity {
    @ViewInject(R.id.title_back_text)
    private TextView backText;
    @ViewInject(R.id.title_back_layout)
    private RelativeLayout titleBackLayout;
    @ViewInject(R.id.indicator)
    private TabPageIndicator indicator;
    @ViewInject(R.id.viewPager)
    private ViewPager viewPager;
    @ViewInject(R.id.loop_view_pager)
    private RollPagerView pagerView;
    @ViewInject(R.id.title_text)
    private TextView titleText;

    private MyLoopPageAdapter pageAdapter;// 轮播图适配器
    /**
     * Banner items; the same instance is given to MyLoopPageAdapter and to the loaders, so it is
     * filled in place.
     */
    private List<BannerModel> bannerModels = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated views and the back-click handler before initView touches them.
        x.view().inject(this);
        initView();
        // Must follow initView, since pageAdapter is created there and passed to the loader.
        initBanner(0);

    }

    private void initView() {
        indicator.setPositionMark(10);
        titleBackLayout.setVisibility(View.VISIBLE);
        backText.setVisibility(View.VISIBLE);
        backText.setText("首页");
        titleText.setText("减压舱");
        // The inner adapter reads its titles itself, so no title array is passed here.
        PagerAdapter adapter = new PagerAdapter(
                getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // A limit of 3 keeps up to three pages on each side alive, so tab switches do not recreate
        // fragments.
        viewPager.setOffscreenPageLimit(3);
        indicator.setViewPager(viewPager);
        CommonUtils.setTabPagerIndicator(indicator);
        pageAdapter = new MyLoopPageAdapter(pagerView, mActivity, bannerModels);
        pagerView.setAdapter(pageAdapter);
        commonUtils.setRollPagerAttribute(pagerView, mActivity);
    }

    //initBannerType
    //0:获取缓存的数据，并且设置在轮播图上
    //1:从服务器获取数据，并且设置在轮播图上。
    public void initBanner(int type) {
        // Type 0 shows cached banner data, type 1 fetches it from the server; any other value is
        // ignored.
        if (type==0){
            commonUtils.loadBannerCache(mActivity, pagerView, pageAdapter, bannerModels, "10", "减压仓");
        }else if (type==1){
            commonUtils.loadBannerData(mActivity,pagerView,pageAdapter,bannerModels,"10","减压仓");
        }

    }

    /**
     * Closes the screen when the title back area is tapped.
     */
    @Event(R.id.title_back_layout)
    private void onClick(View view) {
        this.finish();
    }

    /**
     * Mixes fragment types: positions 0 and 2 are ListFragments with ids 1001 and 1003, while
     * position 1 is a JycXlzxFragment.
     */
    class PagerAdapter extends FragmentPagerAdapter {
        /**
         * Read once when the adapter is created; getCount and getPageTitle both use this array.
         */
        String[] titles = CommonUtils.getStringArray(R.array.Jyc_titles);

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // One Bundle is shared by every case; case 1 adds nothing, so JycXlzxFragment receives
            // an empty argument Bundle.
            Bundle bd = new Bundle();
            switch (position) {
                case 0:
                    fragment = new ListFragment();
                    bd.putString("id", "1001");
                    bd.putString("name", "健康知识");
                    break;
                case 1:
                    fragment = new JycXlzxFragment();
                    break;
                case 2:
                    fragment = new ListFragment();
                    bd.putString("id", "1003");
                    bd.putString("name", "轻松一刻");
                    break;

            }
            // Set after the switch so every branch attaches its arguments in one place.
            fragment.setArguments(bd);
            return fragment;
        }

        @Override
        public int getCount() {
            // The page count equals the title count, e.g. three titles give pages 0 to 2.
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

    }
}
