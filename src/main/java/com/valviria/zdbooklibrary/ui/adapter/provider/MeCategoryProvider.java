/*
 * Renders each SpinnerType as a tappable category row. onCreateViewHolder inflates the row layout
 * and wraps it in a Holder, and onBindViewHolder passes the item and its adapter position to
 * Holder.setData. Taps are not handled here. Each tap is posted on the default EventBus as a
 * MeEvent carrying the item's type and position, so the registered subscriber decides what happens
 * next.
 */
package com.valviria.zdbooklibrary.ui.adapter.provider;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.SpinnerType;
import com.valviria.booklibrarymvp.ui.adapter.multitype.ItemViewProvider;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.ui.event.MeEvent;

import org.greenrobot.eventbus.EventBus;

public class MeCategoryProvider extends ItemViewProvider<SpinnerType, MeCategoryProvider.Holder> {

    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup root) {
        final View view = inflater.inflate(R.layout.item_me_category, root, false);
        return new MeCategoryProvider.Holder(view);
    }

    @Override
    protected void onBindViewHolder(Holder holder, SpinnerType spinnerType, int position) {
        holder.setData(spinnerType,position);
    }

    static class Holder extends RecyclerView.ViewHolder {

        //分类框
        private RelativeLayout meCateGoryRL;
        //标题和内容
        private TextView titleTV, contentTV;

        public Holder(View itemView) {
            super(itemView);

            meCateGoryRL = (RelativeLayout) itemView.findViewById(R.id.me_category_rl);

            titleTV = (TextView) itemView.findViewById(R.id.title_tv);
            contentTV = (TextView) itemView.findViewById(R.id.content_tv);
        }

        public void setData(final SpinnerType spinnerType, final int position) {
            titleTV.setText(spinnerType.title);
            // Content is shown only when it is non-null and non-empty. Visibility is set in both
            // branches because a recycled holder may still carry the state of the row it showed
            // before.
            if (spinnerType.content != null && !spinnerType.content.isEmpty()) {
                contentTV.setVisibility(View.VISIBLE);
                contentTV.setText(spinnerType.content);
            } else {
                contentTV.setVisibility(View.GONE);
            }

            // The listener is replaced on every bind, so it posts the type and position of the
            // current item rather than a stale one.
            meCateGoryRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new MeEvent(spinnerType.type, position));
                }
            });

        }

    }
}
