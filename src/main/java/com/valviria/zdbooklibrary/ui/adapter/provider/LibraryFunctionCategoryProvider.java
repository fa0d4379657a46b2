/*
 * Shows a row of two function-category tiles, each with an icon view and a text view from
 * item_library_function_category. The constructor takes one View.OnClickListener, and every bind
 * attaches it to both tiles. The caller therefore tells the tiles apart by the clicked view, for
 * instance by its id category1_rl or category2_rl.
 */
package com.valviria.zdbooklibrary.ui.adapter.provider;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.LibraryFunctionCategory;
import com.valviria.booklibrarymvp.ui.adapter.multitype.ItemViewProvider;
import com.valviria.zdbooklibrary.R;

public class LibraryFunctionCategoryProvider extends ItemViewProvider<LibraryFunctionCategory, LibraryFunctionCategoryProvider.Holder> {

    private View.OnClickListener mOnClickListener;

    /**
     * The listener is kept for the provider's lifetime and shared by all rows. If it is null, no
     * handler runs when a tile is tapped.
     */
    public LibraryFunctionCategoryProvider(View.OnClickListener onClickListener){
        mOnClickListener = onClickListener;
    }

    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_library_function_category, parent, false);
        return new Holder(root);
    }

    @Override
    protected void onBindViewHolder(Holder holder, LibraryFunctionCategory libCategory, int i) {
        holder.setData(libCategory);
        holder.category1.setOnClickListener(mOnClickListener);
        holder.cagegory2.setOnClickListener(mOnClickListener);
    }

    static class Holder extends RecyclerView.ViewHolder {
        private RelativeLayout category1;
        private RelativeLayout cagegory2;
        private ImageView icon1;
        private TextView text1;
        private ImageView icon2;
        private TextView text2;

        /**
         * All six views are found once per holder, so binding does no lookups.
         */
        public Holder(View view){
            super(view);
            category1 = view.findViewById(R.id.category1_rl);
            cagegory2 = view.findViewById(R.id.category2_rl);
            icon1 = view.findViewById(R.id.category1_icon_iv);
            text1 = view.findViewById(R.id.category1_text_tv);
            icon2 = view.findViewById(R.id.category2_icon_iv);
            text2 = view.findViewById(R.id.category2_text_tv);
        }

        void setData(LibraryFunctionCategory libCategory){
        }
    }
}
