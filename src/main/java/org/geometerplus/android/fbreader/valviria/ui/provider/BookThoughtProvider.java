/*
 * Renders a BookThought as a row with its time, content, chapter, description, public or private
 * status, and like, dislike and reply counts. Holder caches its views once, and setData fills them
 * from the bean and re-registers click listeners on every bind. Like and dislike taps flip the
 * flags and counts on the bound bean, redraw both counts, then post a BookThoughtsLikeEvent on the
 * default EventBus with serverThoughtId and the bind-time position. Delete posts a
 * BookCommentsDeleteEvent with that position. Share opens a dialog only when a stored library id
 * is positive.
 */
package org.geometerplus.android.fbreader.valviria.ui.provider;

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
import com.valviria.booklibrarymvp.ui.adapter.multitype.ItemViewProvider;
import com.valviria.booklibrarymvp.utils.BLUtils;
import com.valviria.booklibrarymvp.utils.ShareUtil;
import com.valviria.booklibrarymvp.utils.TimeUtil;

import org.geometerplus.android.fbreader.valviria.ui.event.BookCommentsDeleteEvent;
import org.geometerplus.android.fbreader.valviria.ui.event.BookThoughtsLikeEvent;
import org.geometerplus.zlibrary.ui.android.R;
import org.greenrobot.eventbus.EventBus;

/**
 * Binds BookThought items to Holder by passing each item and its position on to Holder.setData.
 */
