/*
 * Shows at most two recorded voice entries. Each row has the book cover, title, chapter number,
 * read percentage, time, listener count, a pinned marker and a play or stop icon. The list is set
 * through setAudios, and each bind hands the whole list, the position and the page index to
 * ViewHolder.setData. Tapping the play icon posts a VoiceDetailPagePlayItemEvent. Tapping the book
 * area posts a StartVoiceDetailFragmentEvent that also carries the full list. Both go to the
 * default EventBus and are tagged with the page index.
 */
package com.valviria.zdbooklibrary.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.MyReadVoiceList;
import com.valviria.booklibrarymvp.utils.ImageLoaderUtil;
import com.valviria.booklibrarymvp.utils.TimeUtil;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.ui.event.StartVoiceDetailFragmentEvent;
import com.valviria.zdbooklibrary.ui.event.VoiceDetailPagePlayItemEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 移动播客列表数据
 */

public class ItemVoiceListItemAdapter extends RecyclerView.Adapter<ItemVoiceListItemAdapter.ViewHolder> {

    private List<MyReadVoiceList.MyReadVoice> audios;

    /**
     * Passed into both events so the receiver can tell which page the tap came from. It is 0 with
     * the no-argument constructor.
     */
    private int fragmentPageIndex = 0;

    public ItemVoiceListItemAdapter(){


    }

    public ItemVoiceListItemAdapter(int fragmentPageIndex){

        this.fragmentPageIndex = fragmentPageIndex;
    }

    public List<MyReadVoiceList.MyReadVoice> getAudios() {
        return audios;
    }

    public void setAudios(List<MyReadVoiceList.MyReadVoice> audios) {
        this.audios = audios;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_voice_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.setData(audios, position, fragmentPageIndex);
    }

    @Override
    public int getItemCount() {

        // Caps the row count at two: a list of 5 gives 2, a list of 1 gives 1, and null gives 0.
        return audios == null ? 0 : audios.size() > 2 ? 2 : audios.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder{

        private ImageView bookCoverIV;
        private TextView bookNameTV;
        private TextView chapterNumTV;
        private TextView readPrecentTV;
        private TextView timeTV;
        private TextView listenerCountTV;
        private LinearLayout bookLL;
        private ImageView recommend_iv;
        private ImageView play_iv;

        public ViewHolder(View itemView) {
            super(itemView);

            bookCoverIV = (ImageView)itemView.findViewById(R.id.book_cover_iv);

            bookNameTV = (TextView)itemView.findViewById(R.id.book_name_tv);
            chapterNumTV = (TextView)itemView.findViewById(R.id.chapter_name_tv);
            readPrecentTV = (TextView)itemView.findViewById(R.id.read_percent_tv);
            timeTV = (TextView)itemView.findViewById(R.id.time_tv);
            listenerCountTV = (TextView)itemView.findViewById(R.id.listener_count_tv);

            bookLL = (LinearLayout)itemView.findViewById(R.id.book_ll);

            recommend_iv = (ImageView)itemView.findViewById(R.id.recommend_iv);
            play_iv  = (ImageView)itemView.findViewById(R.id.play_iv);
        }

        /**
         * The whole list is passed, not one item, so the detail event can carry every entry along
         * with the tapped position.
         */
        public void setData(final List<MyReadVoiceList.MyReadVoice> audios, final int position, final int fragmentPageIndex){

            final MyReadVoiceList.MyReadVoice audio = audios.get(position);

            ImageLoaderUtil.ImageLoader(bookCoverIV, audio.bookCover);
            // A playState of 0 shows the play icon, and any other value shows the stop icon.
            // Setting it on every bind keeps recycled rows correct.
            if(audio.playState == 0)
                play_iv.setImageResource(R.drawable.play_725);
            else
                play_iv.setImageResource(R.drawable.stop_725);

            bookNameTV.setText(audio.bookName);
            // Chapter 12 is shown as "第12章", and a readPercent of 40 as "40%".
            chapterNumTV.setText("第"+audio.chapterNum+"章");
            readPrecentTV.setText(audio.readPercent+"%");
            timeTV.setText(TimeUtil.DateToString5(audio.productTime));
            // Concatenating with an empty string turns the count into text for setText.
            listenerCountTV.setText(""+audio.browseCount);

            // Only hasTop equal to 1 shows the recommend marker. Hiding it otherwise also clears
            // the marker left on a recycled row.
            if(audio.hasTop == 1)
                recommend_iv.setVisibility(View.VISIBLE);
            else
                recommend_iv.setVisibility(View.GONE);

            play_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    EventBus.getDefault().post(new VoiceDetailPagePlayItemEvent(position, fragmentPageIndex));
                }
            });

            bookLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    EventBus.getDefault().post(new StartVoiceDetailFragmentEvent(position, audios,fragmentPageIndex));
                }
            });
        }
    }
}
