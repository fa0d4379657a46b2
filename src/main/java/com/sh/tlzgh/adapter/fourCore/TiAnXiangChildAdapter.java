/*
 * Binds one session's proposals to rows of item_ti_an_xiang: the title, and a second line joining
 * proposer, unit and creation time with two spaces while leaving out empty parts. A tap passes the
 * whole model as the extra "model" to TiAnXiangChildDetailActivity. setModels lets the screen swap
 * in a new list.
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
import com.sh.tlzgh.activity.fourCore.TiAnXiangChildDetailActivity;
import com.sh.tlzgh.model.TiAnListItemModel;

import java.util.List;

/**
 * The proposals of one session: title, proposer and unit, time; tapping one opens it
 * (TiAnXiangChildDetailActivity, extra "model").
 */
public class TiAnXiangChildAdapter extends RecyclerView.Adapter<TiAnXiangChildAdapter.Holder> {

    private List<TiAnListItemModel> models;
    private final Context context;

    public TiAnXiangChildAdapter(List<TiAnListItemModel> models, Context context) {
        this.models = models;
        this.context = context;
    }

    /**
     * Only swaps the reference; the rows change after the caller notifies the adapter.
     */
    public void setModels(List<TiAnListItemModel> models) {
        this.models = models;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_ti_an_xiang, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final TiAnListItemModel model = models.get(position);
        holder.title.setText(model.getTitle());
        // Example: name "A", unit "U", time "T" gives "A  U  T"; no name gives "U  T"; neither
        // name nor unit gives "T".
        String who = model.getName() == null ? "" : model.getName();
        if (model.getUnit() != null && model.getUnit().length() > 0) {
            who = who.length() > 0 ? who + "  " + model.getUnit() : model.getUnit();
        }
        holder.time.setText(who.length() > 0 ? who + "  " + model.getCreatetime() : model.getCreatetime());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TiAnXiangChildDetailActivity.class);
                intent.putExtra("model", model);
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
     * Caches the two text views of a row so binding skips findViewById.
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
