/*
 * Displays passages of a book's original text, one RawText per row, by copying its Content field
 * into a single TextView. The rows post no events and have no click handling.
 */
package org.geometerplus.android.fbreader.valviria.ui.provider;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valviria.booklibrarymvp.ui.adapter.multitype.ItemViewProvider;

import org.geometerplus.android.fbreader.zhidu.ui.model.RawText;
import org.geometerplus.zlibrary.ui.android.R;

/**
 * Describe: 书籍原文
 **/

public class RawTextProvider extends ItemViewProvider<RawText, RawTextProvider.Holder> {

    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_raw_text, parent, false);
        return new Holder(root);
    }

    @Override
    protected void onBindViewHolder(Holder holder, RawText rawText, int position) {
        holder.setData(rawText, position);
    }


    /**
     * Finds its one TextView once at creation, so each bind only has to set the text.
     */
    static class Holder extends RecyclerView.ViewHolder {

        private TextView contentTV;

        public Holder(View view) {
            super(view);
            contentTV=(TextView)view.findViewById(R.id.content_tv);
        }

        public void setData(RawText rawText, int position) {
            contentTV.setText(rawText.Content);
        }

    }
}
