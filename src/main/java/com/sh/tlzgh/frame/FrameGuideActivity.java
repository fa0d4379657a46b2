/*
 * Shows a swipeable guide with one page per drawable id in pages, using a local PagerAdapter that
 * inflates each page on demand. Only the last page shows its title view. Tapping that view stores
 * a preference flag, opens the login screen and finishes this one.
 */
package com.sh.tlzgh.frame;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sh.tlzgh.R;
import com.sh.tlzgh.base.BaseActivity;
import com.sh.tlzgh.login.LoginActivity;
import com.sh.tlzgh.util.SharedPreferencesManager;

public class FrameGuideActivity extends BaseActivity {

    /**
     * With a single drawable, page 0 is also the last page, so the only page carries the button.
     */
    int[] pages = {R.mipmap.guide1};

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_guide);
        ButterKnife.bind(this);
        mViewPager.setAdapter(new GuidePagerAdapter(this, pages));
    }

    private void toLoginPage() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    private class GuidePagerAdapter extends PagerAdapter {

        private final Context mContext;
        private final int[] mPageDrawable;

        private GuidePagerAdapter(Context context, int[] pageDrawable) {
            mContext = context;
            mPageDrawable = pageDrawable;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity is the match test.
            return view == object;
        }

        @Override
        public int getCount() {
            return mPageDrawable.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.home_banner_item, container, false);
            // The page is added to the container before it is returned; destroyItem later removes
            // this same view.
            container.addView(view);
            ((ImageView) view.findViewById(R.id.image)).setImageResource(mPageDrawable[position]);
            TextView titleView = ((TextView) view.findViewById(R.id.title));
            // The title view is made visible and clickable only at the final index; other pages
            // keep the layout's own visibility.
            if (position == mPageDrawable.length - 1) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharedPreferencesManager.put(mContext, "guide_version_3.1.4", true);
                        toLoginPage();
                    }
                });
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

}
