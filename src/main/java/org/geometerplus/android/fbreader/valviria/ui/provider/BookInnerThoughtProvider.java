/*
 * Renders a BookComment as a list row. It inflates item_book_inner_comment, and each bind fills in
 * the avatar, name, formatted time, rating, text, and like and dislike counts from the bean.
 * Holder looks up every child view once in its constructor, so setData only writes values and
 * re-registers click listeners. Like and dislike taps edit the bound BookComment in place and
 * redraw the counts, so a later rebind of the same bean shows the tapped state. Report posts a
 * ReportClickEvent with the bind-time position on the default EventBus. Share opens a dialog only
 * when a stored library id is positive.
 */
package org.geometerplus.android.fbreader.valviria.ui.provider;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.RecyclerView;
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

import org.geometerplus.android.fbreader.valviria.ui.event.ReportClickEvent;
import org.geometerplus.zlibrary.ui.android.R;
import org.greenrobot.eventbus.EventBus;

/**
 * Binds BookComment items to Holder. onCreateViewHolder builds the views for one holder, and
 * onBindViewHolder passes the item and its position on to Holder.setData.
 */
public class BookInnerThoughtProvider extends ItemViewProvider<BookComment, BookInnerThoughtProvider.Holder> {
    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false, so the row gets its LayoutParams from parent but is attached by
        // RecyclerView itself; passing true would try to add it to parent a second time.
        View root = inflater.inflate(R.layout.item_book_inner_comment, parent, false);
        return new Holder(root);
    }

    @Override
    protected void onBindViewHolder(Holder holder, BookComment bookComment, int i) {
        holder.setData(bookComment, i);
    }

    /**
     * Caches the row's child views so recycling a holder costs no extra findViewById calls.
     */
    static class Holder extends RecyclerView.ViewHolder {

        private ImageView ivHeader;
        private TextView tvUserName;
        private TextView timeTV;
        private LinearLayout likeLL;
        private LinearLayout unlikeLL;
        private LinearLayout delleteLL;
        private LinearLayout shareLL;
        private LinearLayout repoortLL;
        private AppCompatRatingBar appCompatRatingBar;
        private TextView likeCountTV;
        private TextView unlikeCountTV;
        private TextView contentTV;
        private ImageView likeIV;
        private ImageView unlikeIV;
        /**
         * This is the item view's context; the share action casts it to Activity.
         */
        private Context context;

        public Holder(View itemView) {
            super(itemView);
            this.context = itemView.getContext();
            timeTV = (TextView) itemView.findViewById(R.id.time_tv);
            ivHeader = (ImageView) itemView.findViewById(R.id.header_iv);
            tvUserName = (TextView) itemView.findViewById(R.id.user_name_tv);
            likeLL = (LinearLayout) itemView.findViewById(R.id.like_ll);
            unlikeLL = (LinearLayout) itemView.findViewById(R.id.unlike_ll);
            delleteLL = (LinearLayout) itemView.findViewById(R.id.delete_ll);
            shareLL = (LinearLayout) itemView.findViewById(R.id.share_ll);
            repoortLL = (LinearLayout) itemView.findViewById(R.id.report_ll);
            appCompatRatingBar = (AppCompatRatingBar) itemView.findViewById(R.id.ratingBar_hots);
            likeCountTV = (TextView) itemView.findViewById(R.id.like_count_tv);
            unlikeCountTV = (TextView) itemView.findViewById(R.id.unlike_count_tv);
            contentTV = (TextView) itemView.findViewById(R.id.comment_content_tv);
            likeIV = (ImageView) itemView.findViewById(R.id.like_iv);
            unlikeIV = (ImageView) itemView.findViewById(R.id.unlike_iv);
        }

        public void setData(final BookComment bookComment, final int position) {
            ImageLoaderUtil.ImageLoader(ivHeader, bookComment.headerUrl, new GlideCircleTransform(context));
            tvUserName.setText(bookComment.nickname);
            timeTV.setText(TimeUtil.DateToString2(bookComment.time));
            // Counts are turned into strings with + "", because passing the int straight to
            // setText would make Android read it as a string resource id.
            likeCountTV.setText(bookComment.likeCount + "");
            unlikeCountTV.setText(bookComment.unlikeCount + "");
            appCompatRatingBar.setRating(bookComment.score);

            contentTV.setText(bookComment.content);
            // Only ownComment exactly 1 shows delete. Any other value, including 0, shows report
            // instead, so exactly one of the two is visible.
            if (bookComment.ownComment != 1) {
                delleteLL.setVisibility(View.GONE);
                repoortLL.setVisibility(View.VISIBLE);
            } else {
                delleteLL.setVisibility(View.VISIBLE);
                repoortLL.setVisibility(View.GONE);
            }

            // Both branches set an icon on every bind because holders are recycled; dropping the
            // else would leave the previous row's icon in place.
            if (bookComment.liked == 0) {
                likeIV.setImageResource(R.drawable.icon_zan_gray);
            } else {
                likeIV.setImageResource(R.drawable.icon_zan_s);
            }

            if (bookComment.unlike == 0) {
                unlikeIV.setImageResource(R.drawable.icon_cai_s);
            } else {
                unlikeIV.setImageResource(R.drawable.icon_cai_red);
            }

            delleteLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            shareLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // library_id is stored as a long and cast to int. With no stored value it
                    // defaults to 0, and the tap does nothing.
                    int libraryId = (int) BLUtils.getLongValue(context, "library_id", 0L);
                    if (libraryId > 0) {
                        long commentId = bookComment.id;
                        String bookName = bookComment.bookName;
                        int userId = BLUtils.getIntValue(context, "user_id", 0);
                        // The cast needs the row to have been inflated with an Activity context;
                        // any other context makes it throw ClassCastException.
                        ShareUtil.showShareCommentDialog((Activity) context, userId, libraryId, commentId, bookName);
                    }
                }
            });


            repoortLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the value captured when this row was last bound, not looked up
                    // at tap time.
                    EventBus.getDefault().post(new ReportClickEvent(position));
                }
            });

            likeLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles the like on the bean itself. Example: liked 0, unlike 1, counts 5
                    // and 2 become liked 1, unlike 0, counts 6 and 1. Tapping again gives liked 0
                    // with counts 5 and 1.
                    if (bookComment.liked == 1) {//点了赞后再点赞取消
                        bookComment.liked = 0;
                        bookComment.likeCount -=1;
                        likeIV.setImageResource(R.drawable.icon_zan_gray);
                    } else {
                        bookComment.liked = 1;
                        bookComment.likeCount +=1;

                        if (bookComment.unlike == 1) {//点了踩后再点赞
                            bookComment.unlike = 0;
                            bookComment.unlikeCount -=1;
                            unlikeIV.setImageResource(R.drawable.icon_cai_s);
                        }

                        likeIV.setImageResource(R.drawable.icon_zan_s);
                    }

                    // Both counts are redrawn because turning a like on may also have lowered the
                    // dislike count.
                    likeCountTV.setText(bookComment.likeCount + "");
                    unlikeCountTV.setText(bookComment.unlikeCount + "");
                }
            });

            unlikeLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Mirrors the like handler: turning dislike on first clears an active like.
                    // With flags holding 0 or 1, after any tap at most one of liked and unlike is
                    // 1.
                    if (bookComment.unlike == 1) {//点了踩后再取消
                        bookComment.unlike = 0;
                        bookComment.unlikeCount -=1;
                        unlikeIV.setImageResource(R.drawable.icon_cai_s);
                    } else {
                        if (bookComment.liked == 1) {//点了赞后想点踩
                            bookComment.liked = 0;
                            bookComment.likeCount -=1;
                            likeIV.setImageResource(R.drawable.icon_zan_gray);
                        }
                        bookComment.unlike = 1;
                        bookComment.unlikeCount +=1;

                        unlikeIV.setImageResource(R.drawable.icon_cai_red);
                    }
                    likeCountTV.setText(bookComment.likeCount + "");
                    unlikeCountTV.setText(bookComment.unlikeCount + "");
                }
            });

        }
    }

}
