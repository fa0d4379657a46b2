/*
 * Renders one recorded reading entry as a row in a multi-type list and turns taps on that row into
 * bus events. The provider inflates the row layout. On each bind it passes the item, its list
 * position and the page index fixed at construction down to the holder. The holder fills in the
 * play or stop icon, the recommend badge, book name, cover, chapter, percentage, time and four
 * counts, then installs two click listeners. A tap on the cover posts a play event and a tap on
 * the detail area posts a detail event; both carry the position and page index so a subscriber can
 * find the entry and tell which page's list it came from.
 */
package com.valviria.zdbooklibrary.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.MyReadVoiceList;
import com.valviria.booklibrarymvp.ui.adapter.multitype.ItemViewProvider;
import com.valviria.booklibrarymvp.utils.ImageLoaderUtil;
import com.valviria.booklibrarymvp.utils.TimeUtil;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.ui.event.MyReadVoiceDetailEvent;
import com.valviria.zdbooklibrary.ui.event.MyReadVoicePlayEvent;

import org.greenrobot.eventbus.EventBus;

public class MyReadVoiceRecommendItemProvider extends
        ItemViewProvider<MyReadVoiceList.MyReadVoice, MyReadVoiceRecommendItemProvider.ViewHolder> {

    /**
     * Page index supplied by the owner. It travels unchanged into both events posted from each
     * row, so one subscriber can serve several pages and still tell which list a tap came from.
     */
    private int fragmentPageIndex = 0;

    public MyReadVoiceRecommendItemProvider(int fragmentPageIndex) {
        this.fragmentPageIndex = fragmentPageIndex;
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater,
                                            ViewGroup parent) {

        // attachToRoot is false because the RecyclerView adds the row itself; the parent is still
        // passed so the root's layout params are resolved against it.
        View root = inflater.inflate(R.layout.item_my_read_voice_recommend, parent, false);

        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder,
                                    MyReadVoiceList.MyReadVoice item,
                                    int position) {

        // Every bind rewrites all views and replaces both listeners, so a recycled holder shows
        // nothing from the item it held before.
        holder.setData(item, position, fragmentPageIndex);

    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout voiceDetailRL;   //详情
        private ImageView playIV;               //播放
        private ImageView recommendIV;          //推荐
        private TextView chapterTV;             //章节
        private TextView readPercentTV;         //阅读百分比
        private TextView timeTV;                //时间
        private TextView listenerCountTV;       //收听数量
        private TextView likeCountTV;           //赞的数量
        private TextView collectCountTV;        //收藏数量
        private TextView commentCountTV;        //评论数量
        private ImageView bookCoverIV;          //封面
        private TextView bookNameTV;            //书名


        public ViewHolder(View itemView) {
            super(itemView);

            voiceDetailRL = itemView.findViewById(R.id.read_voice_list_rl);
            playIV = itemView.findViewById(R.id.play_iv);
            recommendIV = itemView.findViewById(R.id.recommend_iv);
            chapterTV = itemView.findViewById(R.id.chapter_name_tv);
            readPercentTV = itemView.findViewById(R.id.read_percent_tv);
            timeTV = itemView.findViewById(R.id.time_tv);
            listenerCountTV = itemView.findViewById(R.id.listener_count_tv);
            likeCountTV = itemView.findViewById(R.id.like_count_tv);
            collectCountTV = itemView.findViewById(R.id.collect_count_tv);
            commentCountTV = itemView.findViewById(R.id.comment_count_tv);
            bookCoverIV = itemView.findViewById(R.id.book_cover_iv);
            bookNameTV = itemView.findViewById(R.id.book_name_tv);

        }


        public void setData(MyReadVoiceList.MyReadVoice myReadVoice, final int position, final int fragmentPageIndex) {

            // Only a playState of 0 shows the play icon; any other value, not just 1, shows the
            // stop icon.
            if (myReadVoice.playState == 0) {
                playIV.setImageResource(R.drawable.play_725);
            } else {
                playIV.setImageResource(R.drawable.stop_725);
            }

            // Only hasRecommend equal to 1 shows the badge. GONE rather than INVISIBLE lets the
            // layout close the space it would take.
            if (myReadVoice.hasRecommend == 1) {
                recommendIV.setVisibility(View.VISIBLE);
            } else {
                recommendIV.setVisibility(View.GONE);
            }

            bookNameTV.setText(myReadVoice.bookName);

            ImageLoaderUtil.ImageLoader(bookCoverIV, myReadVoice.bookCover);

            // Wraps the number in the Chinese chapter pattern, e.g. chapterNum 12 gives "第12章".
            chapterTV.setText("第" + myReadVoice.chapterNum + "章");

            // e.g. readPercent 40 is shown as "40%".
            readPercentTV.setText(myReadVoice.readPercent + "%");

            timeTV.setText(TimeUtil.DateToString5(myReadVoice.productTime));

            // Each count is concatenated into a String so the CharSequence overload of setText is
            // used; passing an int directly would be read as a string resource id.
            listenerCountTV.setText(myReadVoice.browseCount + "");
            likeCountTV.setText(myReadVoice.likeCount + "");
            collectCountTV.setText(myReadVoice.shareCount + "");
            commentCountTV.setText(myReadVoice.commentCount + "");


            // The listener captures position and fragmentPageIndex as they were at this bind.
            // Setting a fresh listener on each bind replaces the one left from the holder's
            // previous item.
            bookCoverIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new MyReadVoicePlayEvent(position, fragmentPageIndex));
                }
            });


            // The detail tap sends the same position and page index as the play tap; only the
            // event type tells the subscriber which action was chosen.
            voiceDetailRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new MyReadVoiceDetailEvent(position, fragmentPageIndex));
                }
            });

        }
    }
}
