/*
 * Hosts three tab pages in a ViewPager, with a RadioGroup of tab buttons above it, and keeps the
 * two in step. Picking a radio button moves the pager, and swiping the pager checks the matching
 * button. InnerPagerAdapter builds each page on demand. Selecting page 1 or 2 also sends a
 * click_wybf event through Umeng analytics, carrying the tab name. The back layout finishes the
 * activity.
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
import com.sh.tlzgh.fragment.Wybf.BzcxFragment;
import com.sh.tlzgh.fragment.Wybf.FlyzFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_wybf)
public class WybfActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    @ViewInject(R.id.title_back_layout)
    private RelativeLayout backRl;
    @ViewInject(R.id.title_text)
    private TextView titleTv;
    @ViewInject(R.id.title_back_text)
    private TextView titleBackText;
    @ViewInject(R.id.rg_tab_menu)
    private RadioGroup rgTabMenu;
    @ViewInject(R.id.vp_container)
    private ViewPager vpContainer;
    private Context mContext;

    private FragmentPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        mContext = this;
        initView();
    }

    private void initView() {
        titleBackText.setText("首页");
        titleTv.setText("我要帮扶");
        InnerOnCheckedChangeListener listener = new InnerOnCheckedChangeListener();
        rgTabMenu.setOnCheckedChangeListener(listener);
        adapter = new InnerPagerAdapter(getSupportFragmentManager());
        vpContainer.setAdapter(adapter);
        // A limit of 3 with only 3 pages keeps every page's fragment alive once it is created, so
        // switching tabs does not rebuild them.
        vpContainer.setOffscreenPageLimit(3);
        vpContainer.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Starts at the first button, so any position outside 0–2 falls back to it.
        int curId = R.id.rb_tab_menu_flyz;
        switch (position) {
            // Page 0 records no analytics event; only pages 1 and 2 do.
            case 0:
                curId = R.id.rb_tab_menu_flyz;
                break;
            case 1:
                curId = R.id.rb_tab_menu_zcdh;
                Map<String, String> map2 = new HashMap<>();
                map2.put("item", "帮扶中心");
                MobclickAgent.onEvent(mContext, "click_wybf", map2);
                break;
            case 2:
                curId = R.id.rb_tab_menu_bzcx;
                Map<String, String> map3 = new HashMap<>();
                map3.put("item", "补助查询");
                MobclickAgent.onEvent(mContext, "click_wybf", map3);
                break;
        }
        // Checking the button fires InnerOnCheckedChangeListener, which calls setCurrentItem with
        // the page already showing, so no further page change follows.
        rgTabMenu.check(curId);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * FragmentPagerAdapter calls getItem only when the FragmentManager holds no fragment for that
     * position yet.
     */
    private class InnerPagerAdapter extends FragmentPagerAdapter {
        public InnerPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment frag = null;
            // Every page gets a Bundle as its arguments. Only the page-0 ListFragment's Bundle
            // carries values (an id of 1202 and a column name); pages 1 and 2 get an empty one.
            Bundle bd = new Bundle();
            switch (position) {
                case 0:
                    frag = new ListFragment();
                    bd.putString("id", "1202");
                    bd.putString("name", "政策资讯");
                    break;
                case 1:
                    frag = new FlyzFragment();
                    break;
                case 2:
                    frag = new BzcxFragment();
                    break;
            }
            frag.setArguments(bd);
            return frag;
        }

        @Override
        public int getCount() {
            // Must match the three positions handled in getItem and onPageSelected.
            return 3;
        }
    }

    @Event(value = {R.id.title_back_layout})
    private void onClick(View view) {
        finish();
    }

    private class InnerOnCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Maps each radio id to its page index, and any other id falls back to page 0.
            int index = 0;
            switch (checkedId) {
                case R.id.rb_tab_menu_flyz:
                    index = 0;
                    break;
                case R.id.rb_tab_menu_zcdh:
                    index = 1;
                    break;
                case R.id.rb_tab_menu_bzcx:
                    index = 2;
                    break;
            }
            vpContainer.setCurrentItem(index);
        }
    }
}
