/*
 * Grid adapter that inflates layoutRes for each UtilityItem and sets only its text into item_text;
 * IndexMatrixDetailsAdapter extends it with a logo and a tap.
 */
package com.sh.tlzgh.adapter.index;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sh.tlzgh.R;
import com.sh.tlzgh.model.UtilityItem;

import java.util.List;

/**
 * The groups of the union matrix page: one named tile each.
 */
public class IndexMatrixFirstAdapter extends BaseAdapter {

    private final Context context;
    private final List<UtilityItem> items;
    private final int layoutRes;

    public IndexMatrixFirstAdapter(Context context, List<UtilityItem> items, int layoutRes) {
        this.context = context;
        this.items = items;
        this.layoutRes = layoutRes;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, while getItem and getView index the list directly.
        return items == null ? 0 : items.size();
    }

    @Override
    public UtilityItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Recycled views keep their inflated layout; only the text is set again.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(layoutRes, parent, false);
        }
        ((TextView) view.findViewById(R.id.item_text)).setText(items.get(position).getText());
        return view;
    }
}
