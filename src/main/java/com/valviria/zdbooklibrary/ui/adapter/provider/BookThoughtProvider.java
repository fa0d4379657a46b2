/*
 * Shows one reader thought (a BookThought) as a row in a multitype RecyclerView list and turns its
 * buttons into EventBus posts or a share dialog. onCreateViewHolder inflates the row, and
 * onBindViewHolder passes the item and its adapter position to Holder.setData, which fills the
 * views and installs the click listeners. Like and unlike clicks change the bound BookThought
 * object in place and update the counters at once, then post an event with the server id and
 * position so a subscriber can sync. Delete, report and detail clicks only post events, and share
 * opens a dialog. Every event carries the position captured at the holder's latest bind.
 */
package com.valviria.zdbooklibrary.ui.adapter.provider;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.BookThought;
import com.valviria.booklibrarymvp.model.bean.User;
import com.valviria.booklibrarymvp.model.db.DBUserUtil;
import com.valviria.booklibrarymvp.ui.adapter.multitype.ItemViewProvider;
import com.valviria.booklibrarymvp.utils.BLUtils;
import com.valviria.booklibrarymvp.utils.ShareUtil;
import com.valviria.booklibrarymvp.utils.TextUtil;
import com.valviria.booklibrarymvp.utils.TimeUtil;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.ui.event.StartBrotherEvent;
import com.valviria.zdbooklibrary.ui.fragment.third.child.mythought.ThoughtDetailFragment;

import java.util.List;

import org.geometerplus.android.fbreader.valviria.ui.event.BookThoughtDeleteEvent;
import org.geometerplus.android.fbreader.valviria.ui.event.BookThoughtsLikeEvent;
import org.geometerplus.android.fbreader.valviria.ui.event.ReportClickEvent;
import org.greenrobot.eventbus.EventBus;

