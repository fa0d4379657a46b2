/*
 * Connects PDFListActivity's mViewPager and mTabLayout to views under a root view, and sends back
 * button clicks to onBackBtnClick. The one-argument constructor searches the window's decor view.
 * unbind nulls both fields and removes the listener, and throws IllegalStateException if called a
 * second time.
 */
package com.sh.tlzgh.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sh.tlzgh.R;

public class PDFListActivity_ViewBinding implements Unbinder {
    private PDFListActivity target;

    private View backBtnView;

    public PDFListActivity_ViewBinding(PDFListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PDFListActivity_ViewBinding(final PDFListActivity target, View source) {
        this.target = target;

        View view;
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_news, "field 'mViewPager'", ViewPager.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
        // back_btn has no field. It is kept in backBtnView only so unbind can remove the
        // DebouncingOnClickListener attached here.
        view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
        backBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackBtnClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        PDFListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.mTabLayout = null;

        backBtnView.setOnClickListener(null);
        backBtnView = null;
    }
}
