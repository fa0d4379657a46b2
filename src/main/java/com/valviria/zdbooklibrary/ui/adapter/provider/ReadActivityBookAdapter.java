/*
 * Binds a Book into a row of a reading activity's book list, showing its cover, name, author and
 * introduction. onBindViewHolder passes the item to ViewHolder.setData. setData fills the views
 * and makes a tap on the row post ReadActivityBookDetailEvent with the book's id and name.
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
import com.valviria.zdbooklibrary.ui.event.ReadActivityBookDetailEvent;

import org.greenrobot.eventbus.EventBus;

public class ReadActivityBookAdapter extends ItemViewProvider<Book, ReadActivityBookAdapter.ViewHolder> {

    public ReadActivityBookAdapter(){
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup root) {
        View root_view = inflater.inflate(R.layout.item_read_activity_book,root,false);
        return new ViewHolder(root_view);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, Book item, int position) {
        holder.setData(item, position);
    }

    /**
     * Finds all child views once, at creation, so each bind only assigns values.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{

        private LinearLayout bookLL;
        private ImageView bookCoverIV;
        private TextView bookNameTV;
        private TextView authorTV;
        private TextView introductionTV;

        public ViewHolder(View itemView) {
            super(itemView);
            bookLL = (LinearLayout)itemView.findViewById(R.id.book_ll);
            bookCoverIV = (ImageView)itemView.findViewById(R.id.book_cover_iv);
            bookNameTV = (TextView)itemView.findViewById(R.id.book_name_tv);
            authorTV = (TextView)itemView.findViewById(R.id.author_tv);
            introductionTV = (TextView)itemView.findViewById(R.id.introduction_tv);
        }

        /**
         * Each call replaces the row's click listener with one bound to this book, so a recycled
         * holder posts the book it now shows and not one it showed before.
         */
        public void setData(final Book book,int position){
            ImageLoaderUtil.ImageLoader(bookCoverIV, book.cover);
            bookNameTV.setText(book.name);
            authorTV.setText(book.author);
            introductionTV.setText(book.introduction);

            bookLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event carries the id and name rather than the position, so it names the
                    // book whatever the list order is at tap time.
                    EventBus.getDefault().post(new ReadActivityBookDetailEvent(book.bookId, book.name));
                }
            });
        }
    }
}
