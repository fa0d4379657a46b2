/*
 * Lists library search results by name, highlighting the search key inside each name in the app
 * theme colour, and reports taps to an optional OnItemClickListener. setDatas copies the results
 * into an internal list. onBindViewHolder runs each name through TextUtil.highlight. getItem maps
 * a reported position back to its Library.
 */
package com.valviria.zdbooklibrary.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.Library;
import com.valviria.booklibrarymvp.utils.TextUtil;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.ui.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 文库搜索的结果
 */

public class LibrarySearchResultAdapter extends RecyclerView.Adapter<LibrarySearchResultAdapter.MyViewHolder> {

    private LayoutInflater mInflater;
    private List<Library> mItems = new ArrayList<>();
    private OnItemClickListener mClickListener;
    /**
     * Set only in the constructor, so highlighting a different key needs a new adapter.
     */
    private String mSearchKey;
    private Context mContext;

    public LibrarySearchResultAdapter(Context context,String mSearchKey) {
        mInflater = LayoutInflater.from(context);
        this.mSearchKey = mSearchKey;
        this.mContext = context;
    }

    /**
     * Copies the results into the adapter's own list. The screen refreshes only once the caller
     * notifies the adapter.
     */
    public void setDatas(List<Library> list) {
        mItems.clear();
        mItems.addAll(list);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_search_library_result, parent, false);
        final MyViewHolder holder = new MyViewHolder(view);
        //自定义的点击事件回调
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time because the holder is reused for other rows. The value can be
                // NO_POSITION (-1) during removal or before layout.
                int currentPos = holder.getAdapterPosition();
                if (mClickListener != null) {
                    mClickListener.onItemClick(currentPos, v, holder);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Library library = mItems.get(position);

        // The theme colour is looked up on every bind and passed with the key to the highlighter,
        // which returns styled text for the name view.
        SpannableStringBuilder ssb = TextUtil.highlight(library.name, mSearchKey, mContext.getResources().getColor(R.color.colorAppTheme));

        holder.tvName.setText(ssb);

    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public Library getItem(int pos) {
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
        private TextView tvName;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.library_name_tv);
        }
    }
}
