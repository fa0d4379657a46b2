/*
 * Renders one book-name suggestion in a search list: the name with the search key highlighted in
 * the app theme colour, next to a grey-tinted search icon. The provider keeps the click listener
 * given at construction. When the name area is tapped, that listener is called with the row's
 * position, the tapped view and the holder.
 */
package com.valviria.zdbooklibrary.ui.adapter.provider;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.HotBook;
import com.valviria.booklibrarymvp.ui.adapter.multitype.ItemViewProvider;
import com.valviria.booklibrarymvp.utils.ImageUtil;
import com.valviria.booklibrarymvp.utils.TextUtil;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.ui.listener.OnItemClickListener;

public class SearchBookNameProvider extends ItemViewProvider<HotBook,SearchBookNameProvider.Holder> {

    /**
     * Must not be null, because every tap on a name row calls it without a check.
     */
    private OnItemClickListener mOnItemClickListener;
    public SearchBookNameProvider(OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }

    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup root) {
        return new Holder(inflater.inflate(R.layout.item_search_name,root,false));
    }

    @Override
    protected void onBindViewHolder(final Holder holder, final HotBook item, final int position) {
        holder.setData(item);
        // Set in onBindViewHolder rather than in the holder because the listener belongs to the
        // provider; each rebind replaces it, so the position passed is the one from the latest
        // bind.
        holder.nameContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(position, v,holder);
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder{

        private ImageView searchImageView;
        private LinearLayout nameContainer;
        private TextView nameTextView;
        private Context context;

        public Holder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            searchImageView = (ImageView)itemView.findViewById(R.id.search_iv);
            nameTextView = (TextView)itemView.findViewById(R.id.name_tv);
            nameContainer = (LinearLayout)itemView.findViewById(R.id.name_ll);
        }

        public void setData(HotBook hotBook){
            // TextUtil.highlight takes the full name, the search key and the resolved theme
            // colour, and returns the styled text that is shown as is.
            SpannableStringBuilder rtn = TextUtil.highlight(hotBook.name,hotBook.searchKey,context.getResources().getColor(R.color.colorAppTheme));
            nameTextView.setText(rtn);
            searchImageView.setImageDrawable(ImageUtil.tintDrawable(itemView.getContext(), R.drawable.actionbar_search, R.color.grey));
        }
    }
}
