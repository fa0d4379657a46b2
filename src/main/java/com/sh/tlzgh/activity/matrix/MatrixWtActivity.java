/*
 * Hosts three ListFragment pages in a ViewPager that is kept in step with a three-button
 * RadioGroup tab bar. initView reads the colum_id extra once, and each page receives that value
 * plus a two-digit suffix as its "id" argument, together with a fixed display name. Checking a
 * radio button moves the pager, and swiping the pager checks the matching button, so the two stay
 * aligned whichever one the user touches.
 */
package com.sh.tlzgh.activity.matrix;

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

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_matrix_wt)
public class MatrixWtActivity extends BaseActivity implements ViewPager.OnPageChangeListener {


    private Context mContext;
    @ViewInject(R.id.title_back_text)
    private TextView backText;
    @ViewInject(R.id.title_back_layout)
    private RelativeLayout titleBackLayout;
    @ViewInject(R.id.title_text)
    private TextView titleText;
    @ViewInject(R.id.vp_container_wygz)
    private ViewPager vpContainer;
    @ViewInject(R.id.rg_tab_menu_wygz)
    private RadioGroup rgTabMenu;
    private InnerPagerAdapter adapter;
    private String columnId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        mContext = this;
        // initView sets columnId here, before the adapter is created and asked for pages whose
        // arguments read it.
        initView();
        InnerOnCheckedChangeListener listener = new InnerOnCheckedChangeListener();
        rgTabMenu.setOnCheckedChangeListener(listener);
        adapter = new InnerPagerAdapter(getSupportFragmentManager());
        vpContainer.setAdapter(adapter);
        // A limit of 3 is more than the two neighbours any of the three pages can have, so every
        // created page stays alive and none is rebuilt when switching tabs.
        vpContainer.setOffscreenPageLimit(3);
        vpContainer.setOnPageChangeListener(this);
    }


    private void initView() {
        columnId = getIntent().getStringExtra("colum_id");
        titleBackLayout.setVisibility(View.VISIBLE);
        backText.setVisibility(View.VISIBLE);
        backText.setText("返回");
        titleText.setText(getIntent().getStringExtra("title"));

    }

    @Event({R.id.title_back_layout})
    private void onClick(View view) {
        finish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Maps a page index to its tab button. Indexes are 0 to 2 because of getCount; any other
        // value falls back to the first tab.
        int rb_tab_id;
        switch (position) {
            case 0:
                rb_tab_id = R.id.rb_tab_menu_ZDH;
                break;
            case 1:
                rb_tab_id = R.id.rb_tab_menu_GKL;
                break;
            case 2:
                rb_tab_id = R.id.rb_tab_menu_TAX;
                break;
            default:
                rb_tab_id = R.id.rb_tab_menu_ZDH;
        }
        rgTabMenu.check(rb_tab_id);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /******************************
     * InnerOnCheckedChangeListener
     **************************/
    private class InnerOnCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            int id;
            // This is the inverse of onPageSelected's mapping; the order ZDH, GKL, TAX must match
            // the page order in getItem.
            switch (checkedId) {
                case R.id.rb_tab_menu_ZDH:
                    id = 0;
                    break;
                case R.id.rb_tab_menu_GKL:
                    id = 1;
                    break;
                case R.id.rb_tab_menu_TAX:
                    id = 2;
                    break;
                default:
                    id = 0;
                    break;
            }
            vpContainer.setCurrentItem(id);
        }
    }

    /*****************************
     * InnerPagerAdapter
     ***********************/
    private class InnerPagerAdapter extends FragmentPagerAdapter {
        public InnerPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when the fragment manager has no fragment
            // for that position, so each page's arguments are fixed when it is first created.
            Fragment frag = null;
            Bundle bd = new Bundle();
            switch (position) {
                case 0:
                    frag = new ListFragment();
                    // For example, a colum_id of "12" gives ids "1201", "1202" and "1203" for the
                    // three pages.
                    bd.putString("id", columnId + "01");
                    bd.putString("name", "精彩活动");
                    break;
                case 1:
                    frag = new ListFragment();
                    bd.putString("id", columnId + "02");
                    bd.putString("name", "文体服务");
                    break;
                case 2:
                    frag = new ListFragment();
                    bd.putString("id", columnId + "03");
                    bd.putString("name", "职工才艺");
                    break;

            }
            frag.setArguments(bd);
            return frag;
        }

        @Override
        public int getCount() {
            // Must match the number of cases in getItem and the number of tab buttons mapped in
            // the listeners.
            return 3;
        }
    }
}
