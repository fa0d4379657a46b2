/*
 * Shows the comment section of a voice detail page. It has a comment count, a nested list of
 * comments or an empty-state message, and links to write a comment or see more comments. Both
 * links post EventBus events built from the list's productId. The provider gets a page index and a
 * noMore flag at construction and passes both into every bind. The page index goes to the nested
 * comment adapter and into the more-comments event.
 */
package com.valviria.zdbooklibrary.ui.adapter.provider;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.VoiceCommentList;
import com.valviria.booklibrarymvp.ui.adapter.multitype.ItemViewProvider;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.ui.adapter.VoiceDetailCommentAdapter;
import com.valviria.zdbooklibrary.ui.event.VoiceDetailMoreCommentEvent;
import com.valviria.zdbooklibrary.ui.event.VoiceDetailWriteCommentEvent;

import org.greenrobot.eventbus.EventBus;

public class VoiceDetailCommentListProvider extends ItemViewProvider<VoiceCommentList, VoiceDetailCommentListProvider.ViewHolder> {

    /**
     * Both values are fixed at construction and apply to every row this provider binds.
     */
    private int fragmentPageIndex = 0;
    private boolean noMore = false;

    public VoiceDetailCommentListProvider(int fragmentPageIndex, boolean noMore){
        this.fragmentPageIndex = fragmentPageIndex;
        this.noMore = noMore;
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_voice_detail_commends, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, VoiceCommentList voiceCommentList, int position){
        holder.setData(voiceCommentList, fragmentPageIndex, noMore);
    }

    static class ViewHolder extends RecyclerView.ViewHolder{

        private TextView voiceCommentCountTV, noCommentTV, moreCommentTV;
        private ImageView writeCommentIV;
        private RecyclerView commentRV;
        private VoiceDetailCommentAdapter adapter;
        private Context context;

        public ViewHolder(View itemView) {
            super(itemView);

            context = itemView.getContext();
            voiceCommentCountTV = itemView.findViewById(R.id.comment_count_tv);
            writeCommentIV = itemView.findViewById(R.id.write_comment_iv);
            commentRV = itemView.findViewById(R.id.comment_rv);
            noCommentTV = itemView.findViewById(R.id.no_comment_tv);
            moreCommentTV = itemView.findViewById(R.id.more_voice_comment_tv);
            // “更多评论”设置下划线
            moreCommentTV.setPaintFlags(moreCommentTV.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }

        public void setData( final VoiceCommentList voiceCommentList, int fragmentPageIndex, boolean noMore) {
            int commentCount = 0;
            // A list with comments shows the nested list and the more link and hides the empty
            // text. A null list, null comments or zero comments reverse all three and leave the
            // count at 0.
            if(voiceCommentList != null && voiceCommentList.getVoiceComments() != null && voiceCommentList.getVoiceComments().size() != 0){
                commentCount = voiceCommentList.getVoiceComments().size();
                commentRV.setVisibility(View.VISIBLE);
                moreCommentTV.setVisibility(View.VISIBLE);
                noCommentTV.setVisibility(View.GONE);
                // 设置滑动不惯性
                commentRV.setNestedScrollingEnabled(false);
                // A new adapter and layout manager are built on every bind, so the nested list
                // never keeps the comments of the row this holder showed before.
                adapter = new VoiceDetailCommentAdapter(fragmentPageIndex);
                adapter.setVoiceComments(voiceCommentList.voiceComments);
                commentRV.setLayoutManager(new LinearLayoutManager(context));
                commentRV.setAdapter(adapter);
            } else {
                noCommentTV.setVisibility(View.VISIBLE);
                commentRV.setVisibility(View.GONE);
                moreCommentTV.setVisibility(View.GONE);
            }

            // 评论数量
            voiceCommentCountTV.setText("" + commentCount);
            // 更多评论
            if(noMore){
                moreCommentTV.setVisibility(View.GONE);
            }else{
                moreCommentTV.setVisibility(View.VISIBLE);
            }
            // Both listeners are replaced on each bind and capture that bind's list, so the
            // productId they post belongs to the current row.
            writeCommentIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new VoiceDetailWriteCommentEvent(voiceCommentList.productId, false));
                }
            });
            // 更多评论
            moreCommentTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // fragmentPageIndex here is the parameter captured from this bind, the same
                    // value handed to the nested adapter.
                    EventBus.getDefault().post(new VoiceDetailMoreCommentEvent(voiceCommentList.productId, fragmentPageIndex));
                }
            });
        }
    }
}
