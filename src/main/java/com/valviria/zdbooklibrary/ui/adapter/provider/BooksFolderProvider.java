/*
 * Shows a bookshelf folder as a named card that holds a nested two-column grid of the folder's
 * books. Each Holder builds its own BooksFolderAdapter and GridLayoutManager once in the
 * constructor. On every bind setData only swaps the book list and refreshes the grid. Tapping the
 * click view posts a ManagerShelfFolderEvent with the position, folderId and id.
 */
package com.valviria.zdbooklibrary.ui.adapter.provider;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.BooksFolder;
import com.valviria.booklibrarymvp.ui.adapter.multitype.ItemViewProvider;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.ui.adapter.BooksFolderAdapter;
import com.valviria.zdbooklibrary.ui.event.ManagerShelfFolderEvent;

import org.greenrobot.eventbus.EventBus;

public class BooksFolderProvider extends ItemViewProvider<BooksFolder,BooksFolderProvider.Holder>{
    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup root) {
        View root1 = inflater.inflate(R.layout.item_book_folder, root,false);
        return new Holder(root1);
    }

    @Override
    protected void onBindViewHolder(Holder holder, BooksFolder item, int position) {
        holder.setData(item,position);
    }

    static class Holder extends RecyclerView.ViewHolder{
        private RecyclerView recyclerView;
        private TextView name;
        private Context context;
        private BooksFolderAdapter booksFolderAdapter;
        private View clickView;
        public Holder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            // Clicks are taken from click_view and not from the whole row.
            clickView = itemView.findViewById(R.id.click_view);
            name = itemView.findViewById(R.id.book_name_tv);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            // The nested adapter and grid live as long as the holder, so recycling a row reuses
            // them and only the book list changes per bind.
            booksFolderAdapter = new BooksFolderAdapter(context);
            recyclerView.setLayoutManager(new GridLayoutManager(context,2));
            recyclerView.setAdapter(booksFolderAdapter);
        }
        public void setData(final BooksFolder booksFolder, final int position) {
            Log.d("debug", "BooksFolderProvider setData booksFolder:" + booksFolder.name);
            // notifyDataSetChanged makes the nested grid rebind all its cells for the new folder's
            // books.
            booksFolderAdapter.setData(booksFolder.books);
            booksFolderAdapter.notifyDataSetChanged();
            name.setText(booksFolder.name);
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // folderId and id are both sent so the subscriber gets both values without
                    // looking the folder up by position.
                    EventBus.getDefault().post(new ManagerShelfFolderEvent(position,booksFolder.folderId,booksFolder.id));
                }
            });
        }
    }
}
