/*
 * Shows a category path by joining the typeName of each BookType in a BookTypeList, in list order,
 * with ">" between entries.
 */
package com.valviria.zdbooklibrary.ui.adapter.provider;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.BookType;
import com.valviria.booklibrarymvp.model.bean.BookTypeList;
import com.valviria.booklibrarymvp.ui.adapter.multitype.ItemViewProvider;
import com.valviria.zdbooklibrary.R;

public class ClassifyBookTitleProvider extends ItemViewProvider<BookTypeList,ClassifyBookTitleProvider.Holder>{
    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup root) {
        View root1 = inflater.inflate(R.layout.item_classify_book_title, root,false);
        return new Holder(root1);
    }

    @Override
    protected void onBindViewHolder(Holder holder, BookTypeList item, int position) {
        holder.setData(item);
    }

    static class Holder extends RecyclerView.ViewHolder{
        private TextView bookTypeTitle;
        public Holder(View itemView) {
            super(itemView);
            bookTypeTitle = itemView.findViewById(R.id.class_type_tv);
        }
        /**
         * Example: types A, B, C give "A>B>C", one type gives "A", and an empty list leaves the
         * text empty. bookTypes must not be null, because size() is called on it.
         */
        public void setData(BookTypeList bookTypeList) {
            String text = "";
            for (int i = 0; i < bookTypeList.bookTypes.size(); i++) {
                BookType bookType = bookTypeList.bookTypes.get(i);
                // Only the last entry skips the separator, so the path never ends with ">". A null
                // typeName is appended as the text "null" by string concatenation.
                if(i == bookTypeList.bookTypes.size()-1){
                    text += bookType.typeName;
                }else{
                    text += bookType.typeName + ">";
                }
            }
            bookTypeTitle.setText(text);
        }
    }
}
