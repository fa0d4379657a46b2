/*
 * Renders a bookmark as a list row showing a chapter label, a formatted time and the marked
 * content. Tapping the row posts BookMarkToOpenBookEvent with the row position and the book id,
 * leaving it to a subscriber to open the book.
 */
package com.valviria.zdbooklibrary.ui.adapter.provider;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.BookMark;
import com.valviria.booklibrarymvp.ui.adapter.multitype.ItemViewProvider;
import com.valviria.booklibrarymvp.utils.TimeUtil;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.ui.event.BookMarkToOpenBookEvent;

import org.greenrobot.eventbus.EventBus;

public class BookMarkProvider extends ItemViewProvider<BookMark,BookMarkProvider.Holder>{
    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_book_mark,parent,false);
        return new Holder(root);
    }

    @Override
    protected void onBindViewHolder(Holder holder, BookMark item, int position) {
        holder.setData(item,position);
    }

    static class Holder extends RecyclerView.ViewHolder{
        private LinearLayout containerLL;
        private TextView chapterTV;
        private TextView timeTV;
        private TextView contentTV;

        public Holder(View itemView) {
            super(itemView);
            containerLL = (LinearLayout)itemView.findViewById(R.id.thought_ll);
            chapterTV = (TextView)itemView.findViewById(R.id.chapter_tv);
            timeTV = (TextView)itemView.findViewById(R.id.time_tv);
            contentTV = (TextView)itemView.findViewById(R.id.content_tv);
        }

        public void setData(final BookMark bookMark, final int position){
            // Chapter number is wrapped in a Chinese label, so chapterNum 3 shows "第3章".
            chapterTV.setText("第"+bookMark.chapterNum+"章");
            timeTV.setText(TimeUtil.DateToString(bookMark.timne));
            contentTV.setText(bookMark.content);
            containerLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured at bind time, so the event reports the index the
                    // row had when it was last bound.
                    EventBus.getDefault().post(new BookMarkToOpenBookEvent(position,bookMark.bookId));
                }
            });
        }
    }
}
