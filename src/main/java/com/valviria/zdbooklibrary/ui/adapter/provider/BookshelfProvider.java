/*
 * Shows the bookshelf header row. The LibraryCategory title goes into the book_count_tv view, and
 * pressing the manage button posts a BookShelfManagerClickEvent.
 */
package com.valviria.zdbooklibrary.ui.adapter.provider;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.LibraryCategory;
import com.valviria.booklibrarymvp.ui.adapter.multitype.ItemViewProvider;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.ui.event.BookShelfManagerClickEvent;

import org.greenrobot.eventbus.EventBus;

public class BookshelfProvider extends ItemViewProvider<LibraryCategory,BookshelfProvider.Holder>{
    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup root) {
        View root1 = inflater.inflate(R.layout.item_bookshelft_title, root,false);
        return new Holder(root1);
    }

    @Override
    protected void onBindViewHolder(Holder holder, LibraryCategory item, int position) {
        // The position is not passed on, because this row's only event carries no data.
        holder.setData(item);
    }

    static class Holder extends RecyclerView.ViewHolder{
        private TextView title;
        private Button manageButton;
        private Context context;
        public Holder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            // The title field is bound to the view whose id is book_count_tv.
            title = itemView.findViewById(R.id.book_count_tv);
            manageButton = itemView.findViewById(R.id.manager_book_bt);
        }

        public void setData(LibraryCategory libraryCategory) {
            title.setText(libraryCategory.title);
            manageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event has no arguments, so every header row posts an identical event and
                    // a subscriber cannot tell which row was pressed.
                    EventBus.getDefault().post(new BookShelfManagerClickEvent());
                }
            });
        }
    }
}
