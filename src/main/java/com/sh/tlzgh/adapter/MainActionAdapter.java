/*
 * Binds each MainActionItem to an action tile. showType 0 hides the tile but keeps its space.
 * showType 1 fills in the image or a default resource, the name, and the operation badge chosen by
 * actionType: "add" shows the badge with its vertical bar, "cancel" shows the badge alone, and
 * anything else hides both. The divider line follows getIsShowCutLine for every non-null item. Any
 * other showType leaves the tile as the recycled holder last had it.
 */
package com.sh.tlzgh.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sh.tlzgh.R;
import com.sh.tlzgh.data.MainActionItem;
import com.sh.tlzgh.util.GlideUtils;

import java.util.List;

public class MainActionAdapter extends BaseQuickAdapter<MainActionItem, BaseViewHolder> {

    public MainActionAdapter(List<MainActionItem> data) {
        super(R.layout.main_action_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MainActionItem item) {
        // A null item skips binding entirely, including the divider.
        if (item != null) {
            ImageView topActionIv = helper.getView(R.id.main_top_action_iv);
            View operation_layout = helper.getView(R.id.top_action_operation_layout);
            View operation_vertical_tv = helper.getView(R.id.operation_vertical_tv);
            TextView topActionTv = helper.getView(R.id.main_top_action_tv);

            View mainTopAction = helper.getView(R.id.main_top_action);
            View line = helper.getView(R.id.main_action_line_tv);

            // 0: 空位, 1: 有内容
            if (item.getShowType() == 0) {
                mainTopAction.setVisibility(View.INVISIBLE);
            } else if (1 == item.getShowType()) {
                // An empty URL falls back to the item's default image resource.
                if (!item.getImgUrl().isEmpty()) {
                    GlideUtils.load(topActionIv, item.getImgUrl());
                } else {
                    // A load still pending for this recycled view would overwrite the default.
                    Glide.clear(topActionIv);
                    topActionIv.setImageResource(item.getDefaultImgRes());
                }

                topActionTv.setText(item.getName());
                if ("add".equals(item.getActionType())) {
                    operation_layout.setVisibility(View.VISIBLE);
                    operation_vertical_tv.setVisibility(View.VISIBLE);
                } else if ("cancel".equals(item.getActionType())) {
                    operation_layout.setVisibility(View.VISIBLE);
                    operation_vertical_tv.setVisibility(View.GONE);
                } else {
                    operation_layout.setVisibility(View.GONE);
                    operation_vertical_tv.setVisibility(View.GONE);
                }
                // Set explicitly because a recycled holder may still be INVISIBLE from a showType
                // 0 item.
                mainTopAction.setVisibility(View.VISIBLE);
            }

            if (!item.getIsShowCutLine()) {
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
            }
        }
    }
}
