/*
 * Hosts four tabbed pages in a ViewPager, with a title bar that follows the selected page. TITLES,
 * the TYPE_POSITION constants and getFragments all use the same order: index 2, for example, is
 * the third title, the third fragment and TYPE_POSITION_SERVICE_STATION. A caller picks the first
 * page shown through EXTRA_INIT_POSITION.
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
import com.sh.tlzgh.news.fragment.InteractionParkFragment;
import com.sh.tlzgh.news.fragment.LearningSpaceFragment;
import com.sh.tlzgh.news.fragment.NewsPlaceFragment;
import com.sh.tlzgh.news.fragment.ServiceStationFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NewsHomeActivity extends BaseActivity {

  /**
   * Indexed by page position; must stay in step with getFragments and the TYPE_POSITION constants.
   */
  private static final String[] TITLES = new String[] { "资讯天地", "学创空间", "服务驿站", "互动乐园" };

  public static final String EXTRA_INIT_POSITION = "extra_init_position";

  public static final int TYPE_POSITION_NEWS_PLACE = 0;
  public static final int TYPE_POSITION_LEARNING_SPACE = 1;
  public static final int TYPE_POSITION_SERVICE_STATION = 2;
  public static final int TYPE_POSITION_INTERACTION_PARK = 3;

  @BindView(R.id.tabs) TabLayout mTabLayout;
  @BindView(R.id.view_pager) ViewPager mViewPager;
  @BindView(R.id.title) TextView mTitle;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_news_home);

    // Must be 0 to 3; a larger value makes TITLES[initPosition] throw an
    // ArrayIndexOutOfBoundsException.
    int initPosition = getIntent().getIntExtra(EXTRA_INIT_POSITION, 0);

    ButterKnife.bind(this);

    FragmentPager fragmentPager = new FragmentPager(getSupportFragmentManager(), Arrays.asList(
        TITLES),
        getFragments());
    // A limit of 4 with four pages keeps every page's fragment alive while swiping.
    mViewPager.setOffscreenPageLimit(TITLES.length);
    mViewPager.setAdapter(fragmentPager);
    // Tab labels come from the adapter's getPageTitle, that is, from TITLES.
    mTabLayout.setupWithViewPager(mViewPager, true);
    mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset,
          int positionOffsetPixels) {

      }

      @Override public void onPageSelected(int position) {
        mTitle.setText(TITLES[position]);
      }

      @Override public void onPageScrollStateChanged(int state) {

      }
    });
    mViewPager.setCurrentItem(initPosition);
    // Needed because setCurrentItem(0) on a pager already at page 0 does not fire onPageSelected,
    // which would leave the title unset.
    mTitle.setText(TITLES[initPosition]);
  }

  private List<Fragment> getFragments() {
    List<Fragment> list = new ArrayList<>();

    list.add(new NewsPlaceFragment());
    list.add(new LearningSpaceFragment());
    list.add(new ServiceStationFragment());
    list.add(new InteractionParkFragment());

    return list;
  }

  @OnClick(R.id.back_btn)
  public void onBackBtnClick(View v) {
    finish();
  }

  /**
   * Returns the prebuilt fragment for each position rather than creating one. The title and
   * fragment lists must be the same length, since the page count comes from the fragment list
   * alone.
   */
  private static final class FragmentPager extends FragmentStatePagerAdapter {
    private List<String> titleList;
    private List<Fragment> fragmentList;

    private FragmentPager(FragmentManager fm, List<String> titleList,
        List<Fragment> fragmentList) {
      super(fm);
      this.titleList = titleList;
      this.fragmentList = fragmentList;
    }

    @Override public Fragment getItem(int position) {
      return fragmentList.get(position);
    }

    @Override public int getCount() {
      return fragmentList.size();
    }

    @Override public CharSequence getPageTitle(int position) {
      return titleList.get(position);
    }
  }
}
