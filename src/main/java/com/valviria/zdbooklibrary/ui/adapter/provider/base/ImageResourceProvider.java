/*
 * Shows an ImageResourceModel in a list row as a bare image. onCreateViewHolder inflates the
 * image_resource layout and wraps it in a Holder, and onBindViewHolder passes each item to that
 * holder, which sets the drawable from the model's resource id.
 */
package com.valviria.zdbooklibrary.ui.adapter.provider.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valviria.booklibrarymvp.ui.adapter.multitype.ItemViewProvider;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.mvp.model.base.ImageResourceModel;

public class ImageResourceProvider extends ItemViewProvider<ImageResourceModel, ImageResourceProvider.Holder> {

    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.image_resource, parent, false);
        return new ImageResourceProvider.Holder(root);
    }

    @Override
    protected void onBindViewHolder(Holder holder, ImageResourceModel item, int position) {
        holder.setData(item);
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public Holder(View itemView) {
            super(itemView);
            // The cast requires the root view of image_resource to be an ImageView itself; any
            // other root type throws ClassCastException when the holder is created.
            imageView = (ImageView) itemView;
        }

        void setData(ImageResourceModel d) {
            // Setting the resource on every bind replaces whatever a recycled holder showed
            // before, so no earlier row's image lingers.
            imageView.setImageResource(d.resId);
        }
    }
}
