/*
 * Binds BookComment items to rows of item_book_inner_comment, showing avatar, name, time, rating,
 * text and vote counts and wiring delete, share, report, like and unlike buttons. Delete and
 * report clicks are posted on the default EventBus with the row position. Like and unlike clicks
 * update the BookComment and the counters in place and then call Util.likeObject directly with the
 * stored user id. Share reads the stored library and user ids and opens a share dialog from the
 * holder's context, which must be an Activity.
 */
package org.geometerplus.android.fbreader.valviria.ui.provider;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.BookComment;
import com.valviria.booklibrarymvp.ui.adapter.multitype.ItemViewProvider;
import com.valviria.booklibrarymvp.ui.myview.GlideCircleTransform;
import com.valviria.booklibrarymvp.utils.BLUtils;
import com.valviria.booklibrarymvp.utils.ImageLoaderUtil;
import com.valviria.booklibrarymvp.utils.ShareUtil;
import com.valviria.booklibrarymvp.utils.TimeUtil;

import org.geometerplus.android.fbreader.valviria.ui.event.BookCommentsInnerDeleteEvent;
import org.geometerplus.android.fbreader.valviria.ui.event.ReportClickEvent;
import org.geometerplus.android.fbreader.valviria.util.Util;
import org.geometerplus.zlibrary.ui.android.R;
import org.greenrobot.eventbus.EventBus;

