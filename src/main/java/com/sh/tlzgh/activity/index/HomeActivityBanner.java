/*
 * Builds a column screen from the "columnInfo" and "title" extras: one ListFragment per child
 * column, or one for the column itself when it has no children, each given the column's "id" and
 * "name" as arguments. The fragments sit in a ViewPager titled through a TabPageIndicator. Above
 * them a RollPagerView banner is filled through CommonUtils, first by loadBannerCache in onCreate
 * and later by loadBannerData in refreshData, both with the same view, adapter and list.
 */
package com.sh.tlzgh.activity.index;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jude.rollviewpager.RollPagerView;
import com.sh.tlzgh.R;
import com.sh.tlzgh.adapter.index.MyLoopPageAdapter;
import com.sh.tlzgh.base.BaseActivity;
import com.sh.tlzgh.fragment.ListFragment;
import com.sh.tlzgh.model.BannerModel;
import com.sh.tlzgh.model.HomeColumnItemModel;
import com.sh.tlzgh.utils.CommonUtils;
import com.sh.tlzgh.utils.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * The column an activity banner of the old home opens (extras columnInfo, title): its banner and
 * one news list (ListFragment) a sub-column, or one for the column itself when it has none.
 * A list that is pulled to refresh reloads the banner (refreshData).
 */
public class HomeActivityBanner extends BaseActivity {

    private RollPagerView pagerView;
    private MyLoopPageAdapter pageAdapter;
    /**
     * The same list instance goes to the adapter and to both loaders, so they fill the adapter's
     * data in place.
     */
    private final List<BannerModel> bannerModels = new ArrayList<>();
    private HomeColumnItemModel columnInfo;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_activity_banner);
        // Null when the extra is absent; then no pages are built and the banner is hidden.
        columnInfo = (HomeColumnItemModel) getIntent().getSerializableExtra("columnInfo");
        title = getIntent().getStringExtra("title");
        setShowTitle(title);
        findViewById(R.id.title_back_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Parallel lists: the fragment at index i has the tab title at index i of names.
        final List<ListFragment> fragments = new ArrayList<>();
        final List<String> names = new ArrayList<>();
        if (columnInfo != null) {
            List<HomeColumnItemModel> columns = columnInfo.getChildren().isEmpty()
                    ? java.util.Collections.singletonList(columnInfo) : columnInfo.getChildren();
            for (HomeColumnItemModel column : columns) {
                ListFragment fragment = new ListFragment();
                Bundle args = new Bundle();
                args.putString("id", column.getId());
                args.putString("name", column.getName());
                fragment.setArguments(args);
                fragments.add(fragment);
                names.add(column.getName());
            }
        }
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return names.get(position);
            }
        });
        TabPageIndicator indicator = findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);
        CommonUtils.setTabPagerIndicator(indicator);
        // Tabs appear only with more than one page, and stay hidden for a single page or none.
        indicator.setVisibility(fragments.size() > 1 ? View.VISIBLE : View.GONE);

        pagerView = findViewById(R.id.loop_view_pager);
        pageAdapter = new MyLoopPageAdapter(pagerView, this, bannerModels);
        pagerView.setAdapter(pageAdapter);
        CommonUtils.setRollPagerAttribute(pagerView, this);
        if (columnInfo != null) {
            commonUtils.loadBannerCache(this, pagerView, pageAdapter, bannerModels, columnInfo.getId(), title);
        } else {
            pagerView.setVisibility(View.GONE);
        }
    }

    /** Loads the column's banner from the server again. */
    public void refreshData() {
        // Does nothing without a column, the case in which onCreate hid the banner.
        if (columnInfo != null) {
            commonUtils.loadBannerData(this, pagerView, pageAdapter, bannerModels, columnInfo.getId(), title);
        }
    }
}
