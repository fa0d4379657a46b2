/*
 * Shows a BookList as a row that holds its own horizontally scrolling RecyclerView of books.
 * onBindViewHolder passes the list and fragmentPageIndex to Holder.setData. That method builds a
 * BookAdapter from the index, loads bookList.books into it and attaches it with a horizontal
 * LinearLayoutManager.
 */
package com.valviria.zdbooklibrary.ui.adapter.provider;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valviria.booklibrarymvp.model.bean.BookList;
import com.valviria.booklibrarymvp.ui.adapter.multitype.ItemViewProvider;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.ui.adapter.BookAdapter;

public class InformationReadBookProvider extends ItemViewProvider<BookList, InformationReadBookProvider.Holder> {

    /**
     * Defaults to 0 and is handed to every BookAdapter that this provider's holders create.
     */
    private int fragmentPageIndex = 0;

    public InformationReadBookProvider(){

    }

    public InformationReadBookProvider(int fragmentPageIndex){
        this.fragmentPageIndex = fragmentPageIndex;
    }

    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_information_reader_book, parent, false);
        return new Holder(root);
    }

    @Override
    protected void onBindViewHolder(Holder holder, BookList bookList, int position) {
        holder.setData(bookList, fragmentPageIndex);
    }

    static class Holder extends RecyclerView.ViewHolder {
        //定义组件
        private Context context;
        private RecyclerView readBookRV;

        //BookAdapter 用于更新界面及交互
        private BookAdapter adapter;

        public Holder(View view){
            super(view);
            //初始化
            context = view.getContext();
            readBookRV = view.findViewById(R.id.read_book_recyclerView);
        }
        //设置ViewHolder数据
        public void setData(BookList bookList, int fragmentPageIndex){
            // A new adapter and layout manager are made on every bind, so a recycled holder does
            // not show the previous list's books. The adapter field holds only the most recent
            // adapter.
            adapter = new BookAdapter(fragmentPageIndex);
            adapter.setData(bookList.books);
            LinearLayoutManager llm = new LinearLayoutManager(context);
            llm.setOrientation(LinearLayoutManager.HORIZONTAL);
            readBookRV.setLayoutManager(llm);
            readBookRV.setAdapter(adapter);
        }
    }
}
