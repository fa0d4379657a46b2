/*
 * Hosts the 连心桥 section: tabbed fragment pages under a looping banner. initView fills the title
 * bar and builds a BasePagerAdapter from CommonUtils.getListFrags with code "09" and the
 * Lxq_titles array. It then binds the tab indicator and creates the banner adapter over
 * bannerModels. onCreate then calls initBanner(0), which fills the banner from cache rather than
 * the network. The same "09" code and title go to both the fragment list and the banner loader.
 */
package com.sh.tlzgh.activity.tenCore;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.rollviewpager.RollPagerView;
import com.sh.tlzgh.R;
import com.sh.tlzgh.adapter.index.MyLoopPageAdapter;
import com.sh.tlzgh.adapter.tenCore.BasePagerAdapter;
import com.sh.tlzgh.base.BaseActivity;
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
public class LxqActivity extends BaseActivity {

    @ViewInject(R.id.title_back_text)
    private TextView backText;
    @ViewInject(R.id.title_back_layout)
    private RelativeLayout titleBackLayout;
    @ViewInject(R.id.title_text)
    private TextView titleText;
    @ViewInject(R.id.viewPager)
    private ViewPager viewPager;
    @ViewInject(R.id.loop_view_pager)
    private RollPagerView pagerView;
    @ViewInject(R.id.indicator)
    private TabPageIndicator indicator;

    /**
     * Backs the banner adapter. The banner loader calls receive this same list instance.
     */
    private List<BannerModel> bannerModels = new ArrayList<>();
    private MyLoopPageAdapter pageAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before initView touches any annotated view.
        x.view().inject(this);
        initView();
        initBanner(0);
    }

    private void initView() {
        indicator.setPositionMark(9);
        titleBackLayout.setVisibility(View.VISIBLE);
        backText.setVisibility(View.VISIBLE);
        backText.setText("首页");
        titleText.setText("连心桥");
        BasePagerAdapter pagerAdapter = new BasePagerAdapter(getSupportFragmentManager(), R.array.Lxq_titles
                , CommonUtils.getListFrags(3, "09", R.array.Lxq_titles));
        viewPager.setAdapter(pagerAdapter);
        // Standard ViewPager behaviour: up to three pages on each side of the current one are kept
        // alive rather than rebuilt on each swipe.
        viewPager.setOffscreenPageLimit(3);
        // Bound after setAdapter, so the indicator is attached to a pager that already has its
        // pages.
        indicator.setViewPager(viewPager);
        CommonUtils.setTabPagerIndicator(indicator);

        // Created here because initBanner passes pageAdapter. Calling initBanner before initView
        // would hand the loaders null.
        pageAdapter = new MyLoopPageAdapter(pagerView, mActivity, bannerModels);
        pagerView.setAdapter(pageAdapter);
        CommonUtils.setRollPagerAttribute(pagerView, mActivity);

    }

    /**
     * 0 loads the banner through loadBannerCache and 1 through loadBannerData; any other value
     * does nothing.
     */
    public void initBanner(int type) {
        if (type == 0) {
            commonUtils.loadBannerCache(mActivity, pagerView, pageAdapter, bannerModels, "09", "连心桥");
        } else if (type == 1) {
            commonUtils.loadBannerData(mActivity, pagerView, pageAdapter, bannerModels, "09", "连心桥");
        }

    }

    /**
     * The back area is the only view wired for clicks here; it closes the screen.
     */
    @Event(value = R.id.title_back_layout)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_layout:
                finish();
                break;
        }
    }

}
