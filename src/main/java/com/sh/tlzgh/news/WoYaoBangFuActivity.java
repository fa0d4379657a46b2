/*
 * Shows a two-tab screen. onCreate inflates the shared news-home layout, binds the views and sets
 * the title, then gives a ViewPager adapter the TITLES strings and two newly created fragments.
 * The TabLayout is then linked to the pager so each tab shows the matching page title.
 * FragmentPager returns pages and titles by the same index, so titles and fragments must stay in
 * the same order and count. The back button only finishes the activity.
 */
package com.sh.tlzgh.news;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sh.tlzgh.R;
import com.sh.tlzgh.base.BaseActivity;
import com.sh.tlzgh.news.fragment.BangFuNewsFragment;
import com.sh.tlzgh.news.fragment.ZhengCeZiXunFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WoYaoBangFuActivity extends BaseActivity {

    /**
     * Entry i labels fragment i from getFragments. A page added without a title here makes
     * getPageTitle throw IndexOutOfBoundsException.
     */
    private static final String[] TITLES = {"政策资讯", "帮扶中心"};

    @BindView(R.id.tabs)
    TabLayout mTabLayout;
    @BindView(R.id.vp)
    ViewPager mViewPager;
    @BindView(R.id.title)
    TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_home);
        // Binding must come after setContentView, because the views are looked up in the inflated
        // layout, and before anything uses mViewPager or mTabLayout.
        ButterKnife.bind(this);

        setShowTitle("我要帮扶");

        FragmentPager adapter = new FragmentPager(getSupportFragmentManager(), Arrays.asList(TITLES), getFragments());
        mViewPager.setAdapter(adapter);
        // Passing true makes the tabs rebuild themselves if the pager's adapter is later replaced.
        mTabLayout.setupWithViewPager(mViewPager, true);
    }

    @OnClick(R.id.back_btn)
    public void onBackBtnClick(View v) {
        finish();
    }

    private List<Fragment> getFragments() {
        List<Fragment> list = new ArrayList<>();
        list.add(new ZhengCeZiXunFragment());
        list.add(new BangFuNewsFragment());
        return list;
    }

    private static final class FragmentPager extends FragmentStatePagerAdapter {

        private List<String> titleList;
        private List<Fragment> fragmentList;

        private FragmentPager(FragmentManager fragmentManager, List<String> titleList, List<Fragment> fragmentList) {
            super(fragmentManager);
            this.titleList = titleList;
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }
    }
}
