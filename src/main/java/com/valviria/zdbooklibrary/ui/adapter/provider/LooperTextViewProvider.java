/*
 * Turns a NewsList into the list of tip strings that a LooperTextView shows. Each holder styles
 * its view once, at creation, with the new_bg background and white text. Every bind copies each
 * news item's msg, in order, into a new list and hands it to setTipList.
 */
package com.valviria.zdbooklibrary.ui.adapter.provider;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valviria.booklibrarymvp.model.bean.NewsList;
import com.valviria.booklibrarymvp.ui.adapter.multitype.ItemViewProvider;
import com.valviria.booklibrarymvp.ui.myview.LooperTextView;
import com.valviria.zdbooklibrary.R;

import java.util.ArrayList;
import java.util.List;

public class LooperTextViewProvider extends ItemViewProvider<NewsList, LooperTextViewProvider.Holder> {

    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_looper_textview, parent, false);
        return new Holder(root);
    }

    @Override
    protected void onBindViewHolder(Holder holder, NewsList newsList, int position) {
        holder.setData(newsList);
    }

    static class Holder extends RecyclerView.ViewHolder {
        //只包含一个轮播文字组件
        private LooperTextView looperTextView;

        public Holder(View view){
            super(view);
            looperTextView = view.findViewById(R.id.looperview);
            looperTextView.setBackgroundResource(R.drawable.new_bg);
            looperTextView.setTextColor(view.getResources().getColor(R.color.white));
        }
        public void setData(NewsList newsList){
            // A new list is built on every bind, so the view never holds the NewsList's own list,
            // and an empty newses list gives an empty tip list.
            List<String> tips = new ArrayList<>();
            for (int i = 0; i < newsList.newses.size(); i++) {
                tips.add(newsList.newses.get(i).msg);
            }
            looperTextView.setTipList(tips);
        }
    }
}
