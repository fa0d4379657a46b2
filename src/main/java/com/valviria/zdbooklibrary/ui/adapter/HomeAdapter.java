/*
 * Shows articles as rows with a title and content text, and reports taps to one optional
 * OnItemClickListener. setDatas copies the list into an internal ArrayList that onBindViewHolder
 * reads. getItem lets the listener map a reported position back to its Article. The click listener
 * is attached once per holder at creation, not on each bind.
 */
package com.valviria.zdbooklibrary.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.Article;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.ui.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页适配器
 *
 */
public class HomeAdapter  extends RecyclerView.Adapter<HomeAdapter.MyViewHolder> {

    private LayoutInflater mInflater;
    private List<Article> mItems = new ArrayList<>();
    private OnItemClickListener mClickListener;

    public HomeAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the contents rather than the reference, so later changes to the caller's list do
     * not reach the adapter. Passing null makes addAll throw.
     */
    public void setDatas(List<Article> list) {
        mItems.clear();
        mItems.addAll(list);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_home, parent, false);
        final MyViewHolder holder = new MyViewHolder(view);
        //自定义的点击事件回调
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because the holder is reused for other rows.
                // It can be NO_POSITION (-1) while a row is being removed or before layout.
                int currentPos = holder.getAdapterPosition();
                // Taps made before a listener is set are ignored.
                if (mClickListener != null) {
                    mClickListener.onItemClick(currentPos, v, holder);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Article item = mItems.get(position);
        holder.tvTitle.setText(item.getTitle());
        holder.tvContent.setText(item.getContent());
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public Article getItem(int pos) {
        return mItems.get(pos);
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    /**
     * 定义内部类viewholder
     *
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private TextView tvContent;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

}
