/*
 * Finds the views of AppIndexMiddleBannerActivity by id in a given root, stores them in its
 * fields, and wires the back button to onBackBtnClick; unbind undoes both. The one-argument
 * constructor uses the window's decor view as the root, so it must run after setContentView.
 */
package com.sh.tlzgh.frame;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.demono.AutoScrollViewPager;
import com.sh.tlzgh.R;

import me.relex.circleindicator.CircleIndicator;

public class AppIndexMiddleBannerActivity_ViewBinding implements Unbinder {
    private AppIndexMiddleBannerActivity target;

    private View view7f0900ad;

    public AppIndexMiddleBannerActivity_ViewBinding(AppIndexMiddleBannerActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AppIndexMiddleBannerActivity_ViewBinding(final AppIndexMiddleBannerActivity target,
                                                    View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing from the layout or the view has another
        // type, so a layout change fails at bind time instead of later.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.tab_view_pager, "field 'mViewPager'", ViewPager.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
        target.mAutoScrollViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mAutoScrollViewPager'", AutoScrollViewPager.class);
        target.mCircleIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mCircleIndicator'", CircleIndicator.class);
        target.mBannerContainer = Utils.findRequiredView(source, R.id.banner_container, "field 'mBannerContainer'");
        view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
        view7f0900ad = view;
        // The debouncing listener ignores repeat clicks arriving right after one already handled,
        // so a quick double tap calls finish once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBackBtnClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        AppIndexMiddleBannerActivity target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.mTabLayout = null;
        target.mAutoScrollViewPager = null;
        target.mCircleIndicator = null;
        target.mBannerContainer = null;

        view7f0900ad.setOnClickListener(null);
        view7f0900ad = null;
    }
}
