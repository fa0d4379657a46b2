/*
 * Builds the 竞技场 section screen: a title bar, a rolling banner, and a tab strip over a ViewPager
 * of list pages. onCreate injects views, initView wires the pager, indicator and banner adapter,
 * then initBanner(0) fills the banner from cache. The banner adapter and bannerModels list are
 * shared between initView and initBanner, so their call order matters. Section code "07" is passed
 * both to the tab fragments and to the banner loaders.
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
public class JjcActivity extends BaseActivity {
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
     * filled in place rather than replaced.
     */
    private List<BannerModel> bannerModels = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @ViewInject fields and the @Event handler; every later step reads those
        // fields.
        x.view().inject(this);
        initView();
        // Runs after initView because it passes pageAdapter, which is null until initView creates
        // it.
        initBanner(0);
    }

    private void initView() {
        indicator.setPositionMark(7);
        titleBackLayout.setVisibility(View.VISIBLE);
        backText.setVisibility(View.VISIBLE);
        backText.setText("首页");
        titleText.setText("竞技场");
        BasePagerAdapter adapter = new BasePagerAdapter(getSupportFragmentManager(), R.array.Jjc_titles, CommonUtils.getListFrags(3, "07", R.array.Jjc_titles));
        viewPager.setAdapter(adapter);
        // A limit of 3 retains up to three pages on each side of the current one, so nearby tabs
        // are not rebuilt on swipe.
        viewPager.setOffscreenPageLimit(3);
        indicator.setViewPager(viewPager);
        CommonUtils.setTabPagerIndicator(indicator);
        pageAdapter = new MyLoopPageAdapter(pagerView, mActivity, bannerModels);
        pagerView.setAdapter(pageAdapter);
        // commonUtils and mActivity are inherited from BaseActivity.
        commonUtils.setRollPagerAttribute(pagerView, mActivity);
    }

    //initBannerType
    //0:获取缓存的数据，并且设置在轮播图上
    //1:从服务器获取数据，并且设置在轮播图上。
    public void initBanner(int type) {
        // Type 0 loads the cached banner, type 1 fetches it from the server; any other value does
        // nothing.
        if (type==0){
            commonUtils.loadBannerCache(mActivity, pagerView, pageAdapter, bannerModels, "07", "竞技场");
        }else if (type==1){
            commonUtils.loadBannerData(mActivity,pagerView,pageAdapter,bannerModels,"07","竞技场");
        }

    }

    /**
     * Finishes the activity when the title back area is tapped; the view argument is not read.
     */
    @Event(R.id.title_back_layout)
    private void onClick(View view) {
        this.finish();
    }
}
