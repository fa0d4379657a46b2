/*
 * Shows benefit records as rows with a date, an amount and a service type. The first row gets
 * fixed colors, and other rows get back the layout colors each holder captured when it was
 * created. The date is cut to its first ten characters, and the amount has 元 appended. The adapter
 * keeps no Context, and setModelList replaces the list without notifying.
 */
package com.sh.tlzgh.adapter.tenCore;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sh.tlzgh.R;
import com.sh.tlzgh.model.BzcxReturnModel;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class WybfBzcxListAdapter extends RecyclerView.Adapter<WybfBzcxListAdapter.BzcxListViewHolder>
{
    List<BzcxReturnModel> modelList;
    public WybfBzcxListAdapter(List<BzcxReturnModel> modelList)
    {
        this.modelList = modelList;
    }

    /**
     * Replaces the list only; the caller must notify the adapter for rows to rebind.
     */
    public void setModelList(List<BzcxReturnModel> modelList)
    {
        this.modelList = modelList;
        
    }
    
    @Override
    public BzcxListViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflated with a null root, so the root's layout_* attributes are not applied.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.bzcx_item, null);
        BzcxListViewHolder viewHolder = new BzcxListViewHolder(v);
        
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BzcxListViewHolder holder, int position)
    {
        BzcxReturnModel model = modelList.get(position);
        // Row 0 uses fixed colors, and the amount has its own color. Other rows restore the
        // captured colors so a reused holder does not carry the highlight over.
        if(position == 0)
        {
            holder.time.setTextColor(Color.parseColor("#333333"));
            holder.money.setTextColor(Color.parseColor("#ee3807"));
            holder.type.setTextColor(Color.parseColor("#333333"));
        }
        else
        {
            holder.time.setTextColor(holder.timeColors);
            holder.money.setTextColor(holder.moneyColors);
            holder.type.setTextColor(holder.typeColors);
        }
        // Keeps the first ten characters, so a value shaped "yyyy-MM-dd HH:mm:ss" shows as
        // "yyyy-MM-dd". A null date or one shorter than ten characters throws.
        holder.time.setText(model.getApprove_date().substring(0,10));
        // Shows the sum's string form followed by 元.
        holder.money.setText(model.getSum()+"元");
        holder.type.setText(model.getServicetype());
    }

    @Override
    public int getItemCount()
    {
        // A null list yields zero rows.
        return modelList != null ? modelList.size() : 0;
    }

    class BzcxListViewHolder extends RecyclerView.ViewHolder
    {
        @ViewInject(R.id.bzcx_money)
        TextView  money;
        
        @ViewInject(R.id.bzcx_time)
        TextView time;
        
        @ViewInject(R.id.bzcx_type)
        TextView type;
        
        /**
         * Captured once per holder, from the inflated layout, so each later bind can restore them.
         */
        private ColorStateList timeColors;
        private ColorStateList moneyColors;
        private ColorStateList typeColors;
        
        public BzcxListViewHolder(View itemView)
        {
            super(itemView);
            x.view().inject(this,itemView);
            // Must follow inject, which sets the text view fields being read here.
            timeColors = time.getTextColors();
            moneyColors = money.getTextColors();
            typeColors = type.getTextColors();
        }
    }
}
