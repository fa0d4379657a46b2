/*
 * Supplies the load-more footer row for a multi-type RecyclerView list by inflating
 * footer_load_more and keeping a reference to its progress bar. Binding passes the
 * FooterLoadMoreBean to the holder's setData. The progress bar is found once, when the holder is
 * created, so binding a recycled footer does no view lookups.
 */
package com.valviria.zdbooklibrary.ui.adapter.provider;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.valviria.booklibrarymvp.model.bean.FooterLoadMoreBean;
import com.valviria.booklibrarymvp.ui.adapter.multitype.ItemViewProvider;
import com.valviria.zdbooklibrary.R;

public class FooterLoadMoreProvider extends ItemViewProvider<FooterLoadMoreBean, FooterLoadMoreProvider.Holder> {

    private int fragmentPageCount = 1;

    public FooterLoadMoreProvider(){

    }

    public FooterLoadMoreProvider(int fragmentPageCount){
        this.fragmentPageCount = fragmentPageCount;
    }

    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.footer_load_more, parent, false);
        return new Holder(root);
    }

    @Override
    protected void onBindViewHolder(Holder holder, FooterLoadMoreBean item, int position) {
        holder.setData(item);
    }
    static class Holder extends RecyclerView.ViewHolder {

        private ProgressBar progressBar;

        public Holder(View view){
            super(view);
            progressBar = view.findViewById(R.id.progressBar_load_more);
        }

        public void setData(FooterLoadMoreBean bean){

        }

    }
}
