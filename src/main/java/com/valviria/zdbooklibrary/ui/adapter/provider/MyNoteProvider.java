/*
 * Lists books that have notes. Each Book row shows its cover, name and note count, and becomes
 * tappable only when endRent is 0; a tap posts a MyNoteEvent with the row position on the default
 * EventBus. Other rows show the no-book notice and have no click handling. The layout and view ids
 * come from the com.valviria.booklibrarymvp R class, not the app module's.
 */
package com.valviria.zdbooklibrary.ui.adapter.provider;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valviria.booklibrarymvp.R;
import com.valviria.booklibrarymvp.model.bean.Book;
import com.valviria.booklibrarymvp.ui.adapter.multitype.ItemViewProvider;
import com.valviria.booklibrarymvp.utils.ImageLoaderUtil;
import com.valviria.zdbooklibrary.ui.event.MyNoteEvent;

import org.greenrobot.eventbus.EventBus;

public class MyNoteProvider extends ItemViewProvider<Book,MyNoteProvider.Holder>{

    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup root) {
        final View view = inflater.inflate(R.layout.item_my_thought, root, false);
        return new Holder(view);
    }

    @Override
    protected void onBindViewHolder(Holder holder, Book book, int position) {
        holder.setData(book,position);
    }

    static class Holder extends RecyclerView.ViewHolder {

        private LinearLayout myThoughtLL;

        private ImageView coverIV;
        private TextView nameTV, thoughtTV, replyTV;

        private TextView no_book_tv;

        public Holder(View itemView) {
            super(itemView);

            myThoughtLL = (LinearLayout) itemView.findViewById(R.id.thought_ll);

            coverIV = (ImageView) itemView.findViewById(R.id.book_cover_iv);
            nameTV = (TextView) itemView.findViewById(R.id.book_name_tv);
            thoughtTV = (TextView) itemView.findViewById(R.id.my_thought_tv);
            replyTV = (TextView) itemView.findViewById(R.id.my_reply_tv);
            no_book_tv = (TextView) itemView.findViewById(R.id.no_book_tv);
        }

        public void setData(Book book, final int position) {
            ImageLoaderUtil.ImageLoader(coverIV, book.cover);
            nameTV.setText(book.name);
            // For example, a noteCount of 3 gives the text 笔记3个.
            String thought_count = "笔记" + book.noteCount + "个";
            thoughtTV.setText(thought_count);
            // The reply view is hidden for every row.
            replyTV.setVisibility(View.GONE);

            // An endRent of 0 keeps the row active; any other value disables it.
            if (book.endRent == 0) {
                no_book_tv.setVisibility(View.GONE);
                myThoughtLL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new MyNoteEvent(position));
                    }
                });
            } else {
                no_book_tv.setVisibility(View.VISIBLE);
                // Clearing the listener matters because a recycled holder may still hold the
                // listener from an earlier active row, which would post that row's position.
                myThoughtLL.setOnClickListener(null);
            }
        }

    }
}
