/*
 * Shows three tabbed pages for one column, two list pages and a help page, inside a ViewPager
 * whose position is kept in step with a RadioGroup tab bar. The column id comes from the
 * "colum_id" extra and is turned into a separate id for each page when the adapter builds that
 * page. Checking a radio button moves the pager, and swiping the pager checks the matching button.
 * That check calls onCheckedChanged again, which asks the pager for the page it already shows.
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
import com.sh.tlzgh.fragment.matrix.MatrixHelpFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 工会动态 职工风采 我要帮助 的列表页面
 */
@ContentView(R.layout.activity_matrix_child_gv_next)
public class MatrixChildGvNextActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * Set to this activity in onCreate; not read anywhere else on this screen.
     */
    private Context mContext;
    /**
     * Base id for all three pages; it stays "" until initView reads the intent.
     */
    private String columnId = "";
    @ViewInject(R.id.title_text)
    private TextView titleText;
    @ViewInject(R.id.title_back_text)
    private TextView backText;
    @ViewInject(R.id.title_back_layout)
    private RelativeLayout titleBackLayout;
    @ViewInject(R.id.rg_tab_menu_wygz)
    private RadioGroup rgTabMenu;
    @ViewInject(R.id.vp_container_wygz)
    private ViewPager vpContainer;

    /**
     * Built once in onCreate; the pager asks it for each page the first time that page is needed.
     */
    private InnerPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        mContext = this;

        // Must run before the adapter is attached, so that columnId is filled in before getItem
        // can read it.
        initView();

        InnerOnCheckedChangeListener listener = new InnerOnCheckedChangeListener();
        rgTabMenu.setOnCheckedChangeListener(listener);

        adapter = new InnerPagerAdapter(getSupportFragmentManager());
        vpContainer.setAdapter(adapter);
        // With only three pages, a limit of 3 keeps every page's fragment alive once created, so
        // switching tabs does not rebuild them.
        vpContainer.setOffscreenPageLimit(3);// 设置缓存大小
        // The activity itself gets page events, and only onPageSelected acts on them.
        vpContainer.setOnPageChangeListener(this);// 切换监听
    }

    private void initView() {
        // If the extra is missing, columnId becomes null, and the string joins in getItem then
        // produce the text "null".
        columnId = getIntent().getStringExtra("colum_id");

        titleBackLayout.setVisibility(View.VISIBLE);
        backText.setVisibility(View.VISIBLE);
        backText.setText("返回");
        titleText.setText(getIntent().getStringExtra("title"));
    }

    @Event(value = R.id.title_back_layout)
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_layout:
                finish();
                break;
        }
    }

    /**
     * FragmentPagerAdapter calls getItem only when its FragmentManager has no fragment stored for
     * that position, so each page's arguments are set once.
     */
    private class InnerPagerAdapter extends FragmentPagerAdapter {

        public InnerPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Example: columnId "12" gives page 0 the id "1201", page 1 the id "1202", and page 2
            // the plain "12". Each page also gets its fixed display name.
            Fragment frag = null;
            Bundle bd = new Bundle();
            switch (position) {
                case 0:// 工会动态
                    frag = new ListFragment();
                    bd.putString("id", columnId + "01");
                    bd.putString("name", "工会动态");
                    break;
                case 1:// 职工风采
                    frag = new ListFragment();
                    bd.putString("id", columnId + "02");
                    bd.putString("name", "职工风采");
                    break;
                case 2:// 我要帮助
                    frag = new MatrixHelpFragment();
                    bd.putString("id", "" + columnId);
                    bd.putString("name", "我要帮助");
                    break;
            }
            // Arguments must be attached before the fragment is returned, because the fragment
            // reads its id and name from them.
            frag.setArguments(bd);
            return frag;
        }

        @Override
        public int getCount() {
            // Must match the number of cases in getItem and the number of radio buttons handled
            // below.
            return 3;
        }

    }


    private class InnerOnCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // An id that is not one of the three tabs falls back to page 0.
            int curPage = 0;
            switch (checkedId) {
                case R.id.rb_tab_menu_ZDH:
                    curPage = 0;
                    break;
                case R.id.rb_tab_menu_GKL:
                    curPage = 1;
                    break;
                case R.id.rb_tab_menu_TAX:
                    curPage = 2;
                    break;
            }
            vpContainer.setCurrentItem(curPage);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Starts at the first tab, so a position outside 0 to 2 checks that tab.
        int menuId = R.id.rb_tab_menu_ZDH;
        switch (position) {
            case 0:
                menuId = R.id.rb_tab_menu_ZDH;
                break;
            case 1:
                menuId = R.id.rb_tab_menu_GKL;
                break;
            case 2:
                menuId = R.id.rb_tab_menu_TAX;
                break;
        }
        // Checking the button calls InnerOnCheckedChangeListener again. It selects the same page,
        // which keeps the tab bar and the pager in agreement.
        rgTabMenu.check(menuId);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
