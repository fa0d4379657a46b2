/*
 * Shows a news banner above a row of tabs, with one tab fragment for each column code passed in
 * the launching intent. onCreate sizes the banner, builds the tab pager from the parallel name and
 * code arrays, then starts one request for the banner list. showBanner receives the response on
 * the main thread and installs the adapter and indicator. onResume and onPause start or stop the
 * auto scroll only once that adapter exists, and onDestroy cancels a pending request.
 */
package com.sh.tlzgh.frame;

import android.arch.lifecycle.Lifecycle;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.demono.AutoScrollViewPager;
import com.orhanobut.logger.Logger;
import com.sh.tlzgh.R;
import com.sh.tlzgh.adapter.ComNewsBannerPagerAdapter;
import com.sh.tlzgh.base.BaseActivity;
import com.sh.tlzgh.data.AllCmsInfo;
import com.sh.tlzgh.data.model.request.GetRequestTemplate;
import com.sh.tlzgh.data.model.response.CommonNewsBannerResponse;
import com.sh.tlzgh.data.source.remote.RetrofitUtils;
import com.sh.tlzgh.frame.fragment.MiddleBannerFragment;
import com.sh.tlzgh.news.TBSNewsWebViewerActivity;
import com.sh.tlzgh.util.CommonUtils;
import com.sh.tlzgh.util.ViewUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class AppIndexMiddleBannerActivity extends BaseActivity {

    /**
     * These are the intent keys read in onCreate; both string arrays must be present and must
     * match by position.
     */
    public static final String EXTRA_BANNER_CODE = "extra_banner_code";
    public static final String EXTRA_COLUMN_CODE_LIST = "extra_column_code_list";
    public static final String EXTRA_COLUMN_NAME_LIST = "extra_column_name_list";
    public static final String EXTRA_TITLE = "extra_title";
    @BindView(R.id.view_pager)
    AutoScrollViewPager mAutoScrollViewPager;
    @BindView(R.id.tab_view_pager)
    ViewPager mViewPager;
    @BindView(R.id.banner_container)
    View mBannerContainer;
    @BindView(R.id.tabs)
    TabLayout mTabLayout;
    @BindView(R.id.indicator)
    CircleIndicator mCircleIndicator;
    /**
     * This is kept only so onDestroy can cancel the request, so the callback cannot reach the
     * views of a destroyed screen.
     */
    private Disposable mBannerDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wang_shang_xiao);
        ButterKnife.bind(this);
        ViewGroup.LayoutParams layoutParams = mBannerContainer.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The banner is kept at 16:9 of the screen width. A 1080 px wide
        // screen gives 1080 / 16 * 9 = 607.5, which the cast truncates to 607.
        layoutParams.height = (int) (ViewUtils.getScreenWidthInPixels(this) * 1f / 16 * 9);
        mBannerContainer.setLayoutParams(layoutParams);
        setShowTitle(getIntent().getStringExtra(EXTRA_TITLE));

        // Tab titles come from the name array and fragments from the code array, matched by index,
        // so the name array must be at least as long as the code array or getPageTitle fails.
        FragmentPager pager = new FragmentPager(getSupportFragmentManager(),
                Arrays.asList(getIntent().getStringArrayExtra(EXTRA_COLUMN_NAME_LIST)),
                getFragments(getIntent().getStringArrayExtra(EXTRA_COLUMN_CODE_LIST)));
        // Keeping one offscreen page per tab means no tab fragment is torn down when the user
        // swipes away from it.
        mViewPager.setOffscreenPageLimit(getIntent().getStringArrayExtra(EXTRA_COLUMN_NAME_LIST).length);
        mViewPager.setAdapter(pager);
        mTabLayout.setupWithViewPager(mViewPager, true);
        loadBanner(getIntent().getStringExtra(EXTRA_BANNER_CODE));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The pager has no adapter until the banner arrives, so there is nothing to scroll yet.
        if (mAutoScrollViewPager.getAdapter() != null) {
            mAutoScrollViewPager.startAutoScroll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAutoScrollViewPager.getAdapter() != null) {
            mAutoScrollViewPager.stopAutoScroll();
        }
    }

    @Override
    protected void onDestroy() {
        if (mBannerDisposable != null) {
            mBannerDisposable.dispose();
        }
        super.onDestroy();
    }

    @OnClick(R.id.back_btn)
    public void onBackBtnClick(View view) {
        finish();
    }

    private List<Fragment> getFragments(String[] codeArray) {
        List<Fragment> fragments = new ArrayList<>();
        // The fragments are built in the same order as the codes, so page i shows code i.
        for (String code : codeArray) {
            fragments.add(MiddleBannerFragment.getInstance(code));
        }
        return fragments;
    }

    private void loadBanner(String code) {
        // The request runs on an IO thread and its result is handled on the main thread, where
        // views can be touched. Any error reaching the error handler is only logged, and the
        // banner stays empty.
        mBannerDisposable = RetrofitUtils.getInstance().getApiService().getCommonNewsBannerResponse(GetRequestTemplate.getCommonNewsBannerParams(code))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    CommonUtils.checkCode(response);
                    showBanner(response);
                }, throwable -> Logger.e(throwable.getMessage()));
    }

    private void showBanner(CommonNewsBannerResponse response) {
        // Only a 2000 code with at least one item installs an adapter; any other response leaves
        // the pager bare, so onResume and onPause skip it.
        if (response.return_code == 2000 && !response.result.isEmpty()) {
            ComNewsBannerPagerAdapter adapter = new ComNewsBannerPagerAdapter(this, response.result, (s, o) -> {
                AllCmsInfo info = (AllCmsInfo) o;
                TBSNewsWebViewerActivity.open(baseContext, info.title, info.url, info.id,info.img_url);
            });
            mAutoScrollViewPager.setAdapter(adapter);
            // If the response arrives after onResume has skipped the start, the scroll starts
            // here; if the screen is not yet resumed, onResume will start it later.
            if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                mAutoScrollViewPager.startAutoScroll();
            }
            // The indicator reads its page count from the pager, so it is attached after the
            // adapter is set.
            mCircleIndicator.setViewPager(mAutoScrollViewPager);
        }
    }

    /**
     * Being static, this adapter holds no reference to the activity, and it hands out the prebuilt
     * fragments by position.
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

}
