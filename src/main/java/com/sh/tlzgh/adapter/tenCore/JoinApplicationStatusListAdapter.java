/*
 * Shows audit status entries as rows with message, status and time. The first row is drawn in one
 * fixed color, and every other row uses the text colors its layout gave it. Each holder records
 * those layout colors when it is created, so a recycled holder that once showed row 0 can be put
 * back. setItems swaps the list without notifying the adapter.
 */
package com.sh.tlzgh.adapter.tenCore;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sh.tlzgh.R;
import com.sh.tlzgh.model.AuditStatusInfo;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class JoinApplicationStatusListAdapter extends RecyclerView.Adapter<JoinApplicationStatusListAdapter.StatusViewHolder>
{
	private Context mContext;
	private List<AuditStatusInfo> items;
	
	public JoinApplicationStatusListAdapter(Context mContext, List<AuditStatusInfo> items)
	{
		this.mContext = mContext;
		this.items = items;
	}
	
	public void setItems(List<AuditStatusInfo> infoList)
	{
		this.items = infoList;
	}
	
	@Override
	public StatusViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		// Inflated with no root, so the RecyclerView supplies default layout params when the row
		// is attached.
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.join_application_status_list_item, null);
		StatusViewHolder viewHolder = new StatusViewHolder(v);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(StatusViewHolder holder, int position)
	{
		AuditStatusInfo statusInfo = items.get(position);
		// Only position 0 gets the fixed color. The else branch is required because holders are
		// recycled; without it, a holder that showed row 0 would keep the highlight at a later
		// position.
		if(position == 0)
		{
			holder.content.setTextColor(Color.parseColor("#a41212"));
			holder.type.setTextColor(Color.parseColor("#a41212"));
			holder.time.setTextColor(Color.parseColor("#a41212"));
		}
		else
		{
			holder.content.setTextColor(holder.contentColors);
			holder.type.setTextColor(holder.typeColors);
			holder.time.setTextColor(holder.timeColors);
		}
		holder.content.setText(statusInfo.getMsg());
		holder.type.setText(statusInfo.getStatus());
		holder.time.setText(statusInfo.getTime());
	}

	@Override
	public int getItemCount()
	{
		return items == null ? 0 : items.size();
	}
	
	class StatusViewHolder extends RecyclerView.ViewHolder
	{
		@ViewInject(R.id.join_application_status_list_item_content)
		public TextView content;
		
		@ViewInject(R.id.join_application_status_list_item_type)
		public TextView type;
		
		@ViewInject(R.id.join_application_status_list_item_time)
		public TextView time;
		
		/**
		 * These colors come from the freshly inflated layout and are used to undo the row-0
		 * highlight.
		 */
		private ColorStateList contentColors;
		private ColorStateList typeColors;
		private ColorStateList timeColors;
		
		public StatusViewHolder(View itemView)
		{
			super(itemView);
			x.view().inject(this, itemView);
			// Read right after injection, while the views still hold the layout's colors and
			// before any bind has changed them.
			contentColors = content.getTextColors();
			typeColors = type.getTextColors();
			timeColors = time.getTextColors();
		}
	}
}
