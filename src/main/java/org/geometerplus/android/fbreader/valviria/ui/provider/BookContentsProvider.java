/*
 * Binds BookContents entries to single-text rows of item_book_contens2, showing each entry's
 * bookCatalog as the row title in a multi-type list.
 */
package org.geometerplus.android.fbreader.valviria.ui.provider;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.BookContents;
import com.valviria.booklibrarymvp.ui.adapter.multitype.ItemViewProvider;

import org.geometerplus.zlibrary.ui.android.R;

public class BookContentsProvider extends ItemViewProvider<BookContents, BookContentsProvider.Holder> {

    @Override
    protected BookContentsProvider.Holder onCreateViewHolder(LayoutInflater inflater,
                                                             ViewGroup parent) {
        // Inflated without attaching, because the RecyclerView adds the row itself.
        View view = inflater.inflate(R.layout.item_book_contens2, parent, false);
        return new BookContentsProvider.Holder(view);
    }

    @Override
    protected void onBindViewHolder(BookContentsProvider.Holder holder,
                                    BookContents book,int position) {
        // Only the item is passed, since this row raises no event that would need the position.
        holder.setData(book);
    }

    /**
     * Finds the title view once and reuses it on every later bind.
     */
    static class Holder extends RecyclerView.ViewHolder {
        private TextView contentsTitleTV;

        public Holder(View itemView) {
            super(itemView);
            // The layout must contain contents_title_tv, or findViewById returns null here.
            contentsTitleTV = itemView.findViewById(R.id.contents_title_tv);
        }

        public void setData(final BookContents contents) {

            contentsTitleTV.setText(contents.bookCatalog);
            contentsTitleTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //目录
                }
            });
        }
    }
}
