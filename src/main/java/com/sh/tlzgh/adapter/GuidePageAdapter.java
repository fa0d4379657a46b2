/*
 * Supplies the pages of a first-run guide. Each GuideItem in the guide's image list becomes one
 * page, and only the last page is given a button image and made visible. Pressing the button opens
 * either the main screen or the login screen, depending on whether a "user" object is cached. It
 * then closes the guide and stores "isFirst" as "false" in the same cache.
 */
package com.sh.tlzgh.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.sh.tlzgh.R;
import com.sh.tlzgh.activity.GuideActivity;
import com.sh.tlzgh.activity.index.MainActivity;
import com.sh.tlzgh.activity.login.LoginActivity;
import com.sh.tlzgh.base.App;
import com.sh.tlzgh.model.GuideItem;
import com.sh.tlzgh.model.GuideParent;
import com.sh.tlzgh.model.MemberInfo;
import com.sh.tlzgh.utils.CommonUtils;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class GuidePageAdapter extends StaticPagerAdapter {

    private GuideActivity guideActivity;
    private GuideParent guide;

    public GuidePageAdapter(GuideActivity guideActivity, GuideParent guide) {
        this.guideActivity = guideActivity;
        this.guide = guide;
    }

    /**
     * 更新数据
     */
    public void updateModels(GuideParent guide) {
        this.guide = guide;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null guide gives zero pages, so getView is not asked for any position before data
        // arrives.
        return guide == null ? 0 : guide.getGuideImgList().size();
    }

    @Override
    public View getView(ViewGroup container, int position) {
        List<GuideItem> imgList = guide.getGuideImgList();
        GuideItem guideItem = imgList.get(position);

        GuideViewHolder viewHolder = new GuideViewHolder();
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.guide_item, null);
        x.view().inject(viewHolder, view);
        // 判断处理图片的类型
        if (guideItem.getType() == 0) { // 网络图
            x.image().bind(viewHolder.img, guideItem.getImgUrl());
        } else if (guideItem.getType() == 3) { //本地加载
            viewHolder.img.setImageResource(Integer.parseInt(guideItem.getImgUrl()));
        }
        //判断按钮显示的类型
        List<GuideItem> btnGuideImgList = guide.getGuideBtnImgList();
        // The button is set only on the last page, where position equals size minus one (page 2 of
        // 3 pages). Its picture comes from the first button item, where 1 means network and 3
        // means resource id. When that list is null or empty, loading_sub is used instead.
        if (btnGuideImgList != null && btnGuideImgList.size() > 0) {
            GuideItem btnGuide = btnGuideImgList.get(0);
            if (imgList.size() - 1 == position) {
                if (btnGuide.getType() == 1) { //网络加载
                    x.image().bind(viewHolder.btn, btnGuide.getImgUrl());
                } else if (btnGuide.getType() == 3) {
                    viewHolder.btn.setImageResource(Integer.parseInt(btnGuide.getImgUrl()));
                }
                viewHolder.btn.setVisibility(View.VISIBLE);
            }
        } else {
            if (imgList.size() - 1 == position) {
                viewHolder.btn.setImageResource(R.mipmap.loading_sub);
                viewHolder.btn.setVisibility(View.VISIBLE);
            }
        }

        viewHolder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.getAcache().getAsObject("user") != null) {
                    App.app.setMemberInfo((MemberInfo) CommonUtils.getAcache().getAsObject("user"));
                    Intent intent = new Intent(guideActivity, MainActivity.class);
                    guideActivity.startActivity(intent);
                    guideActivity.finish();
                } else {
                    Intent intent = new Intent(guideActivity, LoginActivity.class);
                    guideActivity.startActivity(intent);
                    guideActivity.finish();
                }
                // finish() does not end this method, so the flag is still saved after either
                // branch.
                CommonUtils.getAcache().put("isFirst", "false");
            }
        });

        return view;
    }

    class GuideViewHolder {
        @ViewInject(R.id.guide_item_img)
        ImageView img; //介绍图片
        @ViewInject(R.id.guide_item_btn)
        ImageView btn;
    }
}
