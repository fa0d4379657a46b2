/*
 * Binds a Book into a row showing its cover, name and counts of thoughts and replies, and posts
 * MyThoughtEvent with the row position when a rentable row is tapped. onBindViewHolder passes the
 * item and position to Holder.setData. On each bind, setData uses endRent to decide whether the
 * row is clickable.
 */
package com.valviria.zdbooklibrary.ui.adapter.provider;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.Book;
import com.valviria.booklibrarymvp.ui.adapter.multitype.ItemViewProvider;
import com.valviria.booklibrarymvp.utils.ImageLoaderUtil;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.ui.event.MyThoughtEvent;

import org.greenrobot.eventbus.EventBus;

public class MyThoughtProvider extends ItemViewProvider<Book, MyThoughtProvider.Holder> {
    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup root) {
        return new Holder(inflater.inflate(R.layout.item_my_thought, root, false));
    }

    @Override
    protected void onBindViewHolder(Holder holder, Book item, int position) {
        holder.setData(item, position);
    }

    static class Holder extends RecyclerView.ViewHolder {

        private ImageView coverIV;
        private TextView nameTV;
        private TextView thoughtTV;
        private TextView replyTV;
        private TextView no_book_tv;
        private LinearLayout myThoughtLL;

        public Holder(View itemView) {
            super(itemView);
            myThoughtLL = (LinearLayout) itemView.findViewById(R.id.thought_ll);
            coverIV = (ImageView) itemView.findViewById(R.id.book_cover_iv);
            nameTV = (TextView) itemView.findViewById(R.id.book_name_tv);
            thoughtTV = (TextView) itemView.findViewById(R.id.my_thought_tv);
            replyTV = (TextView) itemView.findViewById(R.id.my_reply_tv);
            no_book_tv = (TextView)itemView.findViewById(R.id.no_book_tv);
        }

        /**
         * Runs on every bind of a recycled holder, so both branches below set the notice
         * visibility and the click listener.
         */
        public void setData(Book item, final int position) {
            ImageLoaderUtil.ImageLoader(coverIV, item.cover);
            nameTV.setText(item.name);
            // Each count gets its label text in front; string concatenation turns the numbers into
            // text, so setText never takes them as resource IDs.
            thoughtTV.setText("看法：" + item.thoughtCount);
            replyTV.setText("回复：" + item.replyCount);

            // endRent 0 hides the notice and makes a row tap post MyThoughtEvent with this
            // position; any other value, such as 1, shows the notice and leaves the row without a
            // listener.
            if(item.endRent == 0){
                no_book_tv.setVisibility(View.GONE);
                myThoughtLL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new MyThoughtEvent(position));
                    }
                });
            }else {
                no_book_tv.setVisibility(View.VISIBLE);
                // a recycled view may still carry the listener of a rentable book
                myThoughtLL.setOnClickListener(null);
            }

        }
    }

}
