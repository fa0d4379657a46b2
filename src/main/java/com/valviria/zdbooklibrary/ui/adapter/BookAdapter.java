/*
 * Shows books as grid cells, each with a cover image and a title, and turns a tap on a cover into
 * a PersonalHomePageBookEvent posted on the default EventBus. The caller supplies the list through
 * setData and the hosting page index through the constructor. onBindViewHolder passes each book
 * and that index to Holder.setData, which binds the views and installs the click listener.
 */
package com.valviria.zdbooklibrary.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.Book;
import com.valviria.booklibrarymvp.utils.ImageLoaderUtil;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.ui.event.PersonalHomePageBookEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 图书适配器
 */
public class BookAdapter extends RecyclerView.Adapter<BookAdapter.Holder> {

    private List<Book> zdBookModels;
    /**
     * Copied into every posted event so the receiver can tell which page the tap came from. It
     * stays 0 when the no-argument constructor is used.
     */
    private int fragmentPageIndex = 0;

    public BookAdapter(){

    }

    public BookAdapter(int fragmentPageIndex){

        this.fragmentPageIndex = fragmentPageIndex;
    }

    /**
     * Keeps the caller's reference only. A null list makes getItemCount report 0, and new data
     * appears only after the caller notifies the adapter.
     */
    public void setData(List<Book> zdBookModels){

        this.zdBookModels = zdBookModels;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_library_book_grid, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {

        holder.setData(zdBookModels.get(position), position, fragmentPageIndex);
    }

    @Override
    public int getItemCount() {
        return zdBookModels == null ? 0 : zdBookModels.size();
    }

    static class Holder extends RecyclerView.ViewHolder{

        private ImageView bookCoverIV;

        private TextView bookNameTV;

        public Holder(View itemView) {
            super(itemView);

            bookCoverIV = (ImageView)itemView.findViewById(R.id.book_cover_iv);
            bookNameTV = (TextView)itemView.findViewById(R.id.book_name_tv);
        }

        public void setData(final Book zdBookModel, int position,final int fragmentPageIndex){

            ImageLoaderUtil.ImageLoader(bookCoverIV, zdBookModel.cover);
            bookNameTV.setText(zdBookModel.name);

            // The listener is replaced on each bind, so a recycled cell always posts the id and
            // name of the book it currently shows.
            bookCoverIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    EventBus.getDefault().post(new PersonalHomePageBookEvent(zdBookModel.bookId, zdBookModel.name,fragmentPageIndex));
                }
            });
        }
    }
}
