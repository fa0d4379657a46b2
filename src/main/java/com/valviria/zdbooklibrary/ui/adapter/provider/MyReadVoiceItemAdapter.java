/*
 * Shows one book the user has recorded readings for: its cover, name and totals, and how many
 * readings are passed, in audit and not passed. onCreateViewHolder inflates the row, and
 * ViewHolder finds its views once. onBindViewHolder then passes each BookReadCount to setData.
 * Clicks post events on the default EventBus, one for the cover and one for the row, both carrying
 * the book's id and name. When EndRent is 1 the no-book label appears and both listeners are
 * removed.
 */
package com.valviria.zdbooklibrary.ui.adapter.provider;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.BookReadDetail;
import com.valviria.booklibrarymvp.ui.adapter.multitype.ItemViewProvider;
import com.valviria.booklibrarymvp.utils.ImageLoaderUtil;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.ui.event.MyReadVoiceListEvent;
import com.valviria.zdbooklibrary.ui.event.ReadActivityBookDetailEvent;

import org.greenrobot.eventbus.EventBus;

public class MyReadVoiceItemAdapter extends ItemViewProvider<BookReadDetail.BookReadCount, MyReadVoiceItemAdapter.ViewHolder> {

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup root) {
        View v = inflater.inflate(R.layout.item_my_read_voice, root, false);
        return new ViewHolder(v);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, BookReadDetail.BookReadCount bookReadCount, int position) {
        // The position is not used; the events identify the book by id and name.
        holder.setData(bookReadCount);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout readVoiceLL;
        private ImageView coverIV;
        private TextView bookNameTV;
        private TextView bookReadvoiceCount;
        private TextView hasPassedTV;
        private TextView checkingTV;
        private TextView notPassedTV;
        private TextView no_book_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            readVoiceLL = (RelativeLayout) itemView.findViewById(R.id.read_voice_list_rl);
            coverIV = (ImageView) itemView.findViewById(R.id.book_cover_iv);
            bookNameTV = (TextView) itemView.findViewById(R.id.book_name_tv);
            bookReadvoiceCount = (TextView) itemView.findViewById(R.id.voice_count_tv);
            hasPassedTV = (TextView) itemView.findViewById(R.id.has_passed_count_tv);
            checkingTV = (TextView) itemView.findViewById(R.id.checking_count_tv);
            notPassedTV = (TextView) itemView.findViewById(R.id.not_passed_count_tv);
            no_book_tv = (TextView) itemView.findViewById(R.id.no_book_tv);
        }

        /**
         * The parameter is final because the listeners capture the item. Each bind installs fresh
         * listeners, so taps report the most recently bound book.
         */
        public void setData(final BookReadDetail.BookReadCount bookReadCount) {

            ImageLoaderUtil.ImageLoader(coverIV, bookReadCount.bookCover);
            bookNameTV.setText(bookReadCount.bookName);
            // With readCount 5 and recommendCount 2 the line reads 全部5个声音  2个被推荐.
            bookReadvoiceCount.setText("全部" + bookReadCount.readCount + "个声音  " + bookReadCount.recommendCount + "个被推荐");
            // Appending "" turns each count into a String, so it is shown as text.
            hasPassedTV.setText(bookReadCount.passCount + "");
            checkingTV.setText(bookReadCount.auditCount + "");
            notPassedTV.setText(bookReadCount.noPassCount + "");

            // Only EndRent equal to 1 disables the row; any other value, 0 included, keeps it
            // clickable.
            if (bookReadCount.EndRent==1) {
                no_book_tv.setVisibility(View.VISIBLE);
                // recycled holders must not keep the previous item's listeners
                coverIV.setOnClickListener(null);
                readVoiceLL.setOnClickListener(null);
            } else {
                no_book_tv.setVisibility(View.GONE);
                coverIV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new ReadActivityBookDetailEvent(bookReadCount.bookId,bookReadCount.bookName));
                    }
                });

                readVoiceLL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The row tap carries the same id and name as the cover tap and is told
                        // apart only by its event type.
                        EventBus.getDefault().post(new MyReadVoiceListEvent(bookReadCount.bookId,bookReadCount.bookName));
                    }
                });
            }

        }
    }
}
