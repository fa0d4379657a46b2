/*
 * Feeds a list of picture tiles of two kinds, an add tile and image tiles, where each
 * BFPicItemInfo's item type picks the layout. Taps are not handled here. They are reported to the
 * OnItemClickListener as the item plus an action string: "add", "delete" or "preview". When the
 * listener is null, taps do nothing.
 */
package com.sh.tlzgh.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sh.tlzgh.R;
import com.sh.tlzgh.data.BFPicItemInfo;
import com.sh.tlzgh.util.GlideUtils;
import com.sh.tlzgh.util.StringUtils;

import java.util.List;

public class BFAddPicAdapter extends BaseMultiItemQuickAdapter<BFPicItemInfo, BaseViewHolder> {
    /**
     * May be null. Each click handler checks it before calling.
     */
    OnItemClickListener onItemClick;

    public BFAddPicAdapter(List<BFPicItemInfo> data, OnItemClickListener onItemClick) {
        super(data);
        // 2: 添加按钮, 1: 图片
        addItemType(BFPicItemInfo.ADD, R.layout.ietm_bf_add_layout);
        addItemType(BFPicItemInfo.IMAGE, R.layout.item_zhanshi_picture);
        this.onItemClick = onItemClick;
    }

    @Override
    protected void convert(BaseViewHolder holder, BFPicItemInfo item) {
        switch (holder.getItemViewType()) {

            case BFPicItemInfo.ADD:
                holder.getView(R.id.container).setOnClickListener(v -> {
                    if (onItemClick != null) {
                        onItemClick.onItemViewClick(item, "add");
                    }
                });
                break;
            case BFPicItemInfo.IMAGE:
                ImageView imageView = holder.getView(R.id.image);
                ImageView deleteIV = holder.getView(R.id.delete);

                // The delete icon shows only when StringUtils.isStringToNUll is false for the
                // item's file type.
                if (StringUtils.isStringToNUll(item.getFileType())) {
                    deleteIV.setVisibility(View.GONE);
                } else {
                    deleteIV.setVisibility(View.VISIBLE);
                }


                deleteIV.setTag(holder.getAdapterPosition());
                // The handler reports the item captured when this row was bound.
                deleteIV.setOnClickListener(v -> {
                    if (onItemClick != null) {
                        onItemClick.onItemViewClick(item, "delete");
                    }
                });

                GlideUtils.load(imageView, item.getPath());

                imageView.setOnClickListener(v -> {
                    if (onItemClick != null) {
                        onItemClick.onItemViewClick(item, "preview");
                    }
                });

                // Center-crop fills the tile and trims any overflow.
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                break;
        }
    }

    /**
     * action is one of "add", "delete" or "preview", matching the tile part that was tapped.
     */
    public interface OnItemClickListener {
        void onItemViewClick(BFPicItemInfo bfPicItemInfo, String action);
    }
}
