/*
 * Three-tab screen that links a RadioGroup and a ViewPager in both directions. Checking a button
 * moves the pager to the matching page, and settling on a page checks the matching button.
 * Settling on page 1 or 2 also sends a "click_wygz" analytics event with the tab name. Pages 0 and
 * 1 are ListFragment instances told which list to show through "id" and "name" arguments, and page
 * 2 is a TaxFragment.
 */
package com.sh.tlzgh.activity.fourCore;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sh.tlzgh.R;
import com.sh.tlzgh.base.BaseActivity;
import com.sh.tlzgh.fragment.ListFragment;
import com.sh.tlzgh.fragment.wygz.TaxFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我要关注
 */
@ContentView(R.layout.activity_wygz)
public class WygzActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private Context mContext;
    @ViewInject(R.id.rg_tab_menu_wygz)
    private RadioGroup rgTabMenu;
    @ViewInject(R.id.vp_container_wygz)
    private ViewPager vpContainer;
    private InnerPagerAdapter adapter;
    @ViewInject(R.id.title_back_text)
    private TextView backText;
    @ViewInject(R.id.title_text)
    private TextView titleText;
    @ViewInject(R.id.title_back_layout)
    private RelativeLayout titleBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        mContext = this;
        initView();
        getDate();
        InnerOnCheckedChangeListener listener = new InnerOnCheckedChangeListener();
        rgTabMenu.setOnCheckedChangeListener(listener);
        adapter = new InnerPagerAdapter(getSupportFragmentManager());
        vpContainer.setAdapter(adapter);
        // A limit of 3 covers both other pages, so all three fragments stay alive while the user
        // switches tabs.
        vpContainer.setOffscreenPageLimit(3);
        vpContainer.setOnPageChangeListener(this);
    }


    private void getDate() {


    }

    private void initView() {
        titleBackLayout.setVisibility(View.VISIBLE);
        backText.setVisibility(View.VISIBLE);
        backText.setText("首页");
        titleText.setText("我要关注");
    }

    @Event({R.id.title_back_layout})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_layout://返回
                finish();
                break;
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {//页面切换
        // Starts at the first tab so that position 0, which sends no event, checks the first
        // button.
        int checkId = R.id.rb_tab_menu_ZDH;
        switch (position) {
            case 0:
                break;
            case 1:
                checkId = R.id.rb_tab_menu_GKL;
                HashMap<String,String> map = new HashMap<>();
                map.put("item","公开栏");
                MobclickAgent.onEvent(mContext,"click_wygz",map);
                break;
            case 2:
                checkId = R.id.rb_tab_menu_TAX;
                HashMap<String,String> map2 = new HashMap<>();
                map2.put("item","提案箱");
                MobclickAgent.onEvent(mContext,"click_wygz",map2);
                break;
        }
        // Checking the button fires onCheckedChanged, which calls setCurrentItem with the index
        // that is already showing.
        rgTabMenu.check(checkId);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    private class InnerOnCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // A button id not listed below falls back to page 0.
            int itemIndex = 0;
            switch (checkedId) {
                case R.id.rb_tab_menu_ZDH://职代会
                    itemIndex = 0;
                    break;
                case R.id.rb_tab_menu_GKL://公开栏
                    itemIndex = 1;
                    break;
                case R.id.rb_tab_menu_TAX://提案箱
                    itemIndex = 2;
                    break;
            }
            vpContainer.setCurrentItem(itemIndex);//切换到对应的页
        }
    }

    private class InnerPagerAdapter extends FragmentPagerAdapter {
        public InnerPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // frag stays null only for a position outside 0 to 2, which getCount does not allow.
            Fragment frag = null;
            Bundle bd = new Bundle();
            switch (position) {
                case 0:
                    frag = new ListFragment();
                    bd.putString("id", "1101");
                    bd.putString("name","职代会");
                    break;
                case 1:
                    frag = new ListFragment();
                    bd.putString("id", "1102");
                    bd.putString("name","公开栏");
                    break;
                case 2:
                    frag = new TaxFragment();
                    break;
            }

            // The TaxFragment at position 2 receives an empty Bundle because its case puts no
            // values.
            frag.setArguments(bd);
            return frag;

        }

        @Override
        public int getCount() {
            // Must match the three cases in getItem and the three radio buttons handled by the
            // listener.
            return 3;
        }
    }
}
