/*
 * Supplies banner pages to a ViewPager. Each page is inflated from banner_item, added to the
 * container and returned as its own key, which is why isViewFromObject compares identity and
 * destroyItem removes that same view. The image comes from img_url or cover. The title's
 * visibility and top margin depend on isShowTitle. A page tap sends "bannerClick" and the item to
 * the ToViewCallBack. The three-argument constructor shows titles.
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

public class BannerPagerAdapter extends PagerAdapter {

    private Context mContext;
    private List<AllCmsInfo> mData;
    /**
     * Both constructors set it, so the false default is never what pages use.
     */
    private boolean isShowTitle = false;
    private ToViewCallBack mToViewCallBack;

    public BannerPagerAdapter(Context context, List<AllCmsInfo> data, ToViewCallBack toViewCallBack) {
        mContext = context;
        mData = data;
        mToViewCallBack = toViewCallBack;
        this.isShowTitle = true;
    }

    public BannerPagerAdapter(Context context, List<AllCmsInfo> data, ToViewCallBack toViewCallBack, boolean isShowTitle) {
        mContext = context;
        mData = data;
        mToViewCallBack = toViewCallBack;
        this.isShowTitle = isShowTitle;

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
        // When both fields are set, cover is requested second on the same ImageView and is the one
        // shown.
        if (mData.get(position).cover != null && !mData.get(position).cover.isEmpty()) {
            GlideUtils.loadBanner((ImageView) view.findViewById(R.id.image), mData.get(position).cover);
        }

        if (isShowTitle) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) title.getLayoutParams();
            // With the title shown the margin is -70dp. Hidden, it is -30dp.
            params.topMargin = -ViewUtils.dipToPx(mContext, 70);
            title.setLayoutParams(params);

            title.setVisibility(View.VISIBLE);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) title.getLayoutParams();
            params.topMargin = -ViewUtils.dipToPx(mContext, 30);
            title.setLayoutParams(params);

            title.setVisibility(View.GONE);
        }
        //设置标题
        title.setText(mData.get(position).title);
        // An alpha of 200 out of 255 leaves the title background about 78% opaque.
        title.getBackground().setAlpha(200);
        //设置点击事件
        view.setOnClickListener(v -> mToViewCallBack.onCallBack("bannerClick", mData.get(position)));
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page view that instantiateItem returned.
        container.removeView((View) object);
    }
}
