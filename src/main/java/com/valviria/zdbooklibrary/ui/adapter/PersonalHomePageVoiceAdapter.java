/*
 * Adapter for the voice list on a personal home page. For each entry it shows a play or stop icon,
 * the recommend badge, book name, read percentage and time. The list is held by reference from
 * setHomePageVoices and rows are bound from it by position. Until a list is set the adapter
 * reports no rows. The rows have no click handling.
 */
package com.valviria.zdbooklibrary.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.MyReadVoiceList;
import com.valviria.booklibrarymvp.utils.TimeUtil;
import com.valviria.zdbooklibrary.R;

import java.util.List;

public class PersonalHomePageVoiceAdapter extends RecyclerView.Adapter<PersonalHomePageVoiceAdapter.ViewHolder> {

    private List<MyReadVoiceList.MyReadVoice> homePageVoices;

    private int fragmentPageIndex = 0;

    public PersonalHomePageVoiceAdapter(int fragmentPageIndex) {
        this.fragmentPageIndex = fragmentPageIndex;
    }

    public PersonalHomePageVoiceAdapter() {}

    /**
     * Keeps the caller's list reference without copying it and without notifying; the caller must
     * trigger a notify call after setting or changing the list for the rows to refresh.
     */
    public void setHomePageVoices(List<MyReadVoiceList.MyReadVoice> homePageVoices) {
        this.homePageVoices = homePageVoices;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_item_personal_homepage_voice, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setData(homePageVoices.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never reached before a list has
        // been set.
        return homePageVoices == null ? 0 : homePageVoices.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView playIV;
        private TextView bookNameTV;
        private TextView readPercentTV;
        private ImageView recommendIV;
        private TextView timeTV;


        public ViewHolder(View itemView) {
            super(itemView);

            playIV = itemView.findViewById(R.id.play_iv);
            recommendIV = itemView.findViewById(R.id.recommend_iv);
            bookNameTV = itemView.findViewById(R.id.book_name_tv);
            readPercentTV = itemView.findViewById(R.id.read_percent_tv);
            timeTV = itemView.findViewById(R.id.time_tv);

        }


        public void setData(MyReadVoiceList.MyReadVoice myReadVoice, final int position) {

            // Only a playState of 1 shows the stop icon; 0 and every other value show the play
            // icon.
            if (myReadVoice.playState == 1) {
                playIV.setImageResource(R.drawable.stop_726);
            } else {
                playIV.setImageResource(R.drawable.play_726);
            }

            // Only hasRecommend equal to 1 shows the badge; GONE removes its space from the row.
            if (myReadVoice.hasRecommend == 1) {
                recommendIV.setVisibility(View.VISIBLE);
            } else {
                recommendIV.setVisibility(View.GONE);
            }

            bookNameTV.setText(myReadVoice.bookName);

            // e.g. readPercent 75 is shown as "75%".
            readPercentTV.setText(myReadVoice.readPercent + "%");

            timeTV.setText(TimeUtil.DateToString5(myReadVoice.productTime));

        }
    }
}
