/*
 * Shows one table-of-contents entry as a clickable title. A click posts a BookContentsClickEvent
 * with this provider's fragmentPageCount and the row position. The count is fixed when the
 * provider is built and defaults to 1.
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
import com.valviria.zdbooklibrary.ui.event.BookContentsClickEvent;

import org.greenrobot.eventbus.EventBus;

public class ContentsItemAdapterProvider extends ItemViewProvider<BookContents.Contents,ContentsItemAdapterProvider.Holder>{

    /**
     * This keeps its default of 1 when the no-argument constructor is used.
     */
    private int fragmentPageCount = 1;

    public ContentsItemAdapterProvider(){
    }
    /**
     * The value given here is sent unchanged with every click from the rows this provider binds.
     */
    public ContentsItemAdapterProvider(int fragmentPageCount){
        this.fragmentPageCount = fragmentPageCount;
    }
    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup root) {
        View root1 = inflater.inflate(R.layout.item_book_contents, root,false);
        return new Holder(root1);
    }

    @Override
    protected void onBindViewHolder(Holder holder, BookContents.Contents item, int position) {
        // The field is passed in because the static nested Holder cannot read the provider's
        // instance fields.
        holder.setData(item,position,fragmentPageCount);
    }

    static class Holder extends RecyclerView.ViewHolder{
        private TextView contentsTitleTV;
        public Holder(View itemView) {
            super(itemView);
            contentsTitleTV = itemView.findViewById(R.id.contents_title_tv);
        }
        public void setData(BookContents.Contents contents,final int position,final int fragmentPageCount){
            contentsTitleTV.setText(contents.title);
            // The listener sits on the title TextView only, so taps elsewhere in the row post
            // nothing.
            contentsTitleTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new BookContentsClickEvent(fragmentPageCount,position));
                }
            });
        }
    }
}
