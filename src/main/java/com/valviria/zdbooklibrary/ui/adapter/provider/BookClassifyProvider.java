/*
 * Renders a BookTypeList as a tag cloud and reports tag taps on the default EventBus. Each holder
 * owns one TagBaseAdapter attached to its TagCloudLayout. onBindViewHolder pushes the list's book
 * types into that adapter and installs a new click listener. The listener maps the tapped tag
 * index back to a BookType and posts a TagCloudLayoutSelectEvent carrying that type and the row's
 * position.
 */
package com.valviria.zdbooklibrary.ui.adapter.provider;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valviria.booklibrarymvp.model.bean.BookType;
import com.valviria.booklibrarymvp.model.bean.BookTypeList;
import com.valviria.booklibrarymvp.ui.adapter.multitype.ItemViewProvider;
import com.valviria.booklibrarymvp.ui.myview.tagcloud.TagBaseAdapter;
import com.valviria.booklibrarymvp.ui.myview.tagcloud.TagCloudLayout;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.ui.event.TagCloudLayoutSelectEvent;

import org.greenrobot.eventbus.EventBus;

public class BookClassifyProvider extends ItemViewProvider<BookTypeList, BookClassifyProvider.Holder> {
    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.item_book_classify, parent, false);
        return new Holder(rootView);
    }

    @Override
    protected void onBindViewHolder(Holder holder,final BookTypeList bookTypeList, final int recyclerPosition) {
        holder.setData(bookTypeList);
        // Reading bookTypes.size() here requires bookTypes to be non-null, as does the setData
        // call just before.
        Log.d("debug", " BookClassifyProvider onBindViewHolder position:" + recyclerPosition+" bookTypeList size:"+bookTypeList.bookTypes.size());
        // The listener is replaced on each bind, so it captures the list and position currently
        // bound to this row. For example, tapping tag 2 in the row at position 5 posts
        // bookTypes.get(2) with 5.
        holder.tagCloudLayout.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
            @Override
            public void itemClick(View v, int position) {
                Log.d("debug", " tagCloudLayout item click position:" + position);
                BookType bookType=bookTypeList.bookTypes.get(position);
                EventBus.getDefault().post(new TagCloudLayoutSelectEvent(bookType,recyclerPosition));
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        private TagCloudLayout tagCloudLayout;
        private TagBaseAdapter tagBaseAdapter;

        public Holder(View itemView) {
            super(itemView);
            tagCloudLayout = (TagCloudLayout) itemView.findViewById(R.id.tag_layout);
            tagBaseAdapter = new TagBaseAdapter(tagCloudLayout.getContext());
            tagCloudLayout.setAdapter(tagBaseAdapter);
        }

        /**
         * notifyDataSetChanged makes the tag cloud redraw after the adapter's data is replaced;
         * without it the old tags would stay on screen.
         */
        private void setData(BookTypeList bookTypeList) {
            if(tagBaseAdapter!=null){
                tagBaseAdapter.setData(bookTypeList.bookTypes);
                tagBaseAdapter.notifyDataSetChanged();
            }
        }
    }
}
