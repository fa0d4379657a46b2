/*
 * Shows message items as rows of the item_old_message layout, with one Holder per row that looks
 * up the three text views once. onBindViewHolder fills a row and attaches a click listener. When
 * the item has an open address, the listener starts NewsActivity with that address plus the item's
 * code, title and image url as extras. Binding and counting share the items reference.
 * setMessageListItems swaps that reference but calls no notify method, so redrawing the list is
 * left to the caller.
 */
package com.sh.tlzgh.adapter.index;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sh.tlzgh.R;
import com.sh.tlzgh.base.NewsActivity;
import com.sh.tlzgh.model.MessageListItem;

import java.util.List;

/**
 * The member's messages: title, text and time, unread ones (status 0) in black, read ones grey.
 * A message that carries a page (openData) opens it in the news screen.
 */
public class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.Holder> {

    private final Context context;
    private List<MessageListItem> items;

    public MessageListAdapter(Context context, List<MessageListItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setMessageListItems(List<MessageListItem> items) {
        this.items = items;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_old_message, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The item is captured in a final local so the click listener opens the item the row was
        // last bound to; a rebind replaces the listener.
        final MessageListItem item = items.get(position);
        holder.title.setText(item.getTitle());
        holder.content.setText(item.getContent());
        holder.time.setText(item.getPublishTime());
        // Only status 0 gives black; every other value, including null-free ones like 1 or 2,
        // gives grey #999999.
        holder.title.setTextColor(item.getStatus() == 0 ? Color.BLACK : Color.parseColor("#999999"));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = item.getOpenData();
                // The literal text "null" counts as no address, so such a row ignores the click
                // just like an empty one.
                if (TextUtils.isEmpty(url) || "null".equals(url)) {
                    return;
                }
                Intent intent = new Intent(context, NewsActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("code", item.getCode());
                intent.putExtra("title", "消息");
                intent.putExtra("news_title", item.getTitle());
                intent.putExtra("img_url", item.getImgUrl());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never reached before a list is set.
        return items == null ? 0 : items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView content;
        final TextView time;

        Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.message_title);
            content = itemView.findViewById(R.id.message_content);
            time = itemView.findViewById(R.id.message_time);
        }
    }
}
