/*
 * Shows a shelf-management tile with an icon and a name from a BooksFolderCategory. The category's
 * type picks the background and text colour, and tapping the tile posts a ManagerShelfEvent with
 * the row's adapter position.
 */
package com.valviria.zdbooklibrary.ui.adapter.provider;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.BooksFolderCategory;
import com.valviria.booklibrarymvp.ui.adapter.multitype.ItemViewProvider;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.ui.event.ManagerShelfEvent;

import org.greenrobot.eventbus.EventBus;

public class BooksFolderCategoryProvider extends ItemViewProvider<BooksFolderCategory,BooksFolderCategoryProvider.Holder> {
    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup root) {
        View root1 = inflater.inflate(R.layout.item_book_folder_category, root,false);
        return new Holder(root1);
    }

    @Override
    protected void onBindViewHolder(Holder holder, BooksFolderCategory item, int position) {
        holder.setData(item,position);
    }
    static class Holder extends RecyclerView.ViewHolder{
        private ImageView icon;
        private TextView name;
        private LinearLayout container;
        private Context context;
        public Holder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            container = itemView.findViewById(R.id.container);
            icon = itemView.findViewById(R.id.icon_iv);
            name = itemView.findViewById(R.id.name_tv);
        }
        public void setData(BooksFolderCategory folder, final int position) {
            icon.setImageResource(folder.resId);
            name.setText(folder.name);
            // The container's enabled state comes from the item. A disabled view does not deliver
            // touch clicks to the listener set below.
            container.setEnabled(folder.enable);
            // Type 1 and type 2 each set their own background and colour. Any other type changes
            // neither, so a recycled holder keeps the styling of the item it showed before.
            if(folder.type == 1){
                container.setBackgroundResource(R.drawable.item_book_shelf_bg);
                name.setTextColor(context.getResources().getColor(R.color.newFolderColor));
            }else if(folder.type == 2){
                container.setBackgroundResource(R.drawable.out_books_folder_bg);
                name.setTextColor(context.getResources().getColor(R.color.outFolderColor));
            }
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the position is sent, so the subscriber must look the category up in
                    // its own list.
                    EventBus.getDefault().post(new ManagerShelfEvent(position));
                }
            });
        }
    }
}
