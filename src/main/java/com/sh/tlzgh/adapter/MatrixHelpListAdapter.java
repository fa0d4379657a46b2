/*
 * Shows a list of ApplyInfo entries as rows with content, time and a status icon. Tapping a row
 * opens MatrixHelpDetailActivity with that entry's content, times, reply and status. Every row
 * uses the single WyzxListViewHolder type, so there is no view-type logic.
 */
package com.sh.tlzgh.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sh.tlzgh.R;
import com.sh.tlzgh.activity.matrix.MatrixHelpDetailActivity;
import com.sh.tlzgh.model.ApplyInfo;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MatrixHelpListAdapter extends RecyclerView.Adapter {

    Context mContext;
    /**
     * Replaced by setInfoList without notifying the RecyclerView, so the caller must refresh it. A
     * null list gives zero rows.
     */
    List<ApplyInfo> infoList;

    public MatrixHelpListAdapter(List<ApplyInfo> infoList, Context mContext) {
        this.infoList = infoList;
        this.mContext = mContext;
    }

    public void setInfoList(List<ApplyInfo> infoList){
        this.infoList = infoList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.biao_dan_list, null);
        viewHolder = new WyzxListViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ApplyInfo applyInfo = infoList.get(position);
        // Always true, since onCreateViewHolder builds only this holder type.
        if (holder instanceof WyzxListViewHolder) {
            ((WyzxListViewHolder) holder).title.setText(applyInfo.getContent());
            ((WyzxListViewHolder) holder).time.setText(applyInfo.getTime());
            // Status 0 shows the pending icon, 1 the processed icon, and any other value hides the
            // image. Visibility is restored to VISIBLE in both icon branches because a recycled
            // holder may have been hidden earlier.
            if (applyInfo.getStatus() == 0){
                ((WyzxListViewHolder) holder).img.setVisibility(View.VISIBLE);
                ((WyzxListViewHolder) holder).img.setImageResource(R.mipmap.icon_pending);
            }else if (applyInfo.getStatus() == 1){
                ((WyzxListViewHolder) holder).img.setVisibility(View.VISIBLE);
                ((WyzxListViewHolder) holder).img.setImageResource(R.mipmap.icon_processed);
            }else{
                ((WyzxListViewHolder) holder).img.setVisibility(View.GONE);
            }

            ((WyzxListViewHolder) holder).parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads infoList at click time using the position captured at bind time. If
                    // the list was swapped without a rebind, this index refers to the new list.
                    Intent intent = new Intent(mContext, MatrixHelpDetailActivity.class);
                    intent.putExtra("content", infoList.get(position).getContent());
                    intent.putExtra("time", infoList.get(position).getTime());
                    intent.putExtra("replyTime", infoList.get(position).getReply_time());
                    intent.putExtra("replyContent", infoList.get(position).getAdvisory_reply());
                    // The status is passed as a string, so status 1 becomes "1".
                    intent.putExtra("state", infoList.get(position).getStatus() + "");
                    mContext.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return infoList == null ? 0 : infoList.size();
    }

    class WyzxListViewHolder extends RecyclerView.ViewHolder{

        @ViewInject(R.id.biao_dan_title)
        TextView title;
        @ViewInject(R.id.biao_dan_time)
        TextView time;
        @ViewInject(R.id.biao_dan_progress)
        ImageView img;
        @ViewInject(R.id.wyzx_list_item_parent_layout)
        RelativeLayout parentLayout;

        public WyzxListViewHolder(View view){
            super(view);
            // Injects the @ViewInject fields from the inflated row before any binding uses them.
            x.view().inject(this,view);
        }
    }
}
