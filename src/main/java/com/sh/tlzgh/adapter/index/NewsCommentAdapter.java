/*
 * Binds a list of comments into RecyclerView rows inflated from comment_item. Each holder fills
 * its avatar, name, date and content fields through xUtils view injection. onBindViewHolder then
 * copies the comment at that position into those views and loads the avatar from its URL. setItems
 * only replaces the list and starts no refresh, so the caller has to notify the adapter before
 * rows change.
 */
package com.sh.tlzgh.adapter.index;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.tlzgh.R;
import com.sh.tlzgh.model.CommentItem;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class NewsCommentAdapter extends RecyclerView.Adapter<NewsCommentAdapter.CommentViewHolder>
{
	private List<CommentItem> items;
	private Context mContext;
	
	public NewsCommentAdapter(Context mContext, List<CommentItem> items)
	{
		this.mContext = mContext;
		this.items = items;
	}
	
	public void setItems(List<CommentItem> items)
	{
		this.items = items;
	}
	
	@Override
	public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		// Passing the parent with false lets the row use the RecyclerView's layout params, while
		// the RecyclerView itself attaches the row later.
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_item, parent, false);
		return new CommentViewHolder(v);
	}

	@Override
	public void onBindViewHolder(CommentViewHolder holder, int position)
	{
		CommentItem item = items.get(position);
		// The avatar is loaded by URL through xUtils, and the call returns before the image
		// arrives.
		x.image().bind(holder.userImg, item.getUserImgUrl());
		holder.userName.setText(item.getUserName());
		holder.commentDate.setText(item.getCommentDate());
		holder.commentContent.setText(item.getCommentContent());
	}

	@Override
	public int getItemCount()
	{
		return items == null ? 0 : items.size();
	}
	
	class CommentViewHolder extends RecyclerView.ViewHolder
	{
		@ViewInject(R.id.civ_mini_image)
		private ImageView userImg;			//用户头像
		
		@ViewInject(R.id.tv_comm_name)
		private TextView userName;			//用户姓名
		
		@ViewInject(R.id.tv_comm_time)
		private TextView commentDate;		//评论日期
		
		/**
		 * Holds the comment text, filled from getCommentContent on each bind.
		 */
		@ViewInject(R.id.tv_comm_content)
		private TextView commentContent;
		
		public CommentViewHolder(View itemView)
		{
			super(itemView);
			// Fills the @ViewInject fields from itemView; onBindViewHolder relies on this having
			// run, or its set calls hit null fields.
			x.view().inject(this, itemView);
		}
	}
}
