/*
 * Shows a screen whose header is the name passed in the intent, with three tab pages whose ids are
 * built from the id extra. onCreate reads both extras and builds the fragments through
 * getFragments. It pairs them by position with the fixed TITLES in FragmentPager and links the
 * TabLayout to the ViewPager. The titles list and the fragments list are parallel, so page i takes
 * title i.
 */
package com.sh.tlzgh.matrix;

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
import com.sh.tlzgh.matrix.fragment.MatrixInfoFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MatrixInfoListActivity extends BaseActivity {

   public static final String EXTRA_ID = "extra_id";
   public static final String EXTRA_NAME = "extra_name";

   @BindView(R.id.title) TextView mTitle;
   @BindView(R.id.tabs) TabLayout mTabLayout;
   @BindView(R.id.view_pager) ViewPager mViewPager;

   private String mName, mId;
   private static final String[] TITLES = new String[] { "工会动态", "职工风采", "帮扶救助" };

   @Override protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_matrix_info);
      ButterKnife.bind(this);
      mName = getIntent().getStringExtra(EXTRA_NAME);
      mTitle.setText(mName);
      mId = getIntent().getStringExtra(EXTRA_ID);
      // getFragments reads mId, so this call must come after mId is set on the line above.
      FragmentPager pager = new FragmentPager(getSupportFragmentManager(), Arrays.asList(TITLES), getFragments());
      // A limit equal to the page count (3) keeps every tab's fragment alive while the user
      // switches between tabs.
      mViewPager.setOffscreenPageLimit(TITLES.length);
      mViewPager.setAdapter(pager);
      // Passing true makes the tabs rebuild from the adapter whenever the adapter's data changes.
      mTabLayout.setupWithViewPager(mViewPager, true);
   }

   @OnClick(R.id.back_btn) public void onBackBtnClick(View view) {
      finish();
   }

   /**
    * Builds each page id by appending a suffix to mId. For example, id "12" gives "1201", "1202"
    * and "1203". If the extra is missing, mId is null and the ids become "null01" and so on. Only
    * the third page gets true.
    */
   private List<Fragment> getFragments() {
      List<Fragment> fragments = new ArrayList<>();
      fragments.add(MatrixInfoFragment.getInstance(mId + "01", false));
      fragments.add(MatrixInfoFragment.getInstance(mId + "02", false));
      fragments.add(MatrixInfoFragment.getInstance(mId + "03", true));
      return fragments;
   }

   /**
    * Serves pages from a list built up front. getCount follows the fragment list, and getPageTitle
    * indexes the title list at the same position, so the title list needs at least as many entries
    * as the fragment list.
    */
   private static final class FragmentPager extends FragmentStatePagerAdapter {
      private List<String> titleList;
      private List<Fragment> fragmentList;

      private FragmentPager(FragmentManager fm, List<String> titleList, List<Fragment> fragmentList) {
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
