/*
 * Shows the vote-listing screen: a banner carousel above a one-page tabbed pager that holds a
 * single TouPiaoListFragment, with the tab strip hidden. onCreate sizes the banner container,
 * installs the fragment pager and calls loadBanner. loadBanner fetches banner entries off the main
 * thread and, on a successful non-empty result, looks up the auto-scroll pager, fills it and links
 * the circle indicator. mTopViewPager stays null until that happens, so onResume and onPause check
 * it before starting or stopping auto scroll. The right-hand text button asks the list fragment to
 * show its dialog, and onDestroy disposes the banner request.
 */
package com.sh.tlzgh.news;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.demono.AutoScrollViewPager;
import com.sh.tlzgh.R;
import com.sh.tlzgh.base.BaseActivity;
import com.sh.tlzgh.data.AllCmsInfo;
import com.sh.tlzgh.data.model.request.GetRequestTemplate;
import com.sh.tlzgh.data.source.remote.RetrofitUtils;
import com.sh.tlzgh.news.fragment.TouPiaoListFragment;
import com.sh.tlzgh.util.CommonUtils;
import com.sh.tlzgh.util.GlideUtils;
import com.sh.tlzgh.util.ViewUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class TouPiaoDiaoChaActivity extends BaseActivity {

    /**
     * This single title matches the one fragment from getFragments. FragmentPager reads titles by
     * position, so both lists must keep the same length.
     */
    private static final String[] TITLES = {"投票评选"};

    AutoScrollViewPager mTopViewPager;
    @BindView(R.id.tabs) TabLayout mTabLayout;
    @BindView(R.id.tab_view_pager) ViewPager mViewPager;
    @BindView(R.id.right_tv) TextView rightTv;

    /**
     * getFragments sets this first. onEditBtnClick then replaces it with whatever the pager
     * adapter holds at position 0.
     */
    TouPiaoListFragment mTouPiaoLisFragment;
    private Disposable mBannerDisposable;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toupiaodiaocha);
        ButterKnife.bind(this);
        setShowTitle("投票评选");
        rightTv.setText("个人信息");

        // Banner height follows a 16:9 ratio of the screen width.
        FrameLayout bannerContainer = findViewById(R.id.banner_container);
        ViewGroup.LayoutParams lp = bannerContainer.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Height is width × 9/16, truncated, so a 1080 px wide screen gives 607 px.
        lp.height = (int) ((1.0F * (float) ViewUtils.getScreenWidthInPixels(this)) / 16.0F * 9.0F);
        bannerContainer.setLayoutParams(lp);
        FragmentPager fragmentPager = new FragmentPager(getSupportFragmentManager(), Arrays.asList(TITLES), getFragments());
        mViewPager.setAdapter(fragmentPager);
        // With autoRefresh true, the tab strip takes its labels from the adapter's page titles.
        // The strip is then hidden, since there is only one page.
        mTabLayout.setupWithViewPager(mViewPager, true);
        mTabLayout.setVisibility(View.GONE);
        loadBanner();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This stays null until a banner has loaded, and that can happen after the first onResume.
        if (mTopViewPager != null){
            mTopViewPager.startAutoScroll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mTopViewPager != null){
            mTopViewPager.stopAutoScroll();
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing cancels a banner request still in flight, so its callback does not touch views
        // of a destroyed activity.
        if (mBannerDisposable != null) {
            mBannerDisposable.dispose();
        }
        super.onDestroy();
    }

    @OnClick(R.id.back_btn)
    public void onBackBtnClick(View view){
        finish();
    }

    @OnClick(R.id.right_tv)
    public void onEditBtnClick(View view) {
        // The pager's adapter returns the fragment it holds at position 0, which after a restore
        // is the restored one, so clicks reach the attached list fragment.
        mTouPiaoLisFragment = (TouPiaoListFragment) mViewPager.getAdapter().instantiateItem(mViewPager, 0);
        if (mTouPiaoLisFragment != null){
            mTouPiaoLisFragment.showFromActivityDialog();
        }
    }

    private void loadBanner() {
        mBannerDisposable = RetrofitUtils.getInstance().getApiService()
                .getCommonNewsBannerResponse(GetRequestTemplate.getCommonNewsBannerParams("6301"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(commonNewsBannerResponse -> {
                    // checkCode runs on every response before the code test below.
                    CommonUtils.checkCode(commonNewsBannerResponse);
                    // Only a response with return_code 2000 and at least one entry builds the
                    // carousel. Any other response leaves the banner area without an adapter and
                    // mTopViewPager null.
                    if (commonNewsBannerResponse.return_code == 2000 && !commonNewsBannerResponse.result.isEmpty()) {
                        mTopViewPager = findViewById(R.id.view_pager);
                        BannerPagerAdapter adapter = new BannerPagerAdapter(this, commonNewsBannerResponse.result);
                        mTopViewPager.setAdapter(adapter);
                        // The response may arrive after onResume has already run and found the
                        // pager null. So auto scroll starts here if the activity is resumed;
                        // otherwise the next onResume starts it.
                        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                            mTopViewPager.startAutoScroll();
                        }
                        CircleIndicator toupiao_indicator = findViewById(R.id.indicator);
                        // The indicator is attached after the adapter is set, so it has pages to
                        // count.
                        toupiao_indicator.setViewPager(mTopViewPager);
                    }

                }, throwable -> {

                });
    }

    /**
     * Banner adapter that inflates one banner_item per entry and shows its image through
     * GlideUtils and its title. These pages get no click handler.
     */
    private static class BannerPagerAdapter extends PagerAdapter {
        private final Context mContext;
        private final List<AllCmsInfo> mData;

        private BannerPagerAdapter(Context context, List<AllCmsInfo> data) {
            mContext = context;
            mData = data;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.banner_item, container, false);
            // The inflated view is added to the container and also returned as the page key. That
            // is why isViewFromObject compares by identity and destroyItem casts the key back to
            // View.
            container.addView(view);
            ImageView imageView = view.findViewById(R.id.image);
            GlideUtils.loadBanner(imageView, mData.get(position).img_url);
            TextView titleView = view.findViewById(R.id.title);
            titleView.setText(mData.get(position).title);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Fragment adapter that pairs each fragment with the title at the same index. As a state
     * adapter it may drop page fragments and later ask getItem for them again.
     */
    private static final class FragmentPager extends FragmentStatePagerAdapter {
        private List<String> titleList;
        private List<Fragment> fragmentList;

        private FragmentPager(FragmentManager fm, List<String> titleList, List<Fragment> fragmentList) {
            super(fm);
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

    private List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();

        // Builds the only page and records it in mTouPiaoLisFragment as well as in the returned
        // list.
        mTouPiaoLisFragment = new TouPiaoListFragment();
        fragments.add(mTouPiaoLisFragment);
        return fragments;
    }
}
