/*
 * Renders a BookComment with its cover, book name, time, content, rating and like and dislike
 * counters. Taps on its controls become EventBus posts keyed by the row's position. The like and
 * dislike handlers keep the two choices mutually exclusive. They change the bound BookComment in
 * place, refresh both icons and both counters locally, then post a BookCommentLikeEvent. Taps on
 * write and delete only post events, leaving the work to subscribers.
 */
package com.valviria.zdbooklibrary.ui.adapter.provider;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.BookComment;
import com.valviria.booklibrarymvp.ui.adapter.multitype.ItemViewProvider;
import com.valviria.booklibrarymvp.utils.ImageLoaderUtil;
import com.valviria.booklibrarymvp.utils.TimeUtil;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.ui.event.BookCommentLikeEvent;
import com.valviria.zdbooklibrary.ui.event.DeleteBookCommentEvent;
import com.valviria.zdbooklibrary.ui.event.WriteBookCommentEvent;

import org.greenrobot.eventbus.EventBus;

public class BookCommentProvider extends ItemViewProvider<BookComment, BookCommentProvider.Holder> {

    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.item_book_comment, parent, false);
        return new Holder(rootView);
    }
    @Override
    protected void onBindViewHolder(final Holder holder, final BookComment bookComment, final int position) {
        holder.setData(bookComment,position);
    }

      static class Holder extends RecyclerView.ViewHolder {
        private LinearLayout likeLL;
        private LinearLayout unlikeLL;

        private ImageView bookCoverIV;
        private ImageView likeIV;
        private ImageView unlikeIV;
        private ImageView writeIV;
        private ImageView deleteIV;

        private TextView bookNameTV;
        private TextView timeTV;
        private TextView likeCountTV;
        private TextView unlikeCountTV;
        private TextView contentTV;
        private TextView no_book_tv;

        private RatingBar ratingBar;
        public Holder(View itemView) {
            super(itemView);
            likeLL=(LinearLayout)itemView.findViewById(R.id.like_ll);
            unlikeLL=(LinearLayout)itemView.findViewById(R.id.unlike_ll);

            bookCoverIV=(ImageView)itemView.findViewById(R.id.book_cover_iv);
            likeIV=(ImageView)itemView.findViewById(R.id.like_iv);
            unlikeIV=(ImageView)itemView.findViewById(R.id.unlike_iv);
            writeIV=(ImageView)itemView.findViewById(R.id.write_iv);
            deleteIV=(ImageView)itemView.findViewById(R.id.delete_iv);

            bookNameTV=(TextView)itemView.findViewById(R.id.book_name_tv);
            timeTV=(TextView)itemView.findViewById(R.id.time_tv);
            likeCountTV=(TextView)itemView.findViewById(R.id.like_count_tv);
            unlikeCountTV=(TextView)itemView.findViewById(R.id.unlike_count_tv);
            contentTV=(TextView)itemView.findViewById(R.id.content_tv);
            ratingBar=(RatingBar)itemView.findViewById(R.id.ratingBar);
            no_book_tv=(TextView)itemView.findViewById(R.id.no_book_tv);
        }

        /**
         * Every visible field is set on each bind, including the no-book notice and both icons, so
         * a recycled row carries over no state from its previous comment.
         */
        public void setData(final BookComment bookComment, final int position) {
            ImageLoaderUtil.ImageLoader(bookCoverIV,bookComment.bookCover);
            bookNameTV.setText(bookComment.bookName);
            timeTV.setText(TimeUtil.DateToString(bookComment.time));
            contentTV.setText(bookComment.content);
            ratingBar.setRating(bookComment.score);
            likeCountTV.setText(bookComment.likeCount+"");
            unlikeCountTV.setText(bookComment.unlikeCount+"");
            // An EndRent of 1 shows the no-book notice; any other value hides it.
            if(bookComment.EndRent==1){
                no_book_tv.setVisibility(View.VISIBLE);
            }else {
                no_book_tv.setVisibility(View.GONE);
            }

            // Icons follow liked first: any nonzero liked highlights the like icon and resets the
            // dislike icon whatever unlike holds, matching the exclusivity the click handlers
            // keep.
            if(bookComment.liked==0){//未点赞
                likeIV.setImageResource(R.drawable.icon_zan_gray);
                if(bookComment.unlike==0){//未踩
                    unlikeIV.setImageResource(R.drawable.icon_cai_s);
                }else {//踩
                    unlikeIV.setImageResource(R.drawable.icon_cai_red);
                }
            }else {//点赞了
                likeIV.setImageResource(R.drawable.icon_zan_s);
                unlikeIV.setImageResource(R.drawable.icon_cai_s);
            }

            // A liked of 1 becomes 0 and likeCount drops by one. Otherwise liked becomes 1 and
            // likeCount rises, and an existing dislike is removed along with its count. Example:
            // liked 0, unlike 1 and counts 4 and 2 become liked 1, unlike 0 and counts 5 and 1.
            // Both adding and removing a like post the arguments 1 and 1.
            likeLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(bookComment.liked==1){//取消点赞
                        bookComment.liked=0;
                        bookComment.likeCount--;

                        likeIV.setImageResource(R.drawable.icon_zan_gray);
                    }else {//点赞
                        bookComment.liked=1;
                        bookComment.likeCount++;
                        if(bookComment.unlike==1){//若踩了，取消踩
                            bookComment.unlike=0;
                            bookComment.unlikeCount--;
                            unlikeIV.setImageResource(R.drawable.icon_cai_s);
                        }

                        likeIV.setImageResource(R.drawable.icon_zan_s);
                    }
                    // Both counters are redrawn because the like branch can change the dislike
                    // count too.
                    likeCountTV.setText(bookComment.likeCount+"");
                    unlikeCountTV.setText(bookComment.unlikeCount+"");
                    EventBus.getDefault().post(new BookCommentLikeEvent(position,1,1));
                }
            });

            // This mirrors the like handler. An unlike of 1 becomes 0 and unlikeCount drops by
            // one. Otherwise an existing like is cleared first, then unlike is set to 1 and its
            // count raised. Example: liked 1 and counts 5 and 1 become liked 0, unlike 1 and
            // counts 4 and 2. The event carries -1 and 1.
            unlikeLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(bookComment.unlike==1){//取消踩
                        bookComment.unlike=0;
                        bookComment.unlikeCount--;
                        unlikeIV.setImageResource(R.drawable.icon_cai_s);
                    }else {//点踩
                        if(bookComment.liked==1){//已点赞的，则取消点赞
                            bookComment.liked=0;
                            bookComment.likeCount--;
                            likeIV.setImageResource(R.drawable.icon_zan_gray);
                        }
                        bookComment.unlike=1;
                        bookComment.unlikeCount++;
                        unlikeIV.setImageResource(R.drawable.icon_cai_red);
                    }
                    likeCountTV.setText(bookComment.likeCount+"");
                    unlikeCountTV.setText(bookComment.unlikeCount+"");
                    EventBus.getDefault().post(new BookCommentLikeEvent(position,-1,1));
                }
            });

            // Write and delete only report the bound position; the BookComment itself is not
            // changed here.
            writeIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new WriteBookCommentEvent(position));
                }
            });

            deleteIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new DeleteBookCommentEvent(position));
                }
            });
        }


    }
}
