/*
 * Fills each item_wo_de_zi_xun row from a WoDeYiShiZiXunResponse.Item by showing its content,
 * creation time and state text. The status view is disabled while the state is unanswered, and the
 * last data row swaps to the second divider.
 */
package com.sh.tlzgh.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sh.tlzgh.R;
import com.sh.tlzgh.data.model.response.WoDeYiShiZiXunResponse;

import java.util.List;

public class XinLiListAdapter extends BaseQuickAdapter<WoDeYiShiZiXunResponse.Item, BaseViewHolder> {

    public XinLiListAdapter(List<WoDeYiShiZiXunResponse.Item> data) {
        super(R.layout.item_wo_de_zi_xun, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, WoDeYiShiZiXunResponse.Item item) {
        holder.setText(R.id.content, item.content);
        holder.setText(R.id.date, item.createtime);
        holder.setText(R.id.status, item.state);
        // Only this exact literal state text disables the status view, and any other value, null
        // included, enables it. Both branches set the flag because rows are recycled.
        if (TextUtils.equals(item.state, "未回复")) {
            holder.getView(R.id.status).setEnabled(false);
        } else {
            holder.getView(R.id.status).setEnabled(true);
        }

        // Subtracting the header rows gives the data index. With one header and three items, the
        // last row sits at adapter position 3, and 3 - 1 equals 3 - 1, so that row shows divider2.
        if (holder.getAdapterPosition() - getHeaderLayoutCount() == getData().size() - 1) {
            holder.getView(R.id.divider).setVisibility(View.GONE);
            holder.getView(R.id.divider2).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.divider).setVisibility(View.VISIBLE);
            holder.getView(R.id.divider2).setVisibility(View.GONE);
        }
    }
}
