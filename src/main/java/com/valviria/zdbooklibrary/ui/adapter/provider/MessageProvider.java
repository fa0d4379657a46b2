/*
 * Renders a ZdMessage as a list row with a title, an unread marker, a formatted time and a content
 * preview. Taps are not handled locally. Each row posts a ClickMessageItemEvent with its adapter
 * position on the default EventBus, and the subscriber looks up the message in its own list.
 */
package com.valviria.zdbooklibrary.ui.adapter.provider;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.ZdMessage;
import com.valviria.booklibrarymvp.ui.adapter.multitype.ItemViewProvider;
import com.valviria.booklibrarymvp.utils.TimeUtil;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.ui.event.ClickMessageItemEvent;

import org.greenrobot.eventbus.EventBus;

public class MessageProvider extends ItemViewProvider<ZdMessage, MessageProvider.Holder> {
    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup root) {
        final View view = inflater.inflate(R.layout.item_zd_message, root, false);
        return new Holder(view);
    }

    @Override
    protected void onBindViewHolder(Holder holder, ZdMessage message, int position) {
        holder.setData(message, position);
    }

    static class Holder extends RecyclerView.ViewHolder {

        //上下文
        private Context context;
        //标题
        private TextView message_title_tv;
        //未读标志
        private TextView unread_remind_tv;
        //时间
        private TextView message_time_tv;
        //内容
        private TextView message_content_tv;
        //item布局
        private View itemView;

        public Holder(View itemView) {
            super(itemView);

            context = itemView.getContext();

            message_title_tv = (TextView) itemView.findViewById(R.id.message_title_tv);
            unread_remind_tv = (TextView) itemView.findViewById(R.id.unread_remind_tv);
            message_time_tv = (TextView) itemView.findViewById(R.id.message_time_tv);
            message_content_tv = (TextView) itemView.findViewById(R.id.message_content_tv);

            this.itemView = itemView;
        }

        public void setData(ZdMessage zdMessage, final int position) {
            message_title_tv.setText(zdMessage.MsgTitle);
            // Only a HasRead value of 1 hides the unread marker; 0 or any other value shows it.
            // Both branches are set because recycled holders keep the previous row's visibility.
            if (zdMessage.HasRead == 1) {
                unread_remind_tv.setVisibility(View.GONE);
            } else {
                unread_remind_tv.setVisibility(View.VISIBLE);
            }
            // MsgTime is formatted by TimeUtil.DateToString5, the same formatter the read-voice
            // rows use for production time.
            message_time_tv.setText(TimeUtil.DateToString5(zdMessage.MsgTime));
            message_content_tv.setText(zdMessage.MsgContent);

            // A new listener is set on every bind and captures the position of the item just
            // bound, so a recycled view never reports its earlier row.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new ClickMessageItemEvent(position));
                }
            });
        }

    }
}
