/*
 * Shows the "新视窗" screen: a rotating banner above a tab strip, over swipeable fragment pages built
 * from the Xsc_titles array and the code "01". onCreate injects the layout and views, then builds
 * the pager, the tab indicator and the banner adapter in initView, then asks initBanner to fill
 * the banner from the local cache. The banner adapter and the cache loader get the same
 * bannerModels list, so what the loader puts into it is what the adapter shows. Tapping the back
 * text closes the screen.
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
public class XscActivity extends BaseActivity {
    @ViewInject(R.id.loop_view_pager)
    private RollPagerView pagerView;
    @ViewInject(R.id.viewPager)
    private ViewPager viewPager;
    @ViewInject(R.id.title_back_layout)
    private RelativeLayout titleBackLayout;
    @ViewInject(R.id.title_text)
    private TextView titleText;
    @ViewInject(R.id.title_back_text)
    private TextView backText;
    @ViewInject(R.id.indicator)
    private TabPageIndicator indicator;

    private MyLoopPageAdapter pageAdapter;
    private List<BannerModel> bannerModels = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // xUtils sets the @ContentView layout here and fills every @ViewInject field, so initView
        // must run after this line or its views would be null.
        x.view().inject(this);
        initView();
        initBanner(0);
    }

    private void initView() {
        indicator.setPositionMark(1);
        //顶部布局设置
        titleBackLayout.setVisibility(View.VISIBLE);
        backText.setVisibility(View.VISIBLE);
        backText.setText("首页");
        titleText.setText("新视窗"); //在这里修改标题

        //viewpager组件 此处修改 3和标题
        BasePagerAdapter adapter = new BasePagerAdapter(getSupportFragmentManager(), R.array.Xsc_titles, CommonUtils.getListFrags(3, "01", R.array.Xsc_titles));
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(3);
        indicator.setViewPager(viewPager);
        CommonUtils.setTabPagerIndicator(indicator);

        //轮播图控件
        pageAdapter = new MyLoopPageAdapter(pagerView, mActivity,bannerModels);
        pagerView.setAdapter(pageAdapter);
        CommonUtils.setRollPagerAttribute(pagerView,mActivity);
    }

    /**
     * 初始化banner
     *
     * @param type 0 为原始(读取本地) 1为网络加载
     */
    public void initBanner(int type) {
        // Only 0 and 1 are handled; any other type loads nothing.
        if (type == 0) {
            commonUtils.loadBannerCache(mActivity, pagerView, pageAdapter, bannerModels, "01","新视窗");
        } else if (type == 1) {
            commonUtils.loadBannerData(mActivity, pagerView, pageAdapter, bannerModels, "01","新视窗");
        }
    }

    @Event(value = {R.id.title_back_text})
    private void onClick(View view) {
        finish();
    }
}
