/*
 * Abstract base pairing data type C with holder type V: subclasses inflate a holder, then fill it
 * with one item per bind.
 */
package com.valviria.booklibrarymvp.ui.adapter.multitype;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public abstract class ItemViewProvider<C,V extends RecyclerView.ViewHolder> {

    //保证子类多态效果
    protected abstract V onCreateViewHolder(LayoutInflater from, ViewGroup parent);

    protected abstract void onBindViewHolder(V holder,C data,int position);

}
