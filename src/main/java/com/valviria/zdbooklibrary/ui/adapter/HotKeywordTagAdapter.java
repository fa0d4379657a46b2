/*
 * Supplies one tag view per hot search keyword, showing its word, for a host that uses a
 * BaseAdapter. getView inflates the tag layout only when no view is offered for reuse. It caches
 * the TextView in a ViewHolder stored as the view's tag.
 */
package com.valviria.zdbooklibrary.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.HotKeyword;
import com.valviria.zdbooklibrary.R;

import java.util.List;

/**
 * 热搜索
 */

public class HotKeywordTagAdapter extends BaseAdapter {

    private Context mContext;

    private List<HotKeyword> mList;

    public HotKeywordTagAdapter(Context context){

        this.mContext = context;
    }

    public void setList(List<HotKeyword> list){

        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public HotKeyword getItem(int position) {

        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so ids change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder vH = null;
        if (convertView == null) {

            convertView = LayoutInflater.from(mContext).inflate(R.layout.tagview, parent, false);
            vH = new ViewHolder();
            vH.tagTextView = (TextView) convertView.findViewById(R.id.tag_btn);
            convertView.setTag(vH);
        } else {
            // A reused view already carries the ViewHolder set in the branch above, so the cast
            // holds for views this adapter created.
            vH = (ViewHolder) convertView.getTag();
        }
        HotKeyword hotKeyword = getItem(position);
        vH.tagTextView.setText(hotKeyword.word);

        return convertView;
    }

    static class ViewHolder {

        TextView tagTextView;
    }

}
