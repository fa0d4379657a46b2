/*
 * Supplies banner pages to a ViewPager, like the titled banner adapter but with the title always
 * shown and a fixed -30dp top margin. Each page inflates banner_item, adds itself to the container
 * and serves as its own key, and destroyItem removes it. A tap sends "bannerClick" with the item
 * to the ToViewCallBack.
 */
package com.sh.tlzgh.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sh.tlzgh.R;
import com.sh.tlzgh.data.AllCmsInfo;
import com.sh.tlzgh.dialog.ToViewCallBack;
import com.sh.tlzgh.util.GlideUtils;
import com.sh.tlzgh.util.ViewUtils;

import java.util.List;

public class ComNewsBannerPagerAdapter extends PagerAdapter {

    private Context mContext;
    private List<AllCmsInfo> mData;
    private ToViewCallBack mToViewCallBack;

    public ComNewsBannerPagerAdapter(Context context, List<AllCmsInfo> data, ToViewCallBack toViewCallBack) {
        mContext = context;
        mData = data;
        mToViewCallBack = toViewCallBack;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.banner_item, container, false);
        container.addView(view);

        TextView title = view.findViewById(R.id.title);

        //图片字段为cover或img_url
        if (mData.get(position).img_url != null && !mData.get(position).img_url.isEmpty()) {
            GlideUtils.loadBanner((ImageView) view.findViewById(R.id.image), mData.get(position).img_url);
        }
        // When both fields are set, cover is loaded second and wins.
        if (mData.get(position).cover != null && !mData.get(position).cover.isEmpty()) {
            GlideUtils.loadBanner((ImageView) view.findViewById(R.id.image), mData.get(position).cover);
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) title.getLayoutParams();
        // Shifts the title up over the image by 30dp.
        params.topMargin = -ViewUtils.dipToPx(mContext, 30);
        title.setLayoutParams(params);

        //设置标题
        title.setText(mData.get(position).title);
        // An alpha of 200 out of 255 leaves the title background mostly opaque.
        title.getBackground().setAlpha(200);
        //设置点击事件
        view.setOnClickListener(v -> mToViewCallBack.onCallBack("bannerClick", mData.get(position)));
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
