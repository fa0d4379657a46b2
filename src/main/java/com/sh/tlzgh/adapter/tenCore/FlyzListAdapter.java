/*
 * Lists apply records as rows from biao_dan_list, each showing content, time and a status icon.
 * Tapping a row opens WybfFlyzListDetailActivity with that record's fields as string extras.
 * onCreateViewHolder only creates WyzxListViewHolder, so the instanceof check in binding passes
 * for every holder this adapter made. setInfoList replaces the list without notifying the adapter.
 */
package com.sh.tlzgh.adapter.tenCore;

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
import com.sh.tlzgh.activity.fourCore.WybfFlyzListDetailActivity;
import com.sh.tlzgh.model.ApplyInfo;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FlyzListAdapter extends RecyclerView.Adapter
{
    List<ApplyInfo> infoList;
    Context mContext;

    public FlyzListAdapter(List<ApplyInfo> infoList,Context context)
    {
        this.infoList = infoList;
        mContext = context;
    }

    /**
     * Changes only the reference; rows already on screen stay as they are until the caller
     * notifies the adapter.
     */
    public void setInfoList(List<ApplyInfo> applyInfoList)
    {
        infoList = applyInfoList;
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // With a null root, the layout_* attributes on the row's root element are dropped, and the
        // RecyclerView assigns its default params when it attaches the row.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.biao_dan_list, null);
        WyzxListViewHolder viewHolder = new WyzxListViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        final ApplyInfo applyInfo = infoList.get(position);
        if(holder instanceof WyzxListViewHolder)
        {
            ((WyzxListViewHolder) holder).title.setText(applyInfo.getContent());
            ((WyzxListViewHolder) holder).time.setText(applyInfo.getTime());

            // Status 0 shows the pending icon and 1 the processed icon; any other value hides the
            // icon. The GONE branch is needed because holders are reused, and a row that showed an
            // icon earlier would otherwise keep it.
            if(applyInfo.getStatus() == 0)
            {
                ((WyzxListViewHolder) holder).img.setVisibility(View.VISIBLE);
                ((WyzxListViewHolder) holder).img.setImageResource(R.mipmap.icon_pending);
            }
            else if(applyInfo.getStatus() == 1){
                ((WyzxListViewHolder) holder).img.setVisibility(View.VISIBLE);
                ((WyzxListViewHolder) holder).img.setImageResource(R.mipmap.icon_processed);
            }
            else {
                ((WyzxListViewHolder) holder).img.setVisibility(View.GONE);
            }
            
            ((WyzxListViewHolder) holder).parentLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The record is looked up again at click time with the position captured at
                    // bind, so a list replaced since then supplies the record now at that index.
                    Intent intent = new Intent(mContext,WybfFlyzListDetailActivity.class);
                    intent.putExtra("content",infoList.get(position).getContent());
                    intent.putExtra("time",infoList.get(position).getTime());
                    intent.putExtra("replyTime",infoList.get(position).getReply_time());
                    intent.putExtra("replyContent",infoList.get(position).getAdvisory_reply());
                    // The status is sent as text, so status 1 arrives as the extra "1".
                    intent.putExtra("state",infoList.get(position).getStatus()+"");
                    mContext.startActivity(intent);
                }
            });

        }
    }

    @Override
    public int getItemCount()
    {
        // A null list is treated as empty.
        return infoList == null ? 0 : infoList.size();
    }

    /**
     * Holder whose four fields come from xUtils injection against the biao_dan_list layout.
     */
    class WyzxListViewHolder extends RecyclerView.ViewHolder
    {
        @ViewInject(R.id.biao_dan_title)
        TextView title;

        @ViewInject(R.id.biao_dan_time)
        TextView time;

        @ViewInject(R.id.biao_dan_progress)
        ImageView img;

        @ViewInject(R.id.wyzx_list_item_parent_layout)
        RelativeLayout parentLayout;
        
        public WyzxListViewHolder(View itemView)
        {
            super(itemView);
            // Binds the annotated fields to the views in itemView; onBindViewHolder needs this
            // done first.
            x.view().inject(this,itemView);
        }
    }
}
