/*
 * Shows each BookContents entry as a single title row using its bookCatalog text. The holder finds
 * the title view once; setData sets the text and attaches a click listener to that view on every
 * bind.
 */
package com.valviria.zdbooklibrary.ui.adapter.provider;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.BookContents;
import com.valviria.booklibrarymvp.ui.adapter.multitype.ItemViewProvider;
import com.valviria.zdbooklibrary.R;

public class BookContentsProvider extends ItemViewProvider<BookContents, BookContentsProvider.Holder> {

    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.item_book_contens2, parent, false);
        return new Holder(rootView);
    }
    @Override
    protected void onBindViewHolder(final Holder holder, final BookContents bookContents, final int position) {
        holder.setData(bookContents);

    }

      static class Holder extends RecyclerView.ViewHolder {


        private TextView contentsTitleTV;
        public Holder(View itemView) {
            super(itemView);
            contentsTitleTV=(TextView)itemView.findViewById(R.id.contents_title_tv);
        }

        /**
         * Both the text and the listener are replaced on each bind, so a recycled row takes on the
         * new entry's title and drops the listener from its previous use.
         */
        public void setData(final BookContents bookContents) {
            contentsTitleTV.setText(bookContents.bookCatalog);
            contentsTitleTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击事件
                }
            });
        }
    }
}
