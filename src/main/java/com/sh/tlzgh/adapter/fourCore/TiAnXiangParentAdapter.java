/*
 * Binds the proposal box's sessions to rows of the same item_ti_an_xiang layout the proposal list
 * uses, showing only title and creation time. A tap opens TiAnXiangChildActivity with the
 * session's id under the extra "code". The list is fixed at construction and read by reference.
 */
package com.sh.tlzgh.adapter.fourCore;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sh.tlzgh.R;
import com.sh.tlzgh.activity.fourCore.TiAnXiangChildActivity;
import com.sh.tlzgh.model.TiAnListItemModel;

import java.util.List;

/**
 * The proposal box's sessions: title and time; tapping one opens its proposals
 * (TiAnXiangChildActivity, extra "code" = the session's id).
 */
public class TiAnXiangParentAdapter extends RecyclerView.Adapter<TiAnXiangParentAdapter.Holder> {

    private final List<TiAnListItemModel> models;
    private final Context context;

    public TiAnXiangParentAdapter(List<TiAnListItemModel> models, Context context) {
        this.models = models;
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_ti_an_xiang, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final TiAnListItemModel model = models.get(position);
        holder.title.setText(model.getTitle());
        holder.time.setText(model.getCreatetime());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TiAnXiangChildActivity.class);
                // Only the id is passed, under the key "code", not the model.
                intent.putExtra("code", model.getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return models == null ? 0 : models.size();
    }

    /**
     * Same view ids as the proposal list's holder, since both inflate item_ti_an_xiang.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView time;

        Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.ti_an_title);
            time = itemView.findViewById(R.id.ti_an_time);
        }
    }
}
