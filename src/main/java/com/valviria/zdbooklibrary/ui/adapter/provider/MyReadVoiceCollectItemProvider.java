/*
 * Binds one collected-voice book into a list row, showing its name, cover, author and reading
 * count. onCreateViewHolder inflates the row layout, and ViewHolder looks up its views once.
 * onBindViewHolder then hands each item and its adapter position to setData. Clicks are not
 * handled here but posted as events on the default EventBus, and only while EndRent is 0.
 * Otherwise the no-book label shows and both listeners are removed.
 */
package com.valviria.zdbooklibrary.ui.adapter.provider;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.MyReadVoiceBook;
import com.valviria.booklibrarymvp.ui.adapter.multitype.ItemViewProvider;
import com.valviria.booklibrarymvp.utils.ImageLoaderUtil;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.ui.event.MyReadVoiceCollectBookDetail;
import com.valviria.zdbooklibrary.ui.event.MyReadVoiceCollectDetailEvent;

import org.greenrobot.eventbus.EventBus;

public class MyReadVoiceCollectItemProvider extends ItemViewProvider<MyReadVoiceBook, MyReadVoiceCollectItemProvider.ViewHolder> {

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup root) {
        // Passing root with attachToRoot false gives the row layout params from the list without
        // adding it, since the RecyclerView attaches the row itself.
        View v = inflater.inflate(R.layout.item_my_read_voice_collect, root, false);
        return new ViewHolder(v);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, MyReadVoiceBook myReadVoice, int position) {
        // The position is passed along so the row click can report which entry was tapped.
        holder.setData(myReadVoice,position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout readVoiceRL;
        private TextView bookNameTV;
        private ImageView bookCoverIV;
        private TextView authorNameTV;
        private TextView voiceCountTV;
        private TextView no_book_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            readVoiceRL = (RelativeLayout) itemView.findViewById(R.id.read_voice_list_rl);
            bookNameTV = (TextView) itemView.findViewById(R.id.book_name_tv);
            bookCoverIV = (ImageView) itemView.findViewById(R.id.book_cover_iv);
            authorNameTV = (TextView) itemView.findViewById(R.id.author_name_tv);
            voiceCountTV = (TextView) itemView.findViewById(R.id.voice_count_tv);
            no_book_tv = (TextView) itemView.findViewById(R.id.no_book_tv);
        }

        /**
         * Both parameters are final because the anonymous listeners capture them. Each bind
         * replaces the listeners, so a tap reports the book and position of the latest bind.
         */
        public void setData(final MyReadVoiceBook myReadVoiceBook,final int position) {
            bookNameTV.setText(myReadVoiceBook.bookName);
            ImageLoaderUtil.ImageLoader(bookCoverIV, myReadVoiceBook.bookCover);
            authorNameTV.setText(myReadVoiceBook.author);
            // With productCount 3 the label reads 共有3个朗读.
            voiceCountTV.setText("共有" + myReadVoiceBook.productCount + "个朗读");

            // Only EndRent equal to 0 counts as available; any other value shows the no-book label
            // and leaves the row unclickable.
            if (myReadVoiceBook.EndRent==0) {
                no_book_tv.setVisibility(View.GONE);

                bookCoverIV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A cover tap posts the book's id and name, while the row tap below posts
                        // only the position.
                        EventBus.getDefault().post(new MyReadVoiceCollectBookDetail(myReadVoiceBook.bookId,myReadVoiceBook.bookName));
                    }
                });

                readVoiceRL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventBus.getDefault().post(new MyReadVoiceCollectDetailEvent(position));
                    }
                });
            } else {
                no_book_tv.setVisibility(View.VISIBLE);
                // recycled holders must not keep the previous item's listeners
                bookCoverIV.setOnClickListener(null);
                readVoiceRL.setOnClickListener(null);
            }

        }
    }
}
