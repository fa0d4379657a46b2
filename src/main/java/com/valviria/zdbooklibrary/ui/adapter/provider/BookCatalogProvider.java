/*
 * Displays each BookCatalog as a single text row showing its text field. A page count can be
 * passed to the constructor and defaults to 1 with the no-argument constructor.
 */
package com.valviria.zdbooklibrary.ui.adapter.provider;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.BookCatalog;
import com.valviria.booklibrarymvp.ui.adapter.multitype.ItemViewProvider;
import com.valviria.zdbooklibrary.R;

public class BookCatalogProvider extends ItemViewProvider<BookCatalog, BookCatalogProvider.Holder> {
    /**
     * Set only through the one-argument constructor; otherwise it keeps the value 1.
     */
    private int fragmentPageCount = 1;

    public BookCatalogProvider() {

    }

    public BookCatalogProvider(int fragmentPageCount) {
        this.fragmentPageCount = fragmentPageCount;
    }

    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.item_book_catalog, parent, false);
        return new Holder(rootView);
    }

    @Override
    protected void onBindViewHolder(Holder holder, BookCatalog bookCatalog, int position) {
        // Bound directly through the holder's field, which the enclosing class can reach because
        // Holder is nested in it.
        holder.tvBookCatalog.setText(bookCatalog.text);
    }

    static class Holder extends RecyclerView.ViewHolder {
        private TextView tvBookCatalog;

        public Holder(View itemView) {
            super(itemView);
            tvBookCatalog = (TextView) itemView.findViewById(R.id.book_catalog_tv);
        }


    }
}
