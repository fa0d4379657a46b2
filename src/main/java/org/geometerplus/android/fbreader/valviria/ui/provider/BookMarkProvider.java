/*
 * Renders a BookMark as a row showing its chapter as "第N章", its formatted time and its text.
 * Holder finds its four views once. setData fills them and makes the whole container post a
 * BookMarkClickEvent with the bind-time position on the default EventBus, leaving the response to
 * whatever subscribes.
 */
package org.geometerplus.android.fbreader.valviria.ui.provider;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.BookMark;
import com.valviria.booklibrarymvp.ui.adapter.multitype.ItemViewProvider;
import com.valviria.booklibrarymvp.utils.TimeUtil;

import org.geometerplus.android.fbreader.valviria.ui.event.BookMarkClickEvent;
import org.geometerplus.zlibrary.ui.android.R;
import org.greenrobot.eventbus.EventBus;

public class BookMarkProvider extends ItemViewProvider<BookMark, BookMarkProvider.Holder> {
    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_book_mark, parent, false);
        return new Holder(root);
    }

    @Override
    protected void onBindViewHolder(Holder holder, BookMark bookMark, int i) {
        holder.setData(bookMark, i);
    }

    static class Holder extends RecyclerView.ViewHolder {

        private LinearLayout containerLL;
        private TextView timeTV;
        private TextView contentTV;
        private TextView chapterTV;

        public Holder(View itemView) {
            super(itemView);
            this.containerLL = (LinearLayout) itemView.findViewById(R.id.thought_ll);
            this.chapterTV = (TextView) itemView.findViewById(R.id.chapter_tv);
            this.timeTV = (TextView) itemView.findViewById(R.id.time_tv);
            this.contentTV = (TextView) itemView.findViewById(R.id.content_tv);
        }

        public void setData(final BookMark bookMark, final int position) {
            // chapterNum is shown as it stands, so 7 gives "第7章". No range check happens here, so
            // -1 would show as "第-1章".
            chapterTV.setText("第" + bookMark.chapterNum + "章");
            timeTV.setText(TimeUtil.DateToString(bookMark.timne));
            contentTV.setText(bookMark.content);
            // The listener is replaced on every bind, so a recycled holder posts the position of
            // its current item rather than an earlier one.
            containerLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventBus.getDefault().post(new BookMarkClickEvent(position));
                }
            });
        }
    }

}
