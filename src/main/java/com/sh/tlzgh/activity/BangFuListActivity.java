/*
 * Shows a titled screen that holds one news fragment in a ViewPager, with the tab strip hidden.
 * The caller's intent extras drive both parts. onCreate reads "title" into the header.
 * getFragments hands the whole extras bundle to the fragment as its arguments, so keys such as the
 * "showUIType" set by BangFuMainActivity reach the fragment unchanged.
 */
package com.sh.tlzgh.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sh.tlzgh.R;
import com.sh.tlzgh.base.BaseActivity;
import com.sh.tlzgh.data.FragmentViewPager;
import com.sh.tlzgh.news.fragment.BangFuNewsFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BangFuListActivity extends BaseActivity {


    @BindView(R.id.tabs)
    TabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    /**
     * Has one entry, to match the single fragment that getFragments builds.
     */
    private String[] TITLES = new String[]{""};

    String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_home);
        ButterKnife.bind(this);
        if (getIntent() != null){
            title = getIntent().getStringExtra("title");
            setShowTitle(title);
        }

        // With only one page there is nothing to switch between, so the tab strip is hidden,
        // though it is still wired to the pager below.
        mTabLayout.setVisibility(View.GONE);



        FragmentViewPager pagerAdapter = new FragmentViewPager(getSupportFragmentManager(), Arrays.asList(TITLES), getFragments());
        mViewPager.setAdapter(pagerAdapter);

        mTabLayout.setupWithViewPager(mViewPager,true);

    }

    @OnClick(R.id.back_btn)
    public void onBackBtnClick(View view){
        finish();
    }


    private List<Fragment> getFragments(){
        List<Fragment> list = new ArrayList<>();
        BangFuNewsFragment bangFuNewsFragment = new BangFuNewsFragment();
        // The fragment gets the same bundle the activity was started with, not a copy of selected
        // keys.
        bangFuNewsFragment.setArguments(getIntent().getExtras());
        list.add(bangFuNewsFragment);
        return list;
    }
}