public class BookInnerCommentProvider extends ItemViewProvider<BookComment, BookInnerCommentProvider.Holder> {

    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Inflated without attaching, because the RecyclerView adds the row itself.
        View view = inflater.inflate(R.layout.item_book_inner_comment, parent, false);
        return new BookInnerCommentProvider.Holder(view);
    }

    @Override
    protected void onBindViewHolder(BookInnerCommentProvider.Holder holder,
                                    BookComment item,int position) {
        holder.setData(item,position);
    }

    /**
     * Looks up all row views once per holder; setData then rebinds the values and replaces every
     * listener, so a recycled holder does not keep the previous item's handlers.
     */
    static class Holder extends RecyclerView.ViewHolder {
        private Context context;

        private TextView timeTV,tvUserName,likeCountTV,unlikeCountTV,contentTV;
        private ImageView ivHeader,likeIV,unlikeIV;
        private LinearLayout delleteLL,shareLL;
        private AppCompatRatingBar appCompatRatingBar;
        private LinearLayout likeLL,unlikeLL;
        private LinearLayout repoortLL;

        public Holder(View itemView) {
            super(itemView);
            // Kept for avatar loading, preference reads and the Activity cast in the share dialog.
            context = itemView.getContext();
            timeTV = itemView.findViewById(R.id.time_tv);
            ivHeader = itemView.findViewById(R.id.header_iv);
            tvUserName = itemView.findViewById(R.id.user_name_tv);
            likeLL = itemView.findViewById(R.id.like_ll);
            unlikeLL = itemView.findViewById(R.id.unlike_ll);
            delleteLL = itemView.findViewById(R.id.delete_ll);
            shareLL = itemView.findViewById(R.id.share_ll);
            repoortLL = itemView.findViewById(R.id.report_ll);
            appCompatRatingBar = itemView.findViewById(R.id.ratingBar_hots);
            likeCountTV = itemView.findViewById(R.id.like_count_tv);
            unlikeCountTV = itemView.findViewById(R.id.unlike_count_tv);
            contentTV = itemView.findViewById(R.id.comment_content_tv);
            likeIV = itemView.findViewById(R.id.like_iv);
            unlikeIV = itemView.findViewById(R.id.unlike_iv);
        }

        /**
         * Listeners capture this bookComment and the position as of this bind; if the list shifts
         * without a rebind, the posted positions follow the old order.
         */
        public void setData( final BookComment bookComment,final int position){
            // The avatar loads only for a non-null, non-empty URL; otherwise this bind leaves the
            // image view untouched.
            if(bookComment.headerUrl != null && bookComment.headerUrl.length() > 0){
                ImageLoaderUtil.ImageLoader(ivHeader,bookComment.headerUrl,new GlideCircleTransform(context));
            }

            tvUserName.setText(bookComment.nickname);
            timeTV.setText(TimeUtil.DateToString2(bookComment.time));
            likeCountTV.setText(bookComment.likeCount + "");
            unlikeCountTV.setText(bookComment.unlikeCount + "");
            appCompatRatingBar.setRating(bookComment.score);
            contentTV.setText(bookComment.content);

            // Only a comment whose ownComment equals 1 shows delete; any other value, including 0,
            // shows report instead.
            if(bookComment.ownComment != 1){
                delleteLL.setVisibility(View.GONE);
                repoortLL.setVisibility(View.VISIBLE);
            }else {
                delleteLL.setVisibility(View.VISIBLE);
                repoortLL.setVisibility(View.GONE);
            }


            // A nonzero liked shows icon_zan_s and a nonzero unlike shows icon_cai_red; zero gives
            // the unset drawables.
            if(bookComment.liked == 0){
                likeIV.setImageResource(R.drawable.icon_zan_gray);
            }else {
                likeIV.setImageResource(R.drawable.icon_zan_s);
            }

            if(bookComment.unlike == 0){
                unlikeIV.setImageResource(R.drawable.icon_cai_s);
            }else {
                unlikeIV.setImageResource(R.drawable.icon_cai_red);
            }

            delleteLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This delete event carries only the position and comment id, with no page
                    // value.
                    EventBus.getDefault().post(new BookCommentsInnerDeleteEvent(
                            position, bookComment.id
                    ));
                }
            });

            shareLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The stored library id is read as a long and narrowed to int; a missing value
                    // gives 0, which skips the dialog.
                    int id = (int) BLUtils.getLongValue(context, "library_id", 0L);
                    if (id > 0) {
                        final long weiZhiBookID = bookComment.id;
                        final String bookName = bookComment.bookName;
                        int user_id = BLUtils.getIntValue(context, "user_id",0);
                        ShareUtil.showShareCommentDialog((Activity) context, user_id, id, weiZhiBookID, bookName);
                    }

                }
            });

            repoortLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("ReportClickEvent","send ReportClickEvent");
                    EventBus.getDefault().post(new ReportClickEvent(position));
                }
            });

            likeLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles the like: clearing it lowers likeCount by one, and setting it raises
                    // likeCount and also clears an existing unlike. Example: liked 0, unlike 1 and
                    // counts 5 and 3 become liked 1, unlike 0 and counts 6 and 2.
                    if (bookComment.liked == 1) {
                        bookComment.liked = 0;
                        bookComment.likeCount--;
                        likeIV.setImageResource(R.drawable.icon_zan_gray);
                    } else {
                        bookComment.liked = 1;
                        bookComment.likeCount++;

                        if (bookComment.unlike == 1) {
                            bookComment.unlike = 0;
                            bookComment.unlikeCount--;
                            unlikeIV.setImageResource(R.drawable.icon_cai_s);
                        }

                        likeIV.setImageResource(R.drawable.icon_zan_s);
                    }

                    likeCountTV.setText("" + bookComment.likeCount);
                    unlikeCountTV.setText("" + bookComment.unlikeCount);

                    // The server call uses the stored user id, which is 0 when none is saved, and
                    // type 1 whether the like was set or cleared.
                    Util.likeObject(BLUtils.getIntValue(context, "user_id", 0), bookComment.id, 1, 1);
                }
            });

            unlikeLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Mirrors the like toggle, and setting unlike clears an existing like first.
                    // Example: liked 1, unlike 0 and counts 6 and 2 become liked 0, unlike 1 and
                    // counts 5 and 3.
                    if (bookComment.unlike == 1) {
                        bookComment.unlike = 0;
                        bookComment.unlikeCount--;
                        unlikeIV.setImageResource(R.drawable.icon_cai_s);

                    } else {
                        if (bookComment.liked == 1) {

                            bookComment.liked = 0;
                            bookComment.likeCount--;
                            likeIV.setImageResource(R.drawable.icon_zan_gray);
                        }
                        bookComment.unlike = 1;
                        bookComment.unlikeCount++;
                        unlikeIV.setImageResource(R.drawable.icon_cai_red);
                    }
                    // Both counters are refreshed because setting unlike may also have cleared a
                    // like.
                    likeCountTV.setText("" + bookComment.likeCount);
                    unlikeCountTV.setText("" + bookComment.unlikeCount);

                    // Reported as the like is, with the dislike's like type -1.
                    Util.likeObject(BLUtils.getIntValue(context, "user_id", 0), bookComment.id, -1, 1);
                }
            });

        }
    }
}