public class BookThoughtProvider extends ItemViewProvider<BookThought, BookThoughtProvider.Holder> {
    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_book_thought, parent, false);
        return new Holder(root);
    }

    @Override
    protected void onBindViewHolder(Holder holder, BookThought bookThought, int i) {
        holder.setData(bookThought, i);
    }

    static class Holder extends RecyclerView.ViewHolder {

        private TextView timeTV;
        private LinearLayout likeLL;
        private LinearLayout unlikeLL;
        private LinearLayout replyLL;
        private LinearLayout publishLL;
        private LinearLayout delleteLL;
        private LinearLayout shareLL;
        private TextView likeCountTV;
        private TextView unlikeCountTV;
        private TextView replyCountTV;
        private TextView contentTV;
        private TextView publisStatusTV;
        private TextView descripitionTV;
        private TextView chapterTV;
        private Context context;

        /**
         * These three image views are public, unlike the other fields. The tap handlers below swap
         * their drawables directly.
         */
        public ImageView publishIV;
        public ImageView likeIV;
        public ImageView unlikeIV;

        public Holder(View itemView) {
            super(itemView);
            this.context = itemView.getContext();
            timeTV = (TextView) itemView.findViewById(R.id.time_tv);
            likeLL = (LinearLayout) itemView.findViewById(R.id.like_ll);
            unlikeLL = (LinearLayout) itemView.findViewById(R.id.unlike_ll);
            replyLL = (LinearLayout) itemView.findViewById(R.id.reply_ll);
            publishLL = (LinearLayout) itemView.findViewById(R.id.publish_ll);
            delleteLL = (LinearLayout) itemView.findViewById(R.id.delete_ll);
            shareLL = (LinearLayout) itemView.findViewById(R.id.share_ll);
            likeCountTV = (TextView) itemView.findViewById(R.id.like_count_tv);
            unlikeCountTV = (TextView) itemView.findViewById(R.id.unlike_count_tv);
            replyCountTV = (TextView) itemView.findViewById(R.id.reply_count_tv);
            contentTV = (TextView) itemView.findViewById(R.id.content_tv);
            publisStatusTV = (TextView) itemView.findViewById(R.id.publish_status_tv);
            descripitionTV = (TextView) itemView.findViewById(R.id.description_tv);
            chapterTV = (TextView) itemView.findViewById(R.id.chapter_tv);
            publishIV = (ImageView) itemView.findViewById(R.id.publish_iv);
            likeIV = (ImageView) itemView.findViewById(R.id.like_iv);
            unlikeIV = (ImageView) itemView.findViewById(R.id.unlike_iv);
        }

        public void setData(final BookThought bookThought, final int position) {
            timeTV.setText(TimeUtil.DateToString(bookThought.time));
            // Counts become strings with + "" so setText does not treat the int as a string
            // resource id.
            likeCountTV.setText(bookThought.likeCount + "");
            unlikeCountTV.setText(bookThought.unlikeCount + "");
            replyCountTV.setText(bookThought.replyCount + "");
            contentTV.setText(bookThought.content);
            // Only isPublic exactly 1 reads as public ("公开"); any other value shows "私密".
            if (bookThought.isPublic == 1) {
                publisStatusTV.setText("公开");
                publishIV.setImageResource(R.drawable.icon_gk);
            } else {
                publisStatusTV.setText("私密");
                publishIV.setImageResource(R.drawable.icon_gk);
            }
            descripitionTV.setText(bookThought.description);
            chapterTV.setText(bookThought.chapter);
            // Delete is shown only when ownThought is exactly 1. This row has no report action to
            // swap in, so other values just hide it.
            if (bookThought.ownThought != 1) {
                delleteLL.setVisibility(View.GONE);
            } else {
                delleteLL.setVisibility(View.VISIBLE);
            }

            // Icons are reset on every bind in both branches so a recycled holder does not keep
            // the previous item's state.
            if (bookThought.liked == 0) {
                likeIV.setImageResource(R.drawable.icon_zan_gray);
            } else {
                likeIV.setImageResource(R.drawable.icon_zan_s);
            }

            if (bookThought.unliked == 0) {
                unlikeIV.setImageResource(R.drawable.icon_cai_s);
            } else {
                unlikeIV.setImageResource(R.drawable.icon_cai_red);
            }

            delleteLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Posts the position captured at this bind; the subscriber has to map it back
                    // to an item.
                    EventBus.getDefault().post(new BookCommentsDeleteEvent(position));
                }
            });

            shareLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // library_id is read as a long and cast to int. A missing value gives 0, and
                    // the tap then does nothing.
                    int libraryId = (int) BLUtils.getLongValue(context, "library_id", 0L);
                    if (libraryId > 0) {
                        // Sharing uses serverThoughtId, the same id the like and dislike events
                        // carry.
                        long bookThoughtId = bookThought.serverThoughtId;
                        String bookName = bookThought.bookName;
                        int userId = BLUtils.getIntValue(context, "user_id", 0);
                        // The Activity cast requires the row to have been inflated with an
                        // Activity context, or it throws ClassCastException.
                        ShareUtil.showShareThoughDialog((Activity) context, userId, libraryId, bookThoughtId, bookName);
                    }
                }
            });

            likeLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles the like on the bean in place. Example: liked 0, unliked 1, counts 5
                    // and 2 become liked 1, unliked 0, counts 6 and 1. A second tap gives liked 0
                    // with counts 5 and 1.
                    if (bookThought.liked == 1) {//点了赞后再点赞取消
                        bookThought.liked = 0;
                        bookThought.likeCount -=1;
                        likeIV.setImageResource(R.drawable.icon_zan_gray);
                    } else {
                        bookThought.liked = 1;
                        bookThought.likeCount +=1;

                        if (bookThought.unliked == 1) {//点了踩后再点赞
                            bookThought.unliked = 0;
                            bookThought.unlikeCount -=1;
                            unlikeIV.setImageResource(R.drawable.icon_cai_s);
                        }

                        likeIV.setImageResource(R.drawable.icon_zan_s);
                    }

                    likeCountTV.setText(bookThought.likeCount + "");
                    unlikeCountTV.setText(bookThought.unlikeCount + "");
                    // Posted after the local change, with 1 as the third argument on every like
                    // tap, whether the like was just turned on or off.
                    EventBus.getDefault().post(new BookThoughtsLikeEvent(1, bookThought.serverThoughtId,1, 1, position));
                }
            });

            unlikeLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Mirrors the like handler: turning dislike on first clears an active like.
                    // With flags holding 0 or 1, after any tap at most one of liked and unliked is
                    // 1.
                    if (bookThought.unliked == 1) {//点了踩后再取消
                        bookThought.unliked = 0;
                        bookThought.unlikeCount -=1;
                        unlikeIV.setImageResource(R.drawable.icon_cai_s);
                    } else {
                        if (bookThought.liked == 1) {//点了赞后想点踩
                            bookThought.liked = 0;
                            bookThought.likeCount -=1;
                            likeIV.setImageResource(R.drawable.icon_zan_gray);
                        }
                        bookThought.unliked = 1;
                        bookThought.unlikeCount +=1;

                        unlikeIV.setImageResource(R.drawable.icon_cai_red);
                    }
                    likeCountTV.setText(bookThought.likeCount + "");
                    unlikeCountTV.setText(bookThought.unlikeCount + "");
                    // The -1 here against 1 in the like handler is the only argument that tells
                    // the two taps apart; serverThoughtId and position are passed the same way.
                    EventBus.getDefault().post(new BookThoughtsLikeEvent(1, bookThought.serverThoughtId,-1, 1, position));
                }
            });


        }
    }

}
