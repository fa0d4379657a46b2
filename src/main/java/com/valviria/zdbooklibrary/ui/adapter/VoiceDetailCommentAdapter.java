/*
 * Binds the comment list of a voice detail screen, one row per comment. Each row has an avatar,
 * name, time, like and unlike counts and icons, the text, and an optional nested list of replies.
 * Each bind fills the row and shows either a delete action for the user's own comment or a report
 * action for anyone else's. When replies exist, the bind gives the inner RecyclerView a new
 * ReplyAdapter holding the comment's position. Taps on the avatar, like, unlike, delete, report
 * and reply controls each post their own bus event carrying the row position; the adapter itself
 * changes no data.
 */
package com.valviria.zdbooklibrary.ui.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.VoiceComment;
import com.valviria.booklibrarymvp.ui.myview.GlideCircleTransform;
import com.valviria.booklibrarymvp.utils.ImageLoaderUtil;
import com.valviria.booklibrarymvp.utils.TextUtil;
import com.valviria.booklibrarymvp.utils.TimeUtil;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.ui.event.ClickUserHeaderEvent;
import com.valviria.zdbooklibrary.ui.event.VoiceCommentLikeEvent;
import com.valviria.zdbooklibrary.ui.event.VoiceCommentUnlikeEvent;
import com.valviria.zdbooklibrary.ui.event.VoiceComplainEvent;
import com.valviria.zdbooklibrary.ui.event.VoiceDetailCommentDeleteEvent;
import com.valviria.zdbooklibrary.ui.event.VoiceDetailCommentReplyEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VoiceDetailCommentAdapter extends RecyclerView.Adapter<VoiceDetailCommentAdapter.ViewHolder> {

    /**
     * Held by reference; setVoiceComments neither copies the list nor notifies the adapter.
     */
    private List<VoiceComment> voiceComments;

    /**
     * Page index given at construction; it is forwarded only in the avatar and delete events.
     */
    private int fragmentPageIndex = 0;

    public VoiceDetailCommentAdapter(int fragmentPageIndex) {
        this.fragmentPageIndex = fragmentPageIndex;
    }

    public void setVoiceComments(List<VoiceComment> voiceComments) {
        this.voiceComments = voiceComments;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_voice_detail_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setData(voiceComments.get(position), position, fragmentPageIndex);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so binding never reads from it.
        return voiceComments == null ? 0 : voiceComments.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Context taken once from the row view. It serves the circle transforms, the reply adapter
         * and its layout manager.
         */
        private Context context;
        private ImageView userHeaderIV; //评论人头像
        private TextView userNameTV;    //评论人名字
        private TextView timeTV;        //评论时间
        private TextView likeCountTV;   //赞的数量
        private ImageView likeIV;       //赞的图标
        private TextView unlikeCountTV; //踩的数量
        private ImageView unlikeIV;           //踩的图标
        private TextView contentTV;     //评论内容
        private LinearLayout deleteLL;  //删除布局
        private LinearLayout reportLL;  //举报LL
        private LinearLayout replyLL;   //回复LL
        private RecyclerView replyRV;   //回复RV
        private ReplyAdapter adapter;


        public ViewHolder(View itemView) {
            super(itemView);

            context = itemView.getContext();
            userHeaderIV = itemView.findViewById(R.id.header_iv);
            userNameTV = itemView.findViewById(R.id.user_name_tv);
            timeTV = itemView.findViewById(R.id.time_tv);
            likeCountTV = itemView.findViewById(R.id.like_count_tv);
            likeIV = itemView.findViewById(R.id.like_iv);
            unlikeCountTV = itemView.findViewById(R.id.unlike_count_tv);
            unlikeIV = itemView.findViewById(R.id.unlike_iv);
            contentTV = itemView.findViewById(R.id.content_tv);
            deleteLL = itemView.findViewById(R.id.delete_ll);
            reportLL = itemView.findViewById(R.id.report_ll);
            replyLL = itemView.findViewById(R.id.reply_ll);
            replyRV = itemView.findViewById(R.id.reply_rv);
            // Turning off nested scrolling lets scroll gestures go to the outer list, so the
            // replies move with their comment instead of scrolling on their own.
            replyRV.setNestedScrollingEnabled(false);
        }


        public void setData(final VoiceComment voiceComment, final int position, final int fragmentPageIndex) {

            // A null list and an empty list both hide the replies; the inner list is built only
            // when there is at least one reply.
            if (voiceComment.getReplies() != null && voiceComment.getReplies().size() != 0) {
                replyRV.setVisibility(View.VISIBLE);

                // A new ReplyAdapter and layout manager are set on every bind, so a recycled row
                // never shows the previous comment's replies. The adapter receives this comment's
                // position as its parent position and the comment's own reply list, which it
                // stores without copying.
                adapter = new ReplyAdapter(voiceComment.getReplies(), context, position);
                replyRV.setLayoutManager(new LinearLayoutManager(context));
                replyRV.setAdapter(adapter);

            } else {

                // Only visibility changes here; the inner list keeps its old adapter until a later
                // bind with replies replaces it.
                replyRV.setVisibility(View.GONE);
            }


            // Only myselef equal to 1 marks the comment as the user's own, showing delete and
            // hiding report. Any other value does the reverse, so exactly one of the two actions
            // is visible.
            if (voiceComment.myselef == 1) {
                deleteLL.setVisibility(View.VISIBLE);
                reportLL.setVisibility(View.GONE);
            } else {
                deleteLL.setVisibility(View.GONE);
                reportLL.setVisibility(View.VISIBLE);
            }


            // The circle transform crops the commenter's avatar round.
            ImageLoaderUtil.HeaderImageLoader(userHeaderIV, voiceComment.userHeaderUrl, new GlideCircleTransform(context));
            userNameTV.setText(voiceComment.userName);
            timeTV.setText(TimeUtil.DateToString2(voiceComment.commentTime));
            likeCountTV.setText(voiceComment.likeCount + "");
            // Concatenation gives setText a CharSequence; an int argument would be read as a
            // resource id.
            unlikeCountTV.setText(voiceComment.unLikeCount + "");

            // liked and unliked are checked separately, so each icon reflects only its own flag,
            // and both can appear active when both flags are 1.
            if (voiceComment.liked == 1) {
                likeIV.setImageResource(R.drawable.icon_zan_s);
            } else {
                likeIV.setImageResource(R.drawable.icon_zan_gray);
            }

            if (voiceComment.unliked == 1) {
                unlikeIV.setImageResource(R.drawable.icon_cai_red);
            } else {
                unlikeIV.setImageResource(R.drawable.icon_cai_s);

            }

            TextUtil.emojiText(contentTV,voiceComment.description,context);
            // The avatar event sends the user's id and name with the page index, so a handler can
            // open that user without reading the list.
            userHeaderIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new ClickUserHeaderEvent(voiceComment.userId, voiceComment.userName, fragmentPageIndex));

                }
            });

            // The like and unlike events carry only the row position; the handler must map it back
            // to this adapter's list.
            likeIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new VoiceCommentLikeEvent(position));
                }
            });

            unlikeIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new VoiceCommentUnlikeEvent(position));
                }
            });


            // The delete action is reachable only while deleteLL is visible, which is only for the
            // user's own comment.
            deleteLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    EventBus.getDefault().post(new VoiceDetailCommentDeleteEvent(position, fragmentPageIndex));
                }
            });

            reportLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Besides the position, the report event carries the comment's id, so the
                    // handler does not need the list to know which comment is meant.
                    EventBus.getDefault().post(new VoiceComplainEvent(position, voiceComment.commentId, 5));
                }
            });

            // This control replies to the comment itself; taps on individual replies post their
            // own event from ReplyAdapter instead.
            replyLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    EventBus.getDefault().post(new VoiceDetailCommentReplyEvent(position, 0L));
                }
            });

        }
    }
}
