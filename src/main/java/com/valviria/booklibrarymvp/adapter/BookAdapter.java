/*
 * Feeds a grid of books to a RecyclerView, one cell per book showing a cover loaded through the
 * image loader and the book name. Tapping a cover posts an EventBus event carrying that book's id,
 * its name and the page index fixed at construction. The list is held by reference, and setData
 * does not notify the adapter, so the caller has to trigger the refresh.
 */
package com.valviria.booklibrarymvp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valviria.booklibrarymvp.R;
import com.valviria.booklibrarymvp.event.PersonalHomePageBookEvent;
import com.valviria.booklibrarymvp.model.bean.Book;
import com.valviria.booklibrarymvp.utils.ImageLoaderUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BookAdapter extends RecyclerView.Adapter<BookAdapter.Holder> {
    private List<Book> books;

    /**
     * This value is copied into every click event so the receiver can tell which page the tap came
     * from. It stays 0 when the no-argument constructor is used.
     */
    private int fragmentPageIndex = 0;
    public BookAdapter() {
    }

    public BookAdapter(int fragmentPageIndex) {
        this.fragmentPageIndex = fragmentPageIndex;
    }

    /**
     * Only the reference is stored. Nothing is redrawn until the adapter is notified.
     */
    public void setData(List<Book> books) {
        this.books = books;

    }

    @Override
    public BookAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_library_book_grid, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(BookAdapter.Holder holder, int position) {
        // Binding only happens when getItemCount is above zero, so the list is non-null here.
        holder.setData(books.get(position),position,fragmentPageIndex);
    }

    @Override
    public int getItemCount() {
        if (books == null) {
            return 0;
        }
        return books.size();
    }

    static class Holder extends RecyclerView.ViewHolder {

        private ImageView bookCoverIV;
        private TextView bookNameTV;

        public Holder(View itemView) {
            super(itemView);
            bookCoverIV = (ImageView) itemView.findViewById(R.id.book_cover_iv);
            bookNameTV = (TextView) itemView.findViewById(R.id.book_name_tv);
        }

        /**
         * The listener is replaced on every bind, so a recycled holder posts the book it now shows
         * rather than the one it showed before.
         */
        public void setData(final Book book, final int position, final int fragmentPageIndex) {
            ImageLoaderUtil.ImageLoader(bookCoverIV, book.cover);
            bookNameTV.setText(book.name);
            bookCoverIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new PersonalHomePageBookEvent(book.bookId,book.name,fragmentPageIndex));
                }
            });
        }
    }
}
