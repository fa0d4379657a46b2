/*
 * Turns a list of image URLs into pages of a ViewPager. One ImageView is built per URL and images
 * are loaded through GlideUtils. The whole list of views is handed to a private PagerAdapter,
 * which adds and removes those same view objects as the pager shows and drops pages.
 */
package com.sh.tlzgh.util;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerUtils {

    public void initShowVpNoClick(Context mContext, List<String> urlList, ViewPager viewPager) {
        initShowVp(mContext, urlList, viewPager, null);
    }

    public void initShowVp(Context mContext, List<String> urlList, ViewPager viewPager, View.OnClickListener listener) {
        // Any null argument makes this return silently, leaving the pager's current adapter in
        // place.
        if (mContext == null || urlList == null || viewPager == null) {
            return;
        }
        List<View> list = new ArrayList<>();
        // Every ImageView gets this same LayoutParams object, so each page takes the pager's own
        // size.
        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        for (int i = 0; i < urlList.size(); i++) {
            ImageView imageView = new ImageView(mContext);
            String url = urlList.get(i);
            // A URL that isStringToNUll flags still gets a page; it just has no image loaded into
            // it.
            if (!StringUtils.isStringToNUll(url)) {
                GlideUtils.load(imageView, url);
            }
            imageView.setLayoutParams(layoutParams);
            // The same listener instance is shared by all pages, so it must tell them apart from
            // the clicked view itself.
            if (listener != null) {
                imageView.setOnClickListener(listener);
            }
            list.add(imageView);
        }
        PreViewAdapter preViewAdapter = new PreViewAdapter(list);
        viewPager.setAdapter(preViewAdapter);
    }

    private class PreViewAdapter extends PagerAdapter {

        private List<View> viewList;

        public PreViewAdapter(List<View> viewList) {
            this.viewList = viewList;
        }

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the view itself as the page key, so an identity check is
            // enough.
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view stays in viewList after removal, so the pager can add it back later without
            // rebuilding it.
            container.removeView(viewList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewList.get(position));
            return viewList.get(position);
        }
    }
}
