/*
 * Lists the replies under one comment. Each row shows the sender's round avatar, name and time,
 * the name of the person replied to, and the reply text passed through the emoji text helper. The
 * adapter is built with the reply list, a context and the position of the parent comment in the
 * enclosing list. Tapping a row posts a click event carrying the reply's ids, text and sender
 * together with both the parent comment's position and the reply's own position, so a subscriber
 * can locate the reply inside the nested data.
 */
package com.valviria.zdbooklibrary.ui.adapter;

import android.content.Context;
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

import java.util.List;

import org.geometerplus.android.fbreader.valviria.ui.event.ReplyOnClickEvent;
import org.geometerplus.zlibrary.ui.android.R;
import org.greenrobot.eventbus.EventBus;

/**
 * 评论回复adapter
 */
public class ReplyAdapter extends RecyclerView.Adapter<ReplyAdapter.HolderView> {

    private List<VoiceComment.Reply> replies;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * Position of the owning comment in the outer list, fixed when this adapter is built; it goes
     * into every click event posted from these rows.
     */
    private int mParentPostion;

    public ReplyAdapter(List<VoiceComment.Reply> replies, Context mContext, int parentPostion) {
        this.replies = replies;
        // The inflater is made once from the constructor's context and reused for every row.
        mLayoutInflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        this.mParentPostion = parentPostion;

    }

    @Override
    public HolderView onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mLayoutInflater.inflate(R.layout.item_reply, parent, false);

        return new HolderView(view);
    }

    @Override
    public void onBindViewHolder(final HolderView holder, final int postion) {

        final VoiceComment.Reply reply = replies.get(postion);

        // The circle transform crops the sender's avatar round.
        ImageLoaderUtil.ImageLoader(holder.ivHeader, reply.sendHeaderUrl, new GlideCircleTransform(mContext));

        holder.tvName.setText(reply.sendName);
        holder.tvTime.setText(TimeUtil.DateToString2(reply.getTime()));
        holder.tvReplyName.setText(reply.receiverName);
        // The reply text goes through TextUtil.emojiText with the context instead of a plain
        // setText.
        TextUtil.emojiText(holder.tvReplyContent,reply.replyContent,mContext);

        // A new listener is set on each bind, so a recycled row never keeps the reply it showed
        // before.
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Captures the reply and its position as of this bind. Both the outer comment
                // position and the inner reply position are sent, so a handler can index the
                // comment first and then the reply.
                EventBus.getDefault().post(new ReplyOnClickEvent(v, reply.replyId, reply.replyContent, reply.commentId,reply.sendName,reply.senderId,mParentPostion,postion,0,0));
            }
        });
    }

    @Override
    public int getItemCount() {

        // A null list counts as zero rows, so binding never reads from it.
        if (replies == null) {
            return 0;
        } else {
            return replies.size();
        }
    }

    static class HolderView extends RecyclerView.ViewHolder {

        private LinearLayout llItem;
        private ImageView ivHeader;
        private TextView tvName;
        private TextView tvTime;
        private TextView tvReplyName;
        private TextView tvReplyContent;

        public HolderView(View itemView) {
            super(itemView);

            llItem=itemView.findViewById(R.id.item_ll);
            ivHeader = itemView.findViewById(R.id.header_iv);
            tvName = itemView.findViewById(R.id.sender_name_tv);
            tvTime = itemView.findViewById(R.id.time_tv);
            tvReplyName = itemView.findViewById(R.id.reply_name_tv);
            tvReplyContent = itemView.findViewById(R.id.reply_content_tv);

        }
    }
}
