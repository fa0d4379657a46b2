/*
 * Shows a three-page screen whose tab bar (a RadioGroup) and swipeable pager are kept in step with
 * each other. Checking a tab moves the pager to the matching index, and selecting a page checks
 * the matching tab. Selecting page 1 or 2 also sends a "click_wyzz" analytics event. The "ptype"
 * string from the launching intent is handed to each page fragment as an argument.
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
import com.sh.tlzgh.fragment.Wyzs.DrxFragment;
import com.sh.tlzgh.fragment.Wyzs.WdyFragment;
import com.sh.tlzgh.fragment.Wyzs.WyyFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我要展示首页
 */
@ContentView(R.layout.activity_wyzs)
public class WyzsActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @ViewInject(R.id.title_back_layout)
    private RelativeLayout backRl;
    @ViewInject(R.id.title_back_text)
    private TextView titleBackText;
    @ViewInject(R.id.title_text)
    private TextView titleTv;
    @ViewInject(R.id.rg_tab_menu)
    private RadioGroup rgTabMenu;
    @ViewInject(R.id.vp_container)
    private ViewPager vpContainer;

    private FragmentPagerAdapter adapter;
    private Context mContext;
    /**
     * Replaced in onCreate by the intent extra, which is null rather than "" when the extra is
     * absent, so fragments may receive a null "ptype".
     */
    private String ptype = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @ViewInject fields and @Event handler; it must run before initView, which uses
        // those fields.
        x.view().inject(this);

        mContext = this;
        ptype = getIntent().getStringExtra("ptype");
        initView();
    }

    private void initView() {
        titleBackText.setText("首页");
        titleTv.setText("我要展示");
        InnerOnCheckedChangeListener listener = new InnerOnCheckedChangeListener();
        rgTabMenu.setOnCheckedChangeListener(listener);
        adapter = new InnerPagerAdapter(getSupportFragmentManager());
        vpContainer.setAdapter(adapter);
        // A limit of 3 on each side covers all three pages, so no page fragment's view is torn
        // down while swiping between them.
        vpContainer.setOffscreenPageLimit(3);
        vpContainer.setOnPageChangeListener(this);
    }

    @Event(R.id.title_back_layout)
    private void onClick(View view) {
        finish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Page 0, and any index outside 1 to 2, falls back to this tab.
        int checkId = R.id.rb_tab_menu_wyy;
        switch (position) {
            case 1: {
                checkId = R.id.rb_tab_menu_drx;
                HashMap<String, String> map = new HashMap<>();
                map.put("item", "我的才艺");
                MobclickAgent.onEvent(mContext, "click_wyzz", map);
            }
            break;
            case 2: {
                checkId = R.id.rb_tab_menu_wdy;
                HashMap<String, String> map = new HashMap<>();
                map.put("item", "我的微电影");
                MobclickAgent.onEvent(mContext, "click_wyzz", map);
            }
            break;
        }
        // This fires the tab listener, which asks the pager for the page it already shows.
        rgTabMenu.check(checkId);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private class InnerOnCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // An unknown checked id falls back to page 0.
            int itemIndex = 0;
            switch (checkedId) {
                case R.id.rb_tab_menu_wyy: {
                    itemIndex = 0;
                }
                break;
                case R.id.rb_tab_menu_drx: {
                    itemIndex = 1;
                }
                break;
                case R.id.rb_tab_menu_wdy: {
                    itemIndex = 2;
                }
                break;
            }
            vpContainer.setCurrentItem(itemIndex);
        }
    }

    /**
     * FragmentPagerAdapter asks getItem only when no fragment exists yet for a position, so
     * "ptype" is read at fragment creation and later changes to the field do not reach existing
     * pages.
     */
    private class InnerPagerAdapter extends FragmentPagerAdapter {

        public InnerPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Stays null for positions outside 0 to 2; getCount keeps the pager from asking for
            // them.
            Fragment frag = null;
            switch (position) {
                case 0: {
                    frag = new DrxFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("ptype", ptype);
                    frag.setArguments(bundle);
                }
                break;
                case 1: {
                    frag = new WyyFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("ptype", ptype);
                    frag.setArguments(bundle);
                }
                break;
                case 2: {
                    frag = new WdyFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("ptype", ptype);
                    frag.setArguments(bundle);
                }
                break;
            }
            return frag;
        }

        @Override
        public int getCount() {
            // Must match the three cases in getItem and the three tabs.
            return 3;
        }
    }

}
