/*
 * Renders the header of a reading activity page from a LibraryActivity: a banner picture, a
 * description, a getMethod section, a location section and a link to the reward list.
 * onBindViewHolder hands the item to ViewHolder.setData. setData hides each text section whose
 * text is null or empty, and it shows the reward link only when awardCount is positive. A tap on
 * the picture posts ReadActivityPicScanEvent with its address, and a tap on the reward link posts
 * ReadActivityRewardListEvent with the activity id and desc.
 */
package com.valviria.zdbooklibrary.ui.adapter.provider;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.LibraryActivity;
import com.valviria.booklibrarymvp.ui.adapter.multitype.ItemViewProvider;
import com.valviria.booklibrarymvp.utils.ImageLoaderUtil;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.ui.event.ReadActivityPicScanEvent;
import com.valviria.zdbooklibrary.ui.event.ReadActivityRewardListEvent;

import org.greenrobot.eventbus.EventBus;

public class ReadActivityHeaderAdapter extends ItemViewProvider<LibraryActivity, ReadActivityHeaderAdapter.ViewHolder> {

    public ReadActivityHeaderAdapter(){
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup root) {
        View root_view = inflater.inflate(R.layout.item_read_activity_header,root,false);
        return new ViewHolder(root_view);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, LibraryActivity item, int position) {
        holder.setData(item, position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder{

        private LinearLayout activityMethodLL;
        private LinearLayout rewardMethodLL;
        private LinearLayout rewardSearchLL;
        private LinearLayout rewardListLL;
        private ImageView activityPicIV;
        private TextView activityDesTV;
        private TextView activityMethodTV;
        private TextView rewardMethodTV;
        private TextView rewardListTV;
        private TextView rewardSearchTV;
        private Context context;

        public ViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            activityMethodLL = (LinearLayout)itemView.findViewById(R.id.activity_method_ll);
            rewardMethodLL = (LinearLayout)itemView.findViewById(R.id.reward_method_ll);
            rewardListLL = (LinearLayout)itemView.findViewById(R.id.reward_list_ll);
            rewardSearchLL = (LinearLayout)itemView.findViewById(R.id.reward_search_ll);
            activityPicIV = (ImageView)itemView.findViewById(R.id.activity_pic_iv);
            activityDesTV = (TextView)itemView.findViewById(R.id.activity_desc_tv);
            activityMethodTV = (TextView)itemView.findViewById(R.id.activity_method_tv);
            rewardMethodTV = (TextView)itemView.findViewById(R.id.reward_method_tv);
            rewardListTV = (TextView)itemView.findViewById(R.id.reward_list_tv);
            rewardSearchTV = (TextView)itemView.findViewById(R.id.reward_search_tv);

            // Underlines the reward link once, at creation, ORing the flag into the existing ones
            // so other paint flags stay in place.
            rewardListTV.setPaintFlags(rewardListTV.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }

        /**
         * Every check below sets visibility both ways, because a recycled holder may have hidden a
         * section for an earlier activity; text is set only when its section is shown, so a hidden
         * section may keep older text out of sight.
         */
        public void setData(final LibraryActivity libraryActivity,int position){
            ImageLoaderUtil.ImageLoader(activityPicIV, libraryActivity.topicLogo);
            // A null detail and an empty one are treated alike: both hide the description.
            if(libraryActivity.detail == null || libraryActivity.detail.isEmpty()){
                activityDesTV.setVisibility(View.GONE);
            }else {
                activityDesTV.setVisibility(View.VISIBLE);
                activityDesTV.setText(libraryActivity.detail);
            }

            // An awardCount of 0 or below hides the whole reward list block; a count of 2, for
            // example, shows it.
            if(libraryActivity.awardCount > 0){
                rewardListLL.setVisibility(View.VISIBLE);
            }else {
                rewardListLL.setVisibility(View.GONE);
            }

            // getMethod and location each drive their own block the same way: null or empty hides
            // the block, and otherwise the text goes into that block's TextView.
            if(libraryActivity.getMethod == null || libraryActivity.getMethod.isEmpty()){
               activityMethodLL.setVisibility(View.GONE);
            }else {
                activityMethodLL.setVisibility(View.VISIBLE);
                activityMethodTV.setText(libraryActivity.getMethod);
            }

            if(libraryActivity.location == null || libraryActivity.location.isEmpty()){
                rewardMethodLL.setVisibility(View.GONE);
            }else {
                rewardMethodLL.setVisibility(View.VISIBLE);
                rewardMethodTV.setText(libraryActivity.location);
            }
            //点击事件
            activityPicIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The check runs at tap time, so with a null or empty topicLogo a tap on the
                    // picture posts nothing.
                    if(libraryActivity.topicLogo!= null && !libraryActivity.topicLogo.isEmpty()){
                        EventBus.getDefault().post(new ReadActivityPicScanEvent(libraryActivity.topicLogo));
                    }
                }
            });

            rewardListTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends desc, not detail, with the id; the two are separate fields of
                    // LibraryActivity.
                    EventBus.getDefault().post(new ReadActivityRewardListEvent(libraryActivity.id,libraryActivity.desc));
                }
            });
        }
    }
}
