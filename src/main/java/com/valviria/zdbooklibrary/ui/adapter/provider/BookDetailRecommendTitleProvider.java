/*
 * Binds each LibraryCategory item to a single title view in the book-detail recommendation list,
 * hiding that view when the category has no title.
 */
package com.valviria.zdbooklibrary.ui.adapter.provider;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.LibraryCategory;
import com.valviria.booklibrarymvp.ui.adapter.multitype.ItemViewProvider;
import com.valviria.zdbooklibrary.R;

/**
 * @Packing :com.valviria.zdbooklibrary.ui.adapter.provider
 * @Description:书籍详情推荐列表标题
 */

public class BookDetailRecommendTitleProvider extends ItemViewProvider<LibraryCategory, BookDetailRecommendTitleProvider.Holder> {
    private int fragmentCount = 1;

    public BookDetailRecommendTitleProvider() {
    }

    public BookDetailRecommendTitleProvider(int fragmentCount) {
        this.fragmentCount = fragmentCount;
    }

    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        final View root = inflater.inflate(R.layout.item_book_detail_recommend_title, parent, false);
        return new Holder(root);
    }

    @Override
    protected void onBindViewHolder(Holder holder, LibraryCategory libraryCategory, int position) {
        holder.setData(libraryCategory);
    }

    static class Holder extends RecyclerView.ViewHolder {

        private TextView title;

        public Holder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title_tv);
        }

        void setData(LibraryCategory libraryCategory) {
            // Both branches set visibility because holders are recycled: without VISIBLE below, a
            // holder hidden for an untitled category would stay hidden when reused for a titled
            // one. A null or empty title uses GONE, so the view takes no space.
            if(libraryCategory.title==null || libraryCategory.title.isEmpty()){
                title.setVisibility(View.GONE);
            }else {
                title.setVisibility(View.VISIBLE);
                title.setText(libraryCategory.title);
            }
        }
    }
}
