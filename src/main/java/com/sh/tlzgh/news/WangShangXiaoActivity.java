/*
 * Shows a screen with a banner carousel above three tabbed pages of WangShangXiaoFragment, each
 * created with a different string code. onCreate sizes the banner to 16:9, installs the fragment
 * pager with every page kept alive, and calls loadBanner. loadBanner requests banner entries on an
 * IO thread and hands the response to showBanner on the main thread. showBanner fills the
 * auto-scroll pager only for a successful non-empty response, so onResume and onPause start or
 * stop scrolling only when an adapter is present. Tapping a banner opens its link in
 * TBSNewsWebViewerActivity, and onDestroy disposes the banner request.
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.demono.AutoScrollViewPager;
import com.orhanobut.logger.Logger;
import com.sh.tlzgh.R;
import com.sh.tlzgh.base.BaseActivity;
import com.sh.tlzgh.data.AllCmsInfo;
import com.sh.tlzgh.data.model.request.GetRequestTemplate;
import com.sh.tlzgh.data.model.response.CommonNewsBannerResponse;
import com.sh.tlzgh.data.source.remote.RetrofitUtils;
import com.sh.tlzgh.news.fragment.WangShangXiaoFragment;
import com.sh.tlzgh.util.CommonUtils;
import com.sh.tlzgh.util.GlideUtils;
import com.sh.tlzgh.util.ViewUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class WangShangXiaoActivity extends BaseActivity{
    /**
     * These three titles are in the same order as the three fragments from getFragments. Their
     * count also sets the off-screen page limit.
     */
    private static final String[] TITLES = {"工会实务", "创新拓展", "学习定制"};

    @BindView(R.id.view_pager) AutoScrollViewPager mAutoScrollViewPager;
    @BindView(R.id.tab_view_pager) ViewPager mViewPager;
    @BindView(R.id.tabs) TabLayout mTabLayout;
    @BindView(R.id.indicator) CircleIndicator mCircleIndicator;

    private Disposable mBannerDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wang_shang_xiao);
        ButterKnife.bind(this);

        // Banner height follows a 16:9 ratio of the screen width.
        FrameLayout bannerContainer = findViewById(R.id.banner_container);
        ViewGroup.LayoutParams lp = bannerContainer.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Width × 9/16, truncated, so a 1080 px wide screen gives a 607 px banner.
        lp.height = (int) ((1.0f * ViewUtils.getScreenWidthInPixels(this)) / 16f * 9);
        bannerContainer.setLayoutParams(lp);

        FragmentPager fragmentPager = new FragmentPager(getSupportFragmentManager(), Arrays.asList(TITLES), getFragments());
        // With a limit of 3 and three pages, every page stays attached while the user switches
        // tabs, so no tab fragment is torn down and rebuilt.
        mViewPager.setOffscreenPageLimit(TITLES.length);
        mViewPager.setAdapter(fragmentPager);
        mTabLayout.setupWithViewPager(mViewPager, true);

        loadBanner();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is set only after a banner load succeeds. Without one there is nothing to
        // scroll, so nothing is started.
        if (mAutoScrollViewPager.getAdapter() != null){
            mAutoScrollViewPager.startAutoScroll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAutoScrollViewPager.getAdapter() != null){
            mAutoScrollViewPager.stopAutoScroll();
        }
    }

    @Override
    protected void onDestroy() {
        if (mBannerDisposable != null) {
            // Disposing cancels a pending banner request, so showBanner is not called on a
            // destroyed activity.
            mBannerDisposable.dispose();
        }
        super.onDestroy();
    }

    @OnClick(R.id.back_btn)
    public void onBackBtnClick(View view){
        finish();
    }

    private List<Fragment> getFragments() {
        // The order must match TITLES, because FragmentPager pairs fragments and titles by index.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(WangShangXiaoFragment.getInstance("4202"));
        fragments.add(WangShangXiaoFragment.getInstance("4203"));
        fragments.add(WangShangXiaoFragment.getInstance("4204"));
        return fragments;
    }

    private void loadBanner() {
        mBannerDisposable = RetrofitUtils.getInstance().getApiService()
                .getCommonNewsBannerResponse(GetRequestTemplate.getCommonNewsBannerParams("4201"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonNewsBannerResponse>() {
                    @Override
                    public void accept(CommonNewsBannerResponse commonNewsBannerResponse) throws Exception {
                        CommonUtils.checkCode(commonNewsBannerResponse);
                        showBanner(commonNewsBannerResponse);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures are only logged. The banner area stays empty and no retry is
                        // made.
                        Logger.e(throwable.getMessage());
                    }
                });
    }

    private void showBanner(CommonNewsBannerResponse commonNewsBannerResponse) {
        // A return_code other than 2000 or an empty result leaves the pager without an adapter, so
        // onResume and onPause leave it alone.
        if (commonNewsBannerResponse.return_code == 2000 && !commonNewsBannerResponse.result.isEmpty()) {
            BannerPagerAdapter adapter = new BannerPagerAdapter(this, commonNewsBannerResponse.result);
            mAutoScrollViewPager.setAdapter(adapter);
            // This covers a response that arrives after onResume, when onResume found no adapter
            // and did not start scrolling.
            if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                mAutoScrollViewPager.startAutoScroll();
            }
            mCircleIndicator.setViewPager(mAutoScrollViewPager);
        }
    }

    /**
     * Banner adapter that inflates home_banner_item per entry, with its image, its title and a tap
     * handler.
     */
    private static class BannerPagerAdapter extends PagerAdapter{
        private final Context mContext;
        private final List<AllCmsInfo> mData;

        private BannerPagerAdapter(Context context, List<AllCmsInfo> data) {
            mContext = context;
            mData = data;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.home_banner_item, container, false);
            container.addView(view);
            ImageView imageView = view.findViewById(R.id.image);
            GlideUtils.loadBanner(imageView, mData.get(position).img_url);
            TextView titleView = view.findViewById(R.id.title);
            titleView.setText(mData.get(position).title);
            // When tapped, the listener reads mData at the captured position. An entry whose url
            // is null or empty shows a toast instead of opening the viewer.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(mData.get(position).url)) {
                        // The entry's numeric id is passed as a string, along with its title, url
                        // and image url.
                        TBSNewsWebViewerActivity.open(mContext, mData.get(position).title, mData.get(position).url, String.valueOf(mData.get(position).id), mData.get(position).img_url);
                    } else {
                        Toast.makeText(mContext, "抱歉，当前链接为空，加载失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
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
     * Pairs each prebuilt fragment with the title at the same index. getItem returns the fragment
     * from the list rather than creating a new one.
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
