/*
 * Shows a three-tab screen whose pages all depend on a p-type passed in the launch intent. open is
 * the entry point: it stores pType as an extra. onCreate reads that extra into mPType before it
 * builds the fragments, and each fragment receives the value. The pager adapter returns those
 * fragments and the TITLES strings by position, and the TabLayout mirrors them. The back button
 * finishes the activity.
 */
package com.sh.tlzgh.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sh.tlzgh.R;
import com.sh.tlzgh.base.BaseActivity;
import com.sh.tlzgh.news.fragment.WoDeZuoPinFragment;
import com.sh.tlzgh.news.fragment.ZhanShiListFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WoYaoZhanShiActivity extends BaseActivity {

    private static final String[] TITLES = {"我的作品", "我的才艺", "我的微电影"};

    private static final String EXTRA_P_TYPE = "extra_p_type";

    @BindView(R.id.tabs)
    TabLayout mTabLayout;
    @BindView(R.id.vp)
    ViewPager mViewPager;

    private int mPType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_home);
        // This must be read before getFragments runs below, or every fragment would receive 0. A
        // launch without the extra also yields 0.
        mPType = getIntent().getIntExtra(EXTRA_P_TYPE, 0);
        ButterKnife.bind(this);

        setShowTitle("我要展示");

        FragmentPager adapter = new FragmentPager(getSupportFragmentManager(), Arrays.asList(TITLES), getFragments());
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager, true);
    }

    @OnClick(R.id.back_btn)
    public void onBackBtnClick(View v) {
        finish();
    }

    /**
     * Order must match TITLES: position 0 is WoDeZuoPinFragment, and positions 1 and 2 are
     * ZhanShiListFragment instances that differ only in their type constant.
     */
    private List<Fragment> getFragments() {
        List<Fragment> list = new ArrayList<>();
        list.add(WoDeZuoPinFragment.getInstance(mPType));
        list.add(ZhanShiListFragment.getInstance(ZhanShiListFragment.TYPE_CAIYI, mPType));
        list.add(ZhanShiListFragment.getInstance(ZhanShiListFragment.TYPE_WEIDIANYING, mPType));
        return list;
    }

    /**
     * This is the only shown way to set EXTRA_P_TYPE. Starting the activity with a plain intent
     * leaves mPType at 0.
     */
    public static void open(Context context, int pType) {
        Intent intent = new Intent(context, WoYaoZhanShiActivity.class);
        intent.putExtra(EXTRA_P_TYPE, pType);
        context.startActivity(intent);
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
