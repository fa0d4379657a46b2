/*
 * Lists a book's table-of-contents entries as a column of titles and posts a
 * BookContentsClickEvent with the tapped row's position on the default EventBus. The list is set
 * from outside through setDatas and can be read back with getDatas. onBindViewHolder hands each
 * entry and its position to ViewHoller.setData.
 */
package com.valviria.zdbooklibrary.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.BookContents;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.ui.event.BookContentsClickEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 书籍目录适配器
 */

public class BookContentsAdapter extends RecyclerView.Adapter<BookContentsAdapter.ViewHoller> {

    private Context context;

    private LayoutInflater mLayoutInflater;

    private List<BookContents.Contents> datas;

    /**
     * The inflater is created once here from the given context and reused for every row in
     * onCreateViewHolder.
     */
    public BookContentsAdapter(Context context){

        this.context = context;
        mLayoutInflater = LayoutInflater.from(this.context);
    }

    public List<BookContents.Contents> getDatas() {
        return datas;
    }

    public void setDatas(List<BookContents.Contents> datas) {
        this.datas = datas;
    }

    @Override
    public ViewHoller onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mLayoutInflater.inflate(R.layout.item_book_contents, parent, false);
        return new ViewHoller(view);
    }

    @Override
    public void onBindViewHolder(ViewHoller holder, int position) {

        holder.setData(datas.get(position), position);
    }

    @Override
    public int getItemCount() {

        // A null list, as before setDatas is first called, yields an empty list instead of an
        // exception.
        return datas == null ? 0 : datas.size();
    }

    static class ViewHoller extends RecyclerView.ViewHolder{

        private TextView contentsTitleTV;
        public ViewHoller(View itemView) {
            super(itemView);

            contentsTitleTV = (TextView)itemView.findViewById(R.id.contents_title_tv);
        }

        public void setData(BookContents.Contents contents, final int position){

            contentsTitleTV.setText(contents.title);

            // The position is captured at bind time. The listener is set again on each bind, so a
            // recycled row reports its new position.
            contentsTitleTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    EventBus.getDefault().post(new BookContentsClickEvent(1, position));
                }
            });
        }
    }
}
