/*
 * Fills the header of a voice detail page from one MyReadVoice: book and chapter info, reader
 * profile, counters, play position, and play, previous, next, like and collect controls. The
 * provider keeps a page index given at construction and hands it to every bind. The holder puts
 * that index into the events it posts, so receivers can tell which page sent them. setData redraws
 * every view from the item on each bind and re-creates all listeners, so the item's fields decide
 * the whole state of the header. Nothing here changes those fields or plays audio; clicks only
 * post events on the default EventBus.
 */
package com.valviria.zdbooklibrary.ui.adapter.provider;

import android.support.v7.widget.RecyclerView;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valviria.booklibrarymvp.event.EnterUserHomePageEvent;
import com.valviria.booklibrarymvp.model.bean.MyReadVoiceList;
import com.valviria.booklibrarymvp.ui.adapter.multitype.ItemViewProvider;
import com.valviria.booklibrarymvp.ui.myview.GlideCircleTransform;
import com.valviria.booklibrarymvp.utils.ImageLoaderUtil;
import com.valviria.booklibrarymvp.utils.TimeUtil;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.ui.event.ClickCollectVoiceEvent;
import com.valviria.zdbooklibrary.ui.event.ClickLikeVoiceEvent;
import com.valviria.zdbooklibrary.ui.event.VoiceDetailCurrentPlayEvent;
import com.valviria.zdbooklibrary.ui.event.VoiceDetailNextPlayEvent;
import com.valviria.zdbooklibrary.ui.event.VoiceDetailPreviousPlayEvent;

import org.greenrobot.eventbus.EventBus;

public class MyReadVoiceDetailHeaderProvider extends ItemViewProvider<MyReadVoiceList.MyReadVoice, MyReadVoiceDetailHeaderProvider.ViewHolder> {
    /**
     * Defaults to 0 when the no-argument constructor is used.
     */
    private int fragmentPageIndex = 0;

    public MyReadVoiceDetailHeaderProvider() {
    }

