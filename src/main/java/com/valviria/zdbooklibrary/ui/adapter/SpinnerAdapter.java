/*
 * Supplies spinner rows from a list of types, showing each type's title in a single text view.
 * Rows reuse convertView, and the holder is kept in the view's tag so the text view is looked up
 * only once per inflated view.
 */
package com.valviria.zdbooklibrary.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.SpinnerType;
import com.valviria.zdbooklibrary.R;

import java.util.List;

public class SpinnerAdapter extends BaseAdapter {

    private List<SpinnerType> types;

    public void setTypes(List<SpinnerType> types) {
        this.types = types;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the spinner asks for no views before types are set.
        return types == null ? 0 : types.size();
    }

    @Override
    public Object getItem(int i) {
        return types.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id, so an id names a different type once the list order
        // changes.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder = null;
        // A view is inflated only when there is none to recycle. A recycled view already carries
        // its Holder in its tag, and only the title is rewritten below.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_spinner_item, parent, false);
            holder = new Holder();
            holder.textView = convertView.findViewById(R.id.spinner_item_label);
            convertView.setTag(holder);

        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.textView.setText(types.get(position).title);

        return convertView;
    }

    static class Holder {
        private TextView textView;
    }
}
