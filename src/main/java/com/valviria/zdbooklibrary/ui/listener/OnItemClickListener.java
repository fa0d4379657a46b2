/*
 * Click callback that receives the item position, the clicked view and its RecyclerView holder.
 */
package com.valviria.zdbooklibrary.ui.listener;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface OnItemClickListener {
    void onItemClick(int position, View v, RecyclerView.ViewHolder holder);
}
