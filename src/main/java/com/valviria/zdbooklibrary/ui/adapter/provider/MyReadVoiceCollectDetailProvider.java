/*
 * Binds one MyReadVoice recording as a card. It shows the reader's avatar and name, chapter
 * number, read percentage, production time, four counters, and featured and recommended badges.
 * Three taps are posted on the default EventBus rather than handled here. The delete icon sends
 * DeleteReadVoiceEvent and the card sends MyReadVoiceDetailEvent, both with the bound position and
 * 0. The avatar sends EnterUserHomePageEvent with the user id, name and 0.
 */
package com.valviria.zdbooklibrary.ui.adapter.provider;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valviria.booklibrarymvp.event.EnterUserHomePageEvent;
import com.valviria.booklibrarymvp.model.bean.MyReadVoiceList;
import com.valviria.booklibrarymvp.ui.adapter.multitype.ItemViewProvider;
import com.valviria.booklibrarymvp.ui.myview.GlideCircleTransform;
import com.valviria.booklibrarymvp.utils.ImageLoaderUtil;
import com.valviria.booklibrarymvp.utils.TimeUtil;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.ui.event.DeleteReadVoiceEvent;
import com.valviria.zdbooklibrary.ui.event.MyReadVoiceDetailEvent;

import org.greenrobot.eventbus.EventBus;

public class MyReadVoiceCollectDetailProvider extends ItemViewProvider<MyReadVoiceList.MyReadVoice, MyReadVoiceCollectDetailProvider.ViewHolder>{

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup root) {
        final View view = inflater.inflate(R.layout.item_my_read_voice_collect_detail, root, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, MyReadVoiceList.MyReadVoice myReadVoice, int position) {
        holder.setData(myReadVoice,position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Taken once from the item view and used for the circular avatar transform on each bind.
         */
        private Context context;

        //阅读卡片
        private RelativeLayout voiceDetailRL;
        //精选图标
        private ImageView collectIV;
        //推荐图标
        private ImageView recommendIV;

        //章节名
        private TextView chapterTV;
        //阅读百分比
        private TextView readPercentTV;
        //制作时间
        private TextView timeTV;
        //收听数
        private TextView listenerCountTV;
        //赞的数量
        private TextView likeCountTV;
        //收藏数量
        private TextView collectCountTV;
        //评论数量
        private TextView commentCountTV;
        //删除
        private ImageView deleteIV;

        //用户名
        private TextView userNameTV;
        //头像
        private ImageView userHeaderIV;


        public ViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();

            voiceDetailRL = (RelativeLayout) itemView.findViewById(R.id.read_voice_list_rl);
            collectIV = (ImageView) itemView.findViewById(R.id.collect_iv);
            recommendIV = (ImageView) itemView.findViewById(R.id.recommend_iv);

            chapterTV = (TextView) itemView.findViewById(R.id.chapter_name_tv);
            readPercentTV = (TextView) itemView.findViewById(R.id.read_percent_tv);
            timeTV = (TextView) itemView.findViewById(R.id.time_tv);
            listenerCountTV = (TextView) itemView.findViewById(R.id.listener_count_tv);
            likeCountTV = (TextView) itemView.findViewById(R.id.like_count_tv);
            collectCountTV = (TextView) itemView.findViewById(R.id.collect_count_tv);
            commentCountTV = (TextView) itemView.findViewById(R.id.comment_count_tv);
            deleteIV = (ImageView) itemView.findViewById(R.id.delete_iv);

            userNameTV = (TextView) itemView.findViewById(R.id.user_name_tv);
            userHeaderIV = (ImageView) itemView.findViewById(R.id.user_header_iv);

        }

        public void setData(final MyReadVoiceList.MyReadVoice myReadVoice, final int position) {
            // Each badge shows only when its flag equals 1; any other value hides it. Both
            // branches run so that a recycled card drops the badges of its previous item.
            if (myReadVoice.hasTop == 1) {
                collectIV.setVisibility(View.VISIBLE);
            } else {
                collectIV.setVisibility(View.GONE);
            }
            if (myReadVoice.hasRecommend == 1) {
                recommendIV.setVisibility(View.VISIBLE);
            } else {
                recommendIV.setVisibility(View.GONE);
            }
            // The avatar goes through ImageLoaderUtil.HeaderImageLoader with a
            // GlideCircleTransform built from the stored context, so it is drawn as a circle.
            ImageLoaderUtil.HeaderImageLoader(userHeaderIV, myReadVoice.userHeaderUrl, new GlideCircleTransform(context));
            userNameTV.setText(myReadVoice.userName);
            // The chapter number is wrapped in a fixed prefix and suffix; for example, a
            // chapterNum of 5 gives 第5章, and a readPercent of 40 shows as 40%.
            chapterTV.setText("第" + myReadVoice.chapterNum + "章");
            readPercentTV.setText(myReadVoice.readPercent + "%");
            timeTV.setText(TimeUtil.DateToString5(myReadVoice.productTime));
            // Counters are concatenated with an empty string so setText receives a CharSequence,
            // because an int would be read as a resource id.
            listenerCountTV.setText(myReadVoice.browseCount + "");
            likeCountTV.setText(myReadVoice.likeCount + "");
            collectCountTV.setText(myReadVoice.collectCount + "");
            commentCountTV.setText(myReadVoice.commentCount + "");

            // All three listeners are replaced on every bind, so each one captures the current
            // item and position rather than those of an earlier row.
            deleteIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new DeleteReadVoiceEvent(position, 0));
                }
            });

            userHeaderIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the other two events, this one carries the item's user id and name
                    // directly instead of the position.
                    EventBus.getDefault().post(new EnterUserHomePageEvent(myReadVoice.userId, myReadVoice.userName, 0));
                }
            });

            voiceDetailRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new MyReadVoiceDetailEvent(position,0));
                }
            });
        }
    }
}
