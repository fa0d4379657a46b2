/*
 * Backs the tag cloud with a list of BookType. It inflates one tagview per item and sets its
 * tag_btn text to the type's name.
 */
package com.valviria.booklibrarymvp.ui.myview.tagcloud;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valviria.booklibrarymvp.R;
import com.valviria.booklibrarymvp.model.bean.BookType;

import java.util.List;

/**
 * Tags of the category names (layout tagview, text in tag_btn) for a TagCloudLayout.
 */
public class TagBaseAdapter extends BaseAdapter {
    private final Context context;
    private List<BookType> list;

    public TagBaseAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<BookType> list) {
        // Only swaps the list; a bound TagCloudLayout rebuilds its tags once notifyDataSetChanged
        // is called.
        this.list = list;
    }

    @Override
    public int getCount() {
        // No list yet counts as zero tags.
        return list == null ? 0 : list.size();
    }

    @Override
    public BookType getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with attachToRoot false because the caller adds the view itself.
            // TagCloudLayout always passes a null convertView, so it gets a new view each time.
            convertView = LayoutInflater.from(context).inflate(R.layout.tagview, parent, false);
        }
        TextView tag = (TextView) convertView.findViewById(R.id.tag_btn);
        tag.setText(getItem(position).typeName);
        return convertView;
    }
}
