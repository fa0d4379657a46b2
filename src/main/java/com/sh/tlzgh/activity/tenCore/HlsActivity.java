/*
 * Builds the 欢乐颂 section screen: a title bar, a rolling banner, and a tab strip over a ViewPager
 * whose pages come from the inner adapter. onCreate injects views, initView wires the pager,
 * indicator and banner adapter, then initBanner(0) fills the banner from cache. The banner adapter
 * and bannerModels list are shared between initView and initBanner, so initView has to run first.
 * Section code "06" keys the banner, and the tab fragments use ids beginning with that code.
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
public class HlsActivity extends BaseActivity {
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
     * Banner items; the same list instance goes to MyLoopPageAdapter and to the cache or server
     * loader, so it is filled in place.
     */
    private List<BannerModel> bannerModels = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated views and the back-click handler before any of them is used.
        x.view().inject(this);
        initView();
        // Must follow initView, since pageAdapter is created there and passed to the loader.
        initBanner(0);

    }

    private void initView() {
        indicator.setPositionMark(6);
        titleBackLayout.setVisibility(View.VISIBLE);
        backText.setVisibility(View.VISIBLE);
        backText.setText("首页");
        titleText.setText("欢乐颂");
        // Titles come from a resource array rather than from the adapter itself, so the tab count
        // follows that array's length.
        hlsPageAdapter adapter=new hlsPageAdapter(getSupportFragmentManager(),getResources().getStringArray(R.array.Hls_titles));
        viewPager.setAdapter(adapter);
        // A limit of 3 keeps up to three pages on each side alive, so switching tabs does not
        // recreate fragments.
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
            commonUtils.loadBannerCache(mActivity, pagerView, pageAdapter, bannerModels, "06", "欢乐颂");
        }else if (type==1){
            commonUtils.loadBannerData(mActivity,pagerView,pageAdapter,bannerModels,"06","欢乐颂");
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
     * Feeds the ViewPager with ListFragments, one per column; the titles array drives both the
     * page count and the tab labels.
     */
    class hlsPageAdapter extends FragmentPagerAdapter{
        String[] titles;

        /**
         * Keeps the given array as is; a null array is allowed and yields zero pages.
         */
        public hlsPageAdapter(FragmentManager fm,String[] strs) {
            super(fm);
            titles=strs;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment frag = null;
            switch (position) {
                case 0:
                    ListFragment fragDrxx = new ListFragment();
                    Bundle drBdd = new Bundle();
                    drBdd.putString("id", "0601");
                    drBdd.putString("name", "文艺苑");
                    fragDrxx.setArguments(drBdd);
                    frag = fragDrxx;
                    break;
                case 1:
                    ListFragment fragDrx = new ListFragment();
                    Bundle drBd = new Bundle();
                    drBd.putString("id", "0602");
                    drBd.putString("name", "达人秀");
                    fragDrx.setArguments(drBd);
                    frag = fragDrx;
                    break;
                case 2:
                    ListFragment fragWdd = new ListFragment();
                    Bundle drWdd = new Bundle();
                    drWdd.putString("id", "0603");
                    drWdd.putString("name", "微电影");
                    fragWdd.setArguments(drWdd);
                    frag = fragWdd;
                    break;
            }
            return frag;
        }

        @Override
        public int getCount() {
            // The page count equals the title count; for example, three titles give positions 0 to
            // 2, matching the three cases in getItem.
            return titles==null?0:titles.length;
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
