/*
 * Inflates a thought-reply row that holds a nested RecyclerView and looks that list up once per
 * holder. Binding a ThoughtReplyList does not change any view.
 */
package com.valviria.zdbooklibrary.ui.adapter.provider;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valviria.booklibrarymvp.model.bean.ThoughtReplyList;
import com.valviria.booklibrarymvp.ui.adapter.multitype.ItemViewProvider;
import com.valviria.zdbooklibrary.R;

public class ThoughtDetailReplyProvider extends ItemViewProvider<ThoughtReplyList, ThoughtDetailReplyProvider.Holder> {
    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_thought_reply, parent, false);
        return new Holder(root);
    }

    @Override
    protected void onBindViewHolder(Holder holder, ThoughtReplyList thoughtReplyList, int position){

    }

    static class Holder extends RecyclerView.ViewHolder{
        private RecyclerView recyclerView;

        public Holder(View itemView) {
            super(itemView);

            // Kept in a field so binds can reach the nested list without another lookup.
            recyclerView = itemView.findViewById(R.id.recyclerView);
        }
    }
}