    public MyReadVoiceDetailHeaderProvider(int fragmentPageIndex) {
        this.fragmentPageIndex = fragmentPageIndex;
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup root) {
        View v = inflater.inflate(R.layout.item_voice_detail_header, root, false);
        return new ViewHolder(v);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, MyReadVoiceList.MyReadVoice myReadVoice, int position) {
        // The position is not used; the header depends only on the item and the page index.
        holder.setData(myReadVoice, fragmentPageIndex);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView bookCoverIV;
        private TextView chapterNumTV;
        private TextView bookNameTV;
        private TextView bookContentTV;
        private ImageView userHeaderIV;
        private TextView userNameTV;
        private TextView timeTV;
        private TextView listenerCountTV;
        private TextView commentCountTV;
        private TextView shareCountTV;
        private TextView collectCountTV;
        private TextView likeCountTV;
        private TextView playStartTimeTV;
        private TextView playTotalTimeTV;
        private SeekBar playSB;
        private ImageView previousIV;
        private ImageView playIV;
        private ImageView nextIV;
        private ImageView collectIV;
        private ImageView likeIV;

        public ViewHolder(View itemView) {
            super(itemView);

            bookCoverIV = (ImageView) itemView.findViewById(R.id.book_cover_iv);
            chapterNumTV = (TextView) itemView.findViewById(R.id.chapter_name_tv);
            bookNameTV = (TextView) itemView.findViewById(R.id.book_name_tv);
            bookContentTV = (TextView) itemView.findViewById(R.id.book_content_tv);
            userHeaderIV = (ImageView) itemView.findViewById(R.id.user_header_iv);
            userNameTV = (TextView) itemView.findViewById(R.id.user_name_tv);
            timeTV = (TextView) itemView.findViewById(R.id.time_tv);
            listenerCountTV = (TextView) itemView.findViewById(R.id.listener_count_tv);
            commentCountTV = (TextView) itemView.findViewById(R.id.comment_count_tv);
            shareCountTV = (TextView) itemView.findViewById(R.id.share_count_tv);
            collectCountTV = (TextView) itemView.findViewById(R.id.collect_count_tv);
            likeCountTV = (TextView) itemView.findViewById(R.id.like_count_tv);
            playStartTimeTV = (TextView) itemView.findViewById(R.id.start_time_tv);
            playTotalTimeTV = (TextView) itemView.findViewById(R.id.total_time_tv);
            playSB = (SeekBar) itemView.findViewById(R.id.skbProgress);
            previousIV = (ImageView) itemView.findViewById(R.id.previous_iv);
            playIV = (ImageView) itemView.findViewById(R.id.play_iv);
            nextIV = (ImageView) itemView.findViewById(R.id.next_iv);
            collectIV = (ImageView) itemView.findViewById(R.id.collect_iv);
            likeIV = (ImageView) itemView.findViewById(R.id.like_iv);
        }

        public void setData(final MyReadVoiceList.MyReadVoice myReadVoice, final int fragmentPageIndex) {
            // Only the value 1 counts as liked or collected; any other value shows the gray icon.
            if (myReadVoice.hasLiked == 1) {
                likeIV.setImageResource(R.drawable.ldxq_icon_dz);
            } else {
                likeIV.setImageResource(R.drawable.ldxq_icon_dz_gray);
            }
            if (myReadVoice.hasCollect == 1) {
                collectIV.setImageResource(R.drawable.ldxq_icon_sc);
            } else {
                collectIV.setImageResource(R.drawable.ldxq_icon_sc_gray);
            }
            ImageLoaderUtil.ImageLoader(bookCoverIV, myReadVoice.bookCover);
            // With chapterNum 5 and readPercent 40 the line reads 第5章  40%.
            chapterNumTV.setText("第"+myReadVoice.chapterNum+"章  "+myReadVoice.readPercent+"%");
            bookNameTV.setText(myReadVoice.bookName);
            // A ScrollingMovementMethod lets the content text scroll inside its own bounds; a new
            // one is set on each bind.
            bookContentTV.setMovementMethod(new ScrollingMovementMethod());
            // The avatar goes through HeaderImageLoader with a GlideCircleTransform built from the
            // view's own context.
            ImageLoaderUtil.HeaderImageLoader(userHeaderIV, myReadVoice.userHeaderUrl, new GlideCircleTransform(userHeaderIV.getContext()));
            userNameTV.setText(myReadVoice.userName);
            timeTV.setText(TimeUtil.DateToString5(myReadVoice.productTime));
            listenerCountTV.setText(myReadVoice.browseCount + "");
            commentCountTV.setText(myReadVoice.commentCount + "");
            shareCountTV.setText(myReadVoice.shareCount + "");
            collectCountTV.setText(myReadVoice.collectCount+"收藏");
            likeCountTV.setText(myReadVoice.likeCount+"点赞");

            // playTime and totalTime are split as milliseconds. For example, 754000 gives 754
            // seconds, then 754 / 60 = 12 minutes and 754 % 60 = 34 seconds, shown as 12:34.
            int playStartMinute = (myReadVoice.playTime / 1000 / 60);
            int playStartSecond = (myReadVoice.playTime / 1000 % 60);
            int playTotalMinute = (myReadVoice.totalTime / 1000 / 60);
            int playTotalSecond = (myReadVoice.totalTime / 1000 % 60);
            playStartTimeTV.setText(playStartMinute + ":" + playStartSecond);
            playTotalTimeTV.setText(playTotalMinute + ":" + playTotalSecond);
            // The seek bar uses the same millisecond values as the labels. The max is set before
            // the progress so the progress is not clamped to an older, smaller max.
            playSB.setMax(myReadVoice.totalTime);
            playSB.setProgress(myReadVoice.playTime);
            bookContentTV.setText(myReadVoice.getBookContent());
            // playState 1 shows the content text in place of the cover, book name and chapter
            // line, and swaps the play icon. Any other value shows the reverse.
            if (myReadVoice.playState == 1) {
                playIV.setImageResource(R.drawable.ldxq_stop);
                bookContentTV.setVisibility(View.VISIBLE);
                chapterNumTV.setVisibility(View.GONE);
                bookCoverIV.setVisibility(View.GONE);
                bookNameTV.setVisibility(View.GONE);
            } else {
                bookContentTV.setVisibility(View.GONE);
                chapterNumTV.setVisibility(View.VISIBLE);
                bookCoverIV.setVisibility(View.VISIBLE);
                bookNameTV.setVisibility(View.VISIBLE);
                playIV.setImageResource(R.drawable.ldxq_play);
            }
            // hasPrevious and hasNext only change the icons. The listeners below are attached
            // either way, so taps still post events when there is no neighbour.
            if (myReadVoice.hasPrevious) {
                previousIV.setImageResource(R.drawable.ldxq_ht_green);
            } else {
                previousIV.setImageResource(R.drawable.ldxq_ht);
            }
            if (myReadVoice.hasNext) {
                nextIV.setImageResource(R.drawable.ldxq_qj);
            } else {
                nextIV.setImageResource(R.drawable.ldxq_qj_gray);
            }

            // keep the parent from intercepting touches while the content text scrolls
            bookContentTV.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false leaves the event unconsumed, so the TextView still handles
                    // it and the movement method can scroll. The parent is released again on
                    // finger up.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    } else {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    return false;
                }
            });


            userHeaderIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The page index travels with the user id and name, so the receiver knows
                    // which page opened the profile.
                    EventBus.getDefault().post(new EnterUserHomePageEvent(myReadVoice.userId,myReadVoice.userName,fragmentPageIndex));
                }
            });

            previousIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Previous, play and next post only the page index and carry nothing about the
                    // voice itself.
                    EventBus.getDefault().post(new VoiceDetailPreviousPlayEvent(fragmentPageIndex));
                }
            });

            playIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new VoiceDetailCurrentPlayEvent(fragmentPageIndex));
                }
            });

            nextIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new VoiceDetailNextPlayEvent(fragmentPageIndex));
                }
            });

            collectIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The collect state is read from the item when tapped and sent with the
                    // product id. This code does not change the icon; the icon follows the item on
                    // the next bind.
                    EventBus.getDefault().post(new ClickCollectVoiceEvent(myReadVoice.productId,myReadVoice.hasCollect));
                }
            });
            likeIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Like works the same way, sending hasLiked as it stands at tap time.
                    EventBus.getDefault().post(new ClickLikeVoiceEvent(myReadVoice.productId,myReadVoice.hasLiked));
                }
            });
        }
    }
}
