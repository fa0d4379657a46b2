/*
 * Renders the rank header row with two category tabs (readrank_tv, usertrank_tv) and three time
 * tabs (month, year, total), and posts a RankChooseEvent on the default EventBus when the
 * selection changes. The selection lives in the Holder as selIndex and selTimeIndex, and the
 * constructor's initial highlighting matches their default of 0. setData only attaches click
 * listeners. changenew switches category, resets the time tab to month without posting, then posts
 * once. changetimeindex restyles the time tabs and posts only when told to.
 */
package com.valviria.zdbooklibrary.ui.adapter.provider.rank;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valviria.booklibrarymvp.ui.adapter.multitype.ItemViewProvider;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.mvp.model.rank.RankFirstLevel;
import com.valviria.zdbooklibrary.mvp.ui.event.RankChooseEvent;

import org.greenrobot.eventbus.EventBus;

public class RankFirstLevelProvider extends ItemViewProvider<RankFirstLevel, RankFirstLevelProvider.Holder> {

    @Override
    protected RankFirstLevelProvider.Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.rank_first_level, parent, false);
        return new RankFirstLevelProvider.Holder(root);
    }

    @Override
    protected void onBindViewHolder(RankFirstLevelProvider.Holder holder, RankFirstLevel item, int position) {
        holder.setData(item);
    }

    static class Holder extends RecyclerView.ViewHolder {
        /**
         * Kept from the item view so color resources can be looked up on every selection change.
         */
        private Context context;
        private TextView readrank_tv, usertrank_tv, monthrank_tv, yearrank_tv, totalrank_tv;
        private LinearLayout monthrank_ll, yearrank_ll, totalrank_ll;
        private View monthseperator_vv, yearseperator_vv, totalseperator_vv;
        private LinearLayout time_container_ll;
        private View time_seperator;
        //排行榜时间筛选 0月,1年,2总
        private int selTimeIndex = 0;

        /**
         * Selected category tab: 0 for readrank_tv, 1 for usertrank_tv; it starts at 0 to match
         * the highlighting set in the constructor.
         */
        private int selIndex = 0;

        public Holder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            readrank_tv = (TextView) itemView.findViewById(R.id.readrank_tv);
            usertrank_tv = (TextView) itemView.findViewById(R.id.usertrank_tv);
            monthrank_tv = (TextView) itemView.findViewById(R.id.monthrank_tv);
            yearrank_tv = (TextView) itemView.findViewById(R.id.yearrank_tv);
            totalrank_tv = (TextView) itemView.findViewById(R.id.totalrank_tv);

            monthseperator_vv = itemView.findViewById(R.id.monthseperator_vv);
            yearseperator_vv = itemView.findViewById(R.id.yearseperator_vv);
            totalseperator_vv = itemView.findViewById(R.id.totalseperator_vv);


            monthrank_ll = (LinearLayout) itemView.findViewById(R.id.monthrank_ll);
            yearrank_ll = (LinearLayout) itemView.findViewById(R.id.yearrank_ll);
            totalrank_ll = (LinearLayout) itemView.findViewById(R.id.totalrank_ll);

            // Initial styling marks the readrank tab, the month tab and the month separator as
            // selected, in step with selIndex = 0 and selTimeIndex = 0.
            readrank_tv.setTextColor(context.getResources().getColor(R.color.colorAppTheme));
            monthrank_tv.setTextColor(context.getResources().getColor(R.color.colorAppTheme));
            monthseperator_vv.setVisibility(View.VISIBLE);

            time_container_ll = (LinearLayout) itemView.findViewById(R.id.time_container_ll);
            time_seperator = itemView.findViewById(R.id.time_seperator);
        }


        /**
         * Maps the two UI indices to the values RankChooseEvent takes, then posts it. For example,
         * selIndex 1 and selTimeIndex 2 give containType 1000 and timeType 5. An index outside the
         * listed cases leaves its value at 0.
         */
        private void sendRankEvent() {

            int containType = 0;
            switch (selIndex) {
                case 0:
                    containType = 1;
                    break;
                case 1:
                    containType = 1000;
                    break;
            }

            int timeType = 0;
            switch (selTimeIndex) {
                case 0:
                    timeType = 2;
                    break;
                case 1:
                    timeType = 4;
                    break;
                case 2:
                    timeType = 5;
                    break;
            }
            RankChooseEvent rankChooseEvent = new RankChooseEvent(containType, timeType);
            EventBus.getDefault().post(rankChooseEvent);
        }

        /**
         * @param index     0月,1年,2总
         * @param sendEvent 是否发送排行事件
         */
        private void changetimeindex(int index, boolean sendEvent) {
            // Re-tapping the current time tab returns here, so nothing is restyled and no
            // duplicate event is posted.
            if (index == selTimeIndex) {
                return;
            }
            // The old tab is un-highlighted first, which needs selTimeIndex to still hold the
            // previous value, so the field is updated only after both switches.
            switch (selTimeIndex) {
                case 0:
                    monthrank_tv.setTextColor(context.getResources().getColor(R.color.newui_title_second_dark));
                    monthseperator_vv.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    yearrank_tv.setTextColor(context.getResources().getColor(R.color.newui_title_second_dark));
                    yearseperator_vv.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    totalrank_tv.setTextColor(context.getResources().getColor(R.color.newui_title_second_dark));
                    totalseperator_vv.setVisibility(View.INVISIBLE);
                    break;
            }

            switch (index) {
                case 0:
                    monthrank_tv.setTextColor(context.getResources().getColor(R.color.colorAppTheme));
                    monthseperator_vv.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    yearrank_tv.setTextColor(context.getResources().getColor(R.color.colorAppTheme));
                    yearseperator_vv.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    totalrank_tv.setTextColor(context.getResources().getColor(R.color.colorAppTheme));
                    totalseperator_vv.setVisibility(View.VISIBLE);
                    break;
            }

            selTimeIndex = index;
            // changenew passes false here, so resetting the time tab does not post a second event
            // before the category change is sent.
            if (sendEvent) {
                sendRankEvent();
            }
        }

        /**
         * Switches the category tab. Example: with readrank and year selected, tapping usertrank
         * greys readrank, resets the time tab to month, highlights usertrank and posts containType
         * 1000, timeType 2.
         */
        private void changenew(int index) {
            if (index == selIndex) {
                return;
            }
            switch (selIndex) {
                case 0:
                    readrank_tv.setTextColor(context.getResources().getColor(R.color.newui_title_second_dark));
                    break;
                case 1:
                    usertrank_tv.setTextColor(context.getResources().getColor(R.color.newui_title_second_dark));
                    break;
            }
            // This runs while selIndex still holds the old category; that is harmless because
            // sendEvent is false, so sendRankEvent never reads the stale value.
            changetimeindex(0, false);
            switch (index) {
                case 0:
                    readrank_tv.setTextColor(context.getResources().getColor(R.color.colorAppTheme));
                    // Both categories show the time container and its separator, so the time
                    // filter stays visible whichever one is chosen.
                    time_container_ll.setVisibility(View.VISIBLE);
                    time_seperator.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    usertrank_tv.setTextColor(context.getResources().getColor(R.color.colorAppTheme));
                    time_container_ll.setVisibility(View.VISIBLE);
                    time_seperator.setVisibility(View.VISIBLE);
                    break;
            }
            // selIndex is assigned before sendRankEvent so the posted event carries the new
            // category.
            selIndex = index;
            sendRankEvent();
        }

        /**
         * The RankFirstLevel argument is not read; each bind replaces the listeners, and a
         * recycled holder keeps whatever selection it already had.
         */
        public void setData(RankFirstLevel d) {
            readrank_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    changenew(0);
                }
            });
            usertrank_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    changenew(1);
                }
            });


            monthrank_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Time-tab clicks pass true, so every real change of time filter posts an
                    // event.
                    changetimeindex(0, true);
                }
            });

            yearrank_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changetimeindex(1, true);
                }
            });
            totalrank_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changetimeindex(2, true);
                }
            });

        }
    }
}
