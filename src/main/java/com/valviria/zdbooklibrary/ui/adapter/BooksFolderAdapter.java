/*
 * Shows the covers of a list of books, loading each through ImageLoaderUtil.ImageLoaderByDownload,
 * and hides the title view on every row. The list is supplied through setData and read by position
 * in onBindViewHolder. Rows have no click handling.
 */
package com.valviria.zdbooklibrary.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.Book;
import com.valviria.booklibrarymvp.utils.ImageLoaderUtil;
import com.valviria.zdbooklibrary.R;

import java.util.List;

public class BooksFolderAdapter extends RecyclerView.Adapter<BooksFolderAdapter.Holder> {

    private LayoutInflater mLayoutInflater;

    private List<Book> books;

    static class Holder extends RecyclerView.ViewHolder{
        private ImageView cover;

        private TextView name;

        public Holder(View itemView) {
            super(itemView);

            cover = (ImageView)itemView.findViewById(R.id.book_cover_iv);
            name = (TextView)itemView.findViewById(R.id.book_name_tv);
        }
    }

    public BooksFolderAdapter(Context context){

        mLayoutInflater = LayoutInflater.from(context);
    }

    public void setData(List<Book> books){

        this.books = books;
    }

    /**
     * Delegates to the base class, so item ids stay at the RecyclerView default.
     */
    @Override
    public long getItemId(int position) {

        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {

        return books == null ? 0 : books.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mLayoutInflater.inflate(R.layout.item_books_folder_book, parent, false);

        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {

        Book book = books.get(position);
        ImageLoaderUtil.ImageLoaderByDownload(holder.cover, book.cover);
        // The layout holds a name view, but it is hidden on every bind, so only the cover shows.
        holder.name.setVisibility(View.GONE);

    }

}
