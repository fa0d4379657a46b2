/*
 * Shows a section header with an optional title and subtitle and a change button that asks for a
 * new batch of recommended books. setData hides each text when it is null or empty. It shows the
 * button only when isShowButton is set and pageCount is above 1. Tapping the button posts a
 * RefreshRecommendBooksEvent on the default EventBus and leaves the refresh to its subscribers.
 */
package com.valviria.zdbooklibrary.ui.adapter.provider;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.LibraryCategory;
import com.valviria.booklibrarymvp.ui.adapter.multitype.ItemViewProvider;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.ui.event.RefreshRecommendBooksEvent;

import org.greenrobot.eventbus.EventBus;

public class LibraryCategoryProvider extends ItemViewProvider<LibraryCategory, LibraryCategoryProvider.Holder> {

    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_library_category, parent, false);
        return new Holder(root);
    }

    @Override
    protected void onBindViewHolder(Holder holder, LibraryCategory libraryCategory, int position) {
        holder.setData(libraryCategory);
        // The listener is attached at bind time and uses no item data, so every header posts the
        // same event.
        holder.changeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("debug", "changeContainer onClick");
                EventBus.getDefault().post(new RefreshRecommendBooksEvent());
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {

        private TextView title;
        private TextView subTitle;
        private LinearLayout changeContainer;
        public Holder(View view){
            super(view);
            title = view.findViewById(R.id.title_tv);
            subTitle = view.findViewById(R.id.sub_title_tv);
            changeContainer = view.findViewById(R.id.change_ll);
        }

        void setData(LibraryCategory libCategory){
            // GONE rather than INVISIBLE, so an absent title collapses and takes no room in the
            // header.
            if(libCategory.title == null || libCategory.title.isEmpty()){
                title.setVisibility(View.GONE);
            }else{
                title.setVisibility(View.VISIBLE);
                title.setText(libCategory.title);
            }

            if(libCategory.subTitle == null || libCategory.subTitle.isEmpty()){
                subTitle.setVisibility(View.GONE);
            }else{
                subTitle.setVisibility(View.VISIBLE);
                subTitle.setText(libCategory.title);
            }
            subTitle.setText(libCategory.subTitle);

            // For example, isShowButton set to true with pageCount 1 still hides the button, since
            // a single page leaves nothing to change to.
            if(!libCategory.isShowButton || libCategory.pageCount <= 1){
                changeContainer.setVisibility(View.GONE);
            }else{
                changeContainer.setVisibility(View.VISIBLE);
            }
        }
    }
}