public class BookThoughtProvider extends ItemViewProvider<BookThought,BookThoughtProvider.Holder>{
    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup root) {
        // attachToRoot is false because the RecyclerView adds the row itself, and passing root
        // still gives the inflated view layout params from its parent.
        View root1 = inflater.inflate(R.layout.item_book_thought, root,false);
        return new Holder(root1);
    }

    @Override
    protected void onBindViewHolder(Holder holder, BookThought item, int position) {
        holder.setData(item,position);
    }

    /**
     * All view lookups happen once per inflated row. Holders are recycled, so setData must reset
     * every view state that varies per item, which is why each visibility and icon is set in both
     * branches.
     */
    static class Holder extends RecyclerView.ViewHolder{
        private Context context;
        private TextView timeTV,likeCountTV,unlikeCountTV,replyCountTV,contentTV,publisStatusTV,descripitionTV,chapterTV;
        private ImageView publishIV,likeIV,unlikeIV;
        private LinearLayout likeLL,unlikeLL,replyLL,shareLL,llContainer;
        private LinearLayout llPublic,llDelete;
        private LinearLayout llReport;
        public Holder(View itemView) {
            super(itemView);
            // This context is used for the user database, emoji text and the share dialog, and the
            // share click casts it to Activity, so the row must be inflated from an Activity
            // context or that click throws ClassCastException.
            context = itemView.getContext();
            timeTV=itemView.findViewById(R.id.time_tv);
            likeLL=itemView.findViewById(R.id.like_ll);
            unlikeLL = itemView.findViewById(R.id.unlike_ll);
            replyLL = itemView.findViewById(R.id.reply_ll);
            shareLL = itemView.findViewById(R.id.share_ll);
            llContainer = itemView.findViewById(R.id.item_book_thought_ll);

            likeCountTV=itemView.findViewById(R.id.like_count_tv);
            unlikeCountTV=itemView.findViewById(R.id.unlike_count_tv);
            replyCountTV=itemView.findViewById(R.id.reply_count_tv);
            contentTV=itemView.findViewById(R.id.content_tv);
            publisStatusTV=itemView.findViewById(R.id.publish_status_tv);
            descripitionTV=itemView.findViewById(R.id.description_tv);
            chapterTV=itemView.findViewById(R.id.chapter_tv);
            publishIV=itemView.findViewById(R.id.publish_iv);
            // These views are looked up through the reader library's R class, so the row layout
            // must hold views with those ids.
            likeIV=itemView.findViewById(org.geometerplus.zlibrary.ui.android.R.id.like_iv);
            unlikeIV=itemView.findViewById(org.geometerplus.zlibrary.ui.android.R.id.unlike_iv);

            llPublic=itemView.findViewById(org.geometerplus.zlibrary.ui.android.R.id.publish_tv);
            llDelete=itemView.findViewById(org.geometerplus.zlibrary.ui.android.R.id.delete_ll);
            llReport=itemView.findViewById(org.geometerplus.zlibrary.ui.android.R.id.report_ll);
        }
        /**
         * position is final because the anonymous listeners capture it. Each bind replaces every
         * listener, so a recycled holder never fires for the item it showed before.
         */
        public void setData(final BookThought bookThought, final int position) {
            timeTV.setText(TimeUtil.DateToString(bookThought.time));
            // Concatenating with an empty string makes a String, because setText(int) would treat
            // a bare count as a string resource id.
            likeCountTV.setText(""+bookThought.likeCount);
            unlikeCountTV.setText(""+bookThought.unlikeCount);
            replyCountTV.setText(""+bookThought.replyCount);
            descripitionTV.setText(bookThought.content);
            // Only isPublic == 1 selects the first label, and any other value, including 0,
            // selects the second.
            if (bookThought.isPublic == 1) {
                publisStatusTV.setText("公开");
                publishIV.setImageResource(R.drawable.icon_gk);
            }else{
                publisStatusTV.setText("私密");
                publishIV.setImageResource(R.drawable.icon_gk);
            }
            chapterTV.setText(bookThought.chapter);

            // Only the author may publish or delete; others may report
            if (bookThought.ownThought != 1) {
                llPublic.setVisibility(View.GONE);
                llDelete.setVisibility(View.GONE);
                llReport.setVisibility(View.VISIBLE);

            }else{
                llPublic.setVisibility(View.VISIBLE);
                llDelete.setVisibility(View.VISIBLE);
                llReport.setVisibility(View.GONE);

                if (bookThought.isPublic == 1) {
                    publisStatusTV.setText("公开");
                    publishIV.setImageResource(org.geometerplus.zlibrary.ui.android.R.drawable.icon_gk);
                }else{
                    publisStatusTV.setText("私密");
                    publishIV.setImageResource(org.geometerplus.zlibrary.ui.android.R.drawable.icon_gk);
                }
            }
            // contentTV is filled from description through TextUtil.emojiText, while
            // descripitionTV above shows content.
            TextUtil.emojiText(contentTV,bookThought.description,context);
            chapterTV.setText(bookThought.chapter);

            // liked == 0 shows the gray like icon, and any other value shows the selected one. The
            // unliked check below follows the same rule with its own icons.
            if(bookThought.liked == 0){
                likeIV.setImageResource(org.geometerplus.zlibrary.ui.android.R.drawable.icon_zan_gray);
            }else {
                likeIV.setImageResource(org.geometerplus.zlibrary.ui.android.R.drawable.icon_zan_s);
            }
            if(bookThought.unliked == 0){
                unlikeIV.setImageResource(org.geometerplus.zlibrary.ui.android.R.drawable.icon_cai_s);
            }else {
                unlikeIV.setImageResource(org.geometerplus.zlibrary.ui.android.R.drawable.icon_cai_red);
            }

            // Toggles the like on the in-memory item, and liking also clears an existing unlike,
            // so the two never stay set together. Example: liked=0, likeCount=5, unliked=1,
            // unlikeCount=2 becomes liked=1, likeCount=6, unliked=0, unlikeCount=1. The adapter is
            // not notified, so only these views change.
            likeLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(bookThought.liked == 1){
                        bookThought.liked = 0;
                        bookThought.likeCount--;
                        likeIV.setImageResource(org.geometerplus.zlibrary.ui.android.R.drawable.icon_zan_gray);
                    }else {
                        bookThought.liked = 1;
                        bookThought.likeCount++;

                        if(bookThought.unliked == 1){
                            bookThought.unliked = 0;
                            bookThought.unlikeCount--;
                            unlikeIV.setImageResource(org.geometerplus.zlibrary.ui.android.R.drawable.icon_cai_s);
                        }

                        likeIV.setImageResource(org.geometerplus.zlibrary.ui.android.R.drawable.icon_zan_s);
                    }
                    likeCountTV.setText(""+bookThought.likeCount);
                    unlikeCountTV.setText(""+bookThought.unlikeCount);
                    // The same event is posted whether this click set or cleared the like. The
                    // third argument is 1 here and -1 in the unlike listener, and the position
                    // lets the subscriber find the row.
                    EventBus.getDefault().post(new BookThoughtsLikeEvent(1,bookThought.serverThoughtId,1,2,position));
                }
            });
            // This mirrors the like listener. Example: liked=1, likeCount=6, unliked=0,
            // unlikeCount=1 becomes liked=0, likeCount=5, unliked=1, unlikeCount=2.
            unlikeLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(bookThought.unliked == 1){
                        bookThought.unliked = 0;
                        bookThought.unlikeCount--;
                        unlikeIV.setImageResource(org.geometerplus.zlibrary.ui.android.R.drawable.icon_cai_s);
                    }else {
                        if(bookThought.liked == 1){
                            bookThought.liked = 0;
                            bookThought.likeCount--;
                            likeIV.setImageResource(org.geometerplus.zlibrary.ui.android.R.drawable.icon_zan_gray);
                        }

                        bookThought.unliked = 1;
                        bookThought.unlikeCount++;
                        unlikeIV.setImageResource(org.geometerplus.zlibrary.ui.android.R.drawable.icon_cai_red);
                    }
                    likeCountTV.setText(""+bookThought.likeCount);
                    unlikeCountTV.setText(""+bookThought.unlikeCount);
                    EventBus.getDefault().post(new BookThoughtsLikeEvent(1,bookThought.serverThoughtId,-1,2,position));
                }
            });

            // Opens the thought detail only when the local user table returns at least one row,
            // using the first user's id. A null or empty list makes the click do nothing.
            // serverThoughtId is narrowed from long to int, keeping its low 32 bits.
            llContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int uid = 0;
                    List<User> users = DBUserUtil.getInstance(context).getUserInfoAll();
                    // The check is split so that size() is never called on a null list, because &&
                    // skips its right side when haveLocalData is already false.
                    boolean haveLocalData = users != null;
                    haveLocalData = haveLocalData && (users.size() > 0);
                    if(haveLocalData){
                        uid = users.get(0).id;
                        EventBus.getDefault().post(new StartBrotherEvent(ThoughtDetailFragment.newInstance(uid,bookThought.bookId,(int) bookThought.serverThoughtId,bookThought.bookName)));
                    }
                }
            });
            // Only the position is posted, and the subscriber does the actual removal.
            llDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new BookThoughtDeleteEvent(position));
                }
            });
            shareLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sharing needs a stored library_id above zero. When it is missing, the
                    // default 0 makes the click do nothing. The stored long is narrowed to int,
                    // and user_id falls back to 0 when absent.
                    int bookid = (int) BLUtils.getLongValue(context, "library_id", 0L);
                    if (bookid > 0){
                        long sid = bookThought.serverThoughtId;
                        String description = bookThought.bookName;
                        int uid = BLUtils.getIntValue(context,"user_id",0);
                        ShareUtil.showShareThoughDialog((Activity) context,
                                uid, bookid,
                                sid,description);
                    }
                }
            });
            llReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts only the position, and the subscriber handles the report.
                    EventBus.getDefault().post(new ReportClickEvent(position));
                }
            });
        }
    }
}
