/*
 * Binds one voice entry of a multi-type list into an item_more_voice row. The row shows a circular
 * avatar, the user name, a formatted production time, a collect count, and a collect icon that
 * appears only when hasCollect is 1. The holder does all the work in setData; the provider only
 * inflates the row and forwards the item and its position. Taps are posted on the default EventBus
 * instead of being handled here. An avatar tap asks to open that user's home page, and a tap
 * elsewhere on the row reports the row's position.
 */
package org.geometerplus.android.fbreader.zhidu.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valviria.booklibrarymvp.event.ClickVoiceItemEvent;
import com.valviria.booklibrarymvp.event.EnterUserHomePageEvent;
import com.valviria.booklibrarymvp.model.bean.MyReadVoiceList;
import com.valviria.booklibrarymvp.ui.adapter.multitype.ItemViewProvider;
import com.valviria.booklibrarymvp.ui.myview.GlideCircleTransform;
import com.valviria.booklibrarymvp.utils.ImageLoaderUtil;
import com.valviria.booklibrarymvp.utils.TimeUtil;

import org.geometerplus.zlibrary.ui.android.R;
import org.greenrobot.eventbus.EventBus;

public class MoreVoiceItemProvider extends ItemViewProvider<MyReadVoiceList.MyReadVoice,MoreVoiceItemProvider.ViewHolder> {

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_more_voice, parent,false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, MyReadVoiceList.MyReadVoice myReadVoice, int position) {
        holder.setData(myReadVoice,position);

    }

    static class ViewHolder extends RecyclerView.ViewHolder{

        private Context context;
        private ImageView userHeaderIV;
        private ImageView collectIV;
        private TextView userNameTV;
        private TextView timeTV;
        private TextView userCollectCountTV;


        public ViewHolder(View itemView) {
            super(itemView);

            context=itemView.getContext();
            userHeaderIV=(ImageView)itemView.findViewById(R.id.user_header_iv);
            collectIV=(ImageView)itemView.findViewById(R.id.collect_iv);
            userNameTV=(TextView)itemView.findViewById(R.id.user_name_tv);
            timeTV=(TextView)itemView.findViewById(R.id.time_tv);
            userCollectCountTV=(TextView)itemView.findViewById(R.id.collect_count_tv);
        }

        /**
         * Runs on every bind, so each setOnClickListener call replaces any listener left by an
         * earlier item in a recycled holder. The captured item and position therefore always
         * belong to the current bind.
         */
        public void setData(final MyReadVoiceList.MyReadVoice myReadVoice, final int position){

            ImageLoaderUtil.HeaderImageLoader(userHeaderIV,myReadVoice.userHeaderUrl,new GlideCircleTransform(context));
            userHeaderIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new EnterUserHomePageEvent(myReadVoice.userId,myReadVoice.userName,0));
                }
            });

            // Only the value 1 shows the icon. Zero or any other value hides it with GONE, so it
            // takes no space in the row's layout.
            if (myReadVoice.hasCollect==1)
            {
                collectIV.setVisibility(View.VISIBLE);
            }else {
                collectIV.setVisibility(View.GONE);
            }
            userNameTV.setText(myReadVoice.userName);
            timeTV.setText(TimeUtil.DateToString(myReadVoice.productTime));
            // Concatenating with an empty string passes text to setText; a bare int would be read
            // as a string resource id.
            userCollectCountTV.setText(""+myReadVoice.collectCount);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the position is sent, so the subscriber has to look the item up in its
                    // own list; for example, position 3 is the fourth item.
                    EventBus.getDefault().post(new ClickVoiceItemEvent(position));
                }
            });

        }
    }

}
