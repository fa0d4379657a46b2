/*
 * Renders one recorded reading in the user's list of read-voice recordings and turns taps into
 * EventBus events. The provider inflates item_my_read_voice_list, keeps the page index it was
 * built with, and hands each bound item, its position and that index to ViewHolder.setData.
 * setData fills the icons, counters and audit icon, then attaches delete, play and detail
 * listeners. Each listener posts an event carrying only the position and the page index, so the
 * item is identified by those two numbers.
 */
package com.valviria.zdbooklibrary.ui.adapter.provider;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.MyReadVoiceList;
import com.valviria.booklibrarymvp.ui.adapter.multitype.ItemViewProvider;
import com.valviria.booklibrarymvp.utils.TimeUtil;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.ui.event.DeleteReadVoiceEvent;
import com.valviria.zdbooklibrary.ui.event.MyReadVoiceDetailEvent;
import com.valviria.zdbooklibrary.ui.event.MyReadVoicePlayEvent;

import org.greenrobot.eventbus.EventBus;

public class MyReadVoiceListItemAdapter extends ItemViewProvider<MyReadVoiceList.MyReadVoice, MyReadVoiceListItemAdapter.ViewHolder> {

    /**
     * Given at construction and copied into every event that rows of this provider post.
     */
    private int fragmentPageIndex = 0;

    public MyReadVoiceListItemAdapter(int fragmentPageIndex) {
        this.fragmentPageIndex = fragmentPageIndex;
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup root) {
        View root_view = inflater.inflate(R.layout.item_my_read_voice_list, root, false);
        return new ViewHolder(root_view);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, MyReadVoiceList.MyReadVoice item, int position) {
        holder.setData(item, position, fragmentPageIndex);
    }

    /**
     * Looks up every child view once, in the constructor, so setData, which runs on every bind of
     * a recycled row, only assigns values.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView playIV;
        private ImageView recommendIV;
        private TextView chapterTV;
        private TextView readPercentTV;
        private TextView timeTV;
        private TextView listenerCountTV;
        private TextView likeCountTV;
        private TextView collectCountTV;
        private TextView commentCountTV;
        private ImageView stateIV;
        private ImageView deleteIV;
        private RelativeLayout voiceDetailRL;

        public ViewHolder(View itemView) {
            super(itemView);
            voiceDetailRL = (RelativeLayout) itemView.findViewById(R.id.read_voice_list_rl);
            playIV = (ImageView) itemView.findViewById(R.id.play_iv);
            recommendIV = (ImageView) itemView.findViewById(R.id.recommend_iv);
            chapterTV = (TextView) itemView.findViewById(R.id.chapter_name_tv);
            readPercentTV = (TextView) itemView.findViewById(R.id.read_percent_tv);
            timeTV = (TextView) itemView.findViewById(R.id.time_tv);
            listenerCountTV = (TextView) itemView.findViewById(R.id.listener_count_tv);
            likeCountTV = (TextView) itemView.findViewById(R.id.like_count_tv);
            collectCountTV = (TextView) itemView.findViewById(R.id.collect_count_tv);
            commentCountTV = (TextView) itemView.findViewById(R.id.comment_count_tv);
            deleteIV = (ImageView)itemView.findViewById(R.id.delete_iv);
            stateIV = (ImageView)itemView.findViewById(R.id.state_iv);
        }

        /**
         * Sets the views from item on every call, since a recycled holder still shows the previous
         * item; the three listeners are replaced too, so they carry the latest position.
         */
        public void setData(MyReadVoiceList.MyReadVoice item, final int position, final int fragmentPageIndex) {
            // playState 0 shows the play drawable; any other value, such as 1, shows the stop
            // drawable.
            if (item.playState == 0) {
                playIV.setImageResource(R.drawable.play_725);
            } else {
                playIV.setImageResource(R.drawable.stop_725);
            }
            // Only hasRecommend equal to 1 shows the recommend marker; 0 or any other value
            // removes it from the layout with GONE.
            if (item.hasRecommend == 1) {
                recommendIV.setVisibility(View.VISIBLE);
            } else {
                recommendIV.setVisibility(View.GONE);
            }
            chapterTV.setText("第" + item.chapterNum + "章");
            readPercentTV.setText(item.readPercent + "%");
            timeTV.setText(TimeUtil.DateToString5(item.productTime));
            // Appending an empty string turns each count into text; an int passed straight to
            // setText would be looked up as a string resource ID.
            listenerCountTV.setText(item.browseCount + "");
            likeCountTV.setText(item.likeCount + "");
            collectCountTV.setText(item.collectCount + "");
            commentCountTV.setText(item.commentCount + "");
            // auditState 0 and -1 each show their own state icon with the delete button visible,
            // and 1 shows its icon with delete hidden; any other value changes neither view,
            // leaving what the last bind set.
            if (item.auditState == 0) {
                stateIV.setImageResource(R.drawable.icon_dsh);
                deleteIV.setVisibility(View.VISIBLE);
            } else if (item.auditState == 1) {
                stateIV.setImageResource(R.drawable.icon_ytg);
                deleteIV.setVisibility(View.GONE);
            } else if(item.auditState == -1){
                stateIV.setImageResource(R.drawable.icon_wtg);
                deleteIV.setVisibility(View.VISIBLE);
            }

            deleteIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the one captured when this row was bound, not one read at
                    // tap time.
                    EventBus.getDefault().post(new DeleteReadVoiceEvent(position,fragmentPageIndex));
                }
            });

            playIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new MyReadVoicePlayEvent(position,fragmentPageIndex));
                }
            });

            // A tap anywhere on the row area posts the detail event; play and delete have their
            // own listeners on their own views.
            voiceDetailRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new MyReadVoiceDetailEvent(position,fragmentPageIndex));
                }
            });
        }
    }

}
