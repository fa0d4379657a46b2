/*
 * Three-tab study screen that uses the same two-way link between a RadioGroup and a ViewPager.
 * Buttons ZGSW, ZXKT and ZSCG map to pages 0, 1 and 2. Settling on page 1 or 2 sends a
 * "click_wyxx" analytics event carrying a tab label. Page 0 is a ListFragment configured with id
 * "1302" and the name 在线课堂. Pages 1 and 2 are ZscgFragment and ZgswFragment, built without
 * arguments.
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
import com.sh.tlzgh.fragment.Wyxx.ZgswFragment;
import com.sh.tlzgh.fragment.Wyxx.ZscgFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我要学习
 */
@ContentView(R.layout.activity_wyxx)
public class WyxxActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @ViewInject(R.id.rg_tab_menu_wyxx)
    private RadioGroup rgTabMenu;
    @ViewInject(R.id.vp_container_wyxx)
    private ViewPager vpContainer;
    private InnerPagerAdapter adapter;
    @ViewInject(R.id.title_back_text)
    private TextView backText;
    @ViewInject(R.id.title_text)
    private TextView titleText;
    @ViewInject(R.id.title_back_layout)
    private RelativeLayout titleBackLayout;

    private Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        mContext = this;
        nitView();
        getDate();
        InnerOnCheckedChangeListener listener = new InnerOnCheckedChangeListener();
        rgTabMenu.setOnCheckedChangeListener(listener);
        adapter = new InnerPagerAdapter(getSupportFragmentManager());
        vpContainer.setAdapter(adapter);
        // A limit of 3 keeps all three fragments created, so switching tabs does not rebuild them.
        vpContainer.setOffscreenPageLimit(3);
        vpContainer.setOnPageChangeListener(this);
    }

    private void getDate() {

    }

    private void nitView() {
        titleBackLayout.setVisibility(View.VISIBLE);
        backText.setVisibility(View.VISIBLE);
        backText.setText("首页");
        titleText.setText("我要学习");
    }

    @Event(R.id.title_back_layout)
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
        // Defaults to the first button, so position 0 checks ZGSW and sends no analytics event.
        int checkId = R.id.rb_tab_menu_ZGSW;
        switch (position) {
            case 0:
                break;
            case 1:
                checkId = R.id.rb_tab_menu_ZXKT;
                HashMap<String, String> map = new HashMap<>();
                map.put("item", "我要学习");
                MobclickAgent.onEvent(mContext, "click_wyxx", map);
                break;
            case 2:
                checkId = R.id.rb_tab_menu_ZSCG;
                HashMap<String, String> map2 = new HashMap<>();
                map2.put("item", "职工书屋");
                MobclickAgent.onEvent(mContext, "click_wyxx", map2);
                break;
        }
        // The check fires onCheckedChanged, which calls setCurrentItem with the page that is
        // already showing.
        rgTabMenu.check(checkId);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    private class InnerOnCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Any id outside the three listed buttons selects page 0.
            int itemIndex = 0;
            switch (checkedId) {
                case R.id.rb_tab_menu_ZGSW:
                    itemIndex = 0;
                    break;
                case R.id.rb_tab_menu_ZXKT:
                    itemIndex = 1;
                    break;
                case R.id.rb_tab_menu_ZSCG:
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
            Fragment frag = null;
            Bundle bd = new Bundle();
            switch (position) {
                case 0://在线课堂
                    frag = new ListFragment();
                    bd.putString("id", "1302");
                    bd.putString("name","在线课堂");
                    // Only this page is given arguments; the fragments at positions 1 and 2 are
                    // created with no argument Bundle.
                    frag.setArguments(bd);
                    break;
                case 1:
                    frag = new ZscgFragment();
                    break;
                case 2:
                    frag = new ZgswFragment();
                    break;
            }
            return frag;
        }
        @Override
        public int getCount() {
            // Matches the three cases in getItem; a larger count would make getItem return null.
            return 3;
        }
    }
}
