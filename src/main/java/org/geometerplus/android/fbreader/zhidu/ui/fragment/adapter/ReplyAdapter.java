/*
 * Binds a list of ThoughtReply items into item_reply rows for a RecyclerView nested under a parent
 * item, and turns a tap on a row into a ReplyOnClickEvent posted on the default EventBus. The
 * constructor fixes the list, context and parent position. setThoughtType may be called at any
 * time because its value is read at click time, not at bind time. HolderView looks up the child
 * views once per inflated row, and onBindViewHolder fills them from the reply at that position and
 * installs the click listener.
 */
package org.geometerplus.android.fbreader.zhidu.ui.fragment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.ThoughtReply;
import com.valviria.booklibrarymvp.ui.myview.GlideCircleTransform;
import com.valviria.booklibrarymvp.utils.ImageLoaderUtil;
import com.valviria.booklibrarymvp.utils.TextUtil;
import com.valviria.booklibrarymvp.utils.TimeUtil;

import java.util.List;

import org.geometerplus.android.fbreader.valviria.ui.event.ReplyOnClickEvent;
import org.geometerplus.zlibrary.ui.android.R;
import org.greenrobot.eventbus.EventBus;

/**
 * 评论回复的Adapter
 *
 */

public class ReplyAdapter extends RecyclerView.Adapter<ReplyAdapter.HolderView> {
    /**
     * Held by reference, not copied, so changes the caller makes to this list appear only after
     * the adapter is notified.
     */
    private List<ThoughtReply> replies;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private int mParentPostion; //所属父项的位置
    /**
     * Copied into each ReplyOnClickEvent on click; it stays 0 unless setThoughtType is called.
     */
    private int thoughtType = 0; //想法的类型,默认为0

    public void setThoughtType(int thoughtType) {
        this.thoughtType = thoughtType;
    }

    public ReplyAdapter(List<ThoughtReply> replies, Context mContext, int position) {
        this.replies = replies;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        // Every event from this adapter carries this parent index next to the reply's own
        // position, so a receiver can locate both the parent item and the reply.
        mParentPostion = position;
    }


    @Override
    public ReplyAdapter.HolderView onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = mLayoutInflater.inflate(R.layout.item_reply, parent, false);
        return new HolderView(mView);
    }

    @Override
    public void onBindViewHolder(ReplyAdapter.HolderView holder, final int position) {
        // The position captured here is the bind-time index and is sent in the event as the
        // reply's index.
        final ThoughtReply reply = replies.get(position);
        ImageLoaderUtil.ImageLoader(holder.ivHeader, reply.sendHeaderUrl, new GlideCircleTransform(mContext));
        holder.tvName.setText(reply.sendName);
        holder.tvTime.setText(TimeUtil.DateToString2(reply.getTime()));
        holder.tvReplyName.setText(reply.receiverName);
        TextUtil.emojiText(holder.tvReplyContent, reply.replyContent, mContext);
        // A new listener replaces the previous one on each bind, so a recycled row never posts the
        // reply it showed before.
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReplyOnClickEvent event = new ReplyOnClickEvent(view, reply.replyId, reply.replyContent,
                        reply.bookThoughtId, reply.sendName, reply.senderId,
                        mParentPostion, position, reply.paragraphIndex, reply.chapterIndex);
                // Read when the row is clicked, so a later setThoughtType call also affects rows
                // that are already bound.
                event.thoughtType = thoughtType;
                EventBus.getDefault().post(event);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return replies == null ? 0 : replies.size();
    }

    /**
     * Caches the six child views of a row so that binding does no view lookups.
     */
    static class HolderView extends RecyclerView.ViewHolder {
        private LinearLayout llItem;
        private ImageView ivHeader;
        private TextView tvName;
        private TextView tvTime;
        private TextView tvReplyName;
        private TextView tvReplyContent;

        public HolderView(View itemView) {
            super(itemView);
            llItem = (LinearLayout) itemView.findViewById(R.id.item_ll);
            ivHeader = (ImageView) itemView.findViewById(R.id.header_iv);
            tvName = (TextView) itemView.findViewById(R.id.sender_name_tv);
            tvTime = (TextView) itemView.findViewById(R.id.time_tv);
            tvReplyName = (TextView) itemView.findViewById(R.id.reply_name_tv);
            tvReplyContent = (TextView) itemView.findViewById(R.id.reply_content_tv);
        }
    }

}
