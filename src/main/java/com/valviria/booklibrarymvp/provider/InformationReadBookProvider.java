/*
 * Renders a BookList row as a horizontally scrolling inner RecyclerView of its books. The provider
 * inflates the row layout once per holder. Each bind hands the list and the stored page index to
 * the holder, which builds a fresh BookAdapter and layout manager for that row.
 */
package com.valviria.booklibrarymvp.provider;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valviria.booklibrarymvp.R;
import com.valviria.booklibrarymvp.adapter.BookAdapter;
import com.valviria.booklibrarymvp.model.bean.BookList;
import com.valviria.booklibrarymvp.ui.adapter.multitype.ItemViewProvider;

public class InformationReadBookProvider extends ItemViewProvider<BookList, InformationReadBookProvider.Holder> {
    /**
     * Passed on to every BookAdapter this provider creates; it stays 0 when the no-argument
     * constructor is used.
     */
    private int fragmentPageIndex = 0 ;

    public InformationReadBookProvider() {
    }

    public InformationReadBookProvider(int fragmentPageIndex) {
        this.fragmentPageIndex = fragmentPageIndex;
    }

    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_information_reader_book, parent, false);
        return new Holder(itemView);
    }

    @Override
    protected void onBindViewHolder(Holder holder,BookList data, int position) {
        holder.setData(data,fragmentPageIndex);
    }

    static class Holder extends RecyclerView.ViewHolder {
        private RecyclerView readBookRV;
        private BookAdapter adapter;
        private Context context;
        public Holder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            readBookRV = (RecyclerView) itemView.findViewById(R.id.read_book_recyclerView);
        }

        /**
         * Replaces both the adapter and the layout manager on every bind, so a recycled holder
         * shows only this row's books rather than those of the row it last displayed.
         */
        public void setData(BookList data,int fragmentPageIndex){
            adapter = new BookAdapter(fragmentPageIndex);
            adapter.setData(data.books);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            readBookRV.setLayoutManager(linearLayoutManager);
            readBookRV.setAdapter(adapter);
        }
    }
}
