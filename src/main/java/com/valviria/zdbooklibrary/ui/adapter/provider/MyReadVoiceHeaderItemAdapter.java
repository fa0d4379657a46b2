/*
 * Fills the summary header of the user's readings from a BookReadDetail: a total reading count and
 * an underlined line giving the recommended count. Tapping that line posts a
 * ClickMyReadVoiceRecommendEvent with no data on the default EventBus.
 */
package com.valviria.zdbooklibrary.ui.adapter.provider;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.BookReadDetail;
import com.valviria.booklibrarymvp.ui.adapter.multitype.ItemViewProvider;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.ui.event.ClickMyReadVoiceRecommendEvent;

import org.greenrobot.eventbus.EventBus;

public class MyReadVoiceHeaderItemAdapter extends ItemViewProvider<BookReadDetail, MyReadVoiceHeaderItemAdapter.ViewHolder> {
    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup root) {
        View v = inflater.inflate(R.layout.item_my_read_voice_header, root, false);
        return new ViewHolder(v);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, BookReadDetail bookReadDetail, int position) {
        // The position is unused; the header shows only totals.
        holder.setData(bookReadDetail);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView allReadCountTV;
        private TextView allRecommendCountTV;

        public ViewHolder(View itemView) {
            super(itemView);
            allReadCountTV = (TextView) itemView.findViewById(R.id.total_tv);
            allRecommendCountTV = (TextView) itemView.findViewById(R.id.recommend_voice_tv);
            // Set once in the constructor because the flag stays on the view across binds.
            // The underline flag is added to the existing paint flags.
            allRecommendCountTV.setPaintFlags(allRecommendCountTV.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }

        public void setData(BookReadDetail bookReadDetail) {
            // Prepending "" makes the count a String, so setText shows it as text.
            allReadCountTV.setText(""+bookReadDetail.allReadCount);
            // With allRecommendCount 2 the line reads 2个被选为推荐朗读.
            allRecommendCountTV.setText(bookReadDetail.allRecommendCount+"个被选为推荐朗读");

            // A new listener replaces the old one on each bind. It captures nothing from the item,
            // since the event carries no fields.
            allRecommendCountTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new ClickMyReadVoiceRecommendEvent());
                }
            });
        }
    }
}
