/*
 * Shows one ZdMessage in full: the body text as stored, and the footer text with escaped line
 * breaks turned into real ones. The row has no click handling.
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
import com.valviria.zdbooklibrary.R;

public class MessageDetailProvider extends ItemViewProvider<ZdMessage, MessageDetailProvider.Holder> {
    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup root) {
        final View view = inflater.inflate(R.layout.zd_message_detail, root, false);
        return new Holder(view);
    }

    @Override
    protected void onBindViewHolder(Holder holder, ZdMessage zdMessage, int position) {
        // The Holder keeps no state across binds beyond its view references, so each bind fully
        // overwrites both text views.
        holder.setData(zdMessage, position);
    }

    static class Holder extends RecyclerView.ViewHolder {

        private Context context;

        //消息详情正文
        private TextView message_content;
        //消息末尾
        private TextView message_foot;

        public Holder(View view) {
            super(view);
            context = view.getContext();
            message_foot = (TextView) view.findViewById(R.id.message_foot);
            message_content = (TextView) view.findViewById(R.id.message_content);
        }

        public void setData(ZdMessage zdMessage, int position) {
            //消息正文
            message_content.setText(zdMessage.MsgContent);
            //消息末尾
            String foot = zdMessage.MsgFoot.replace("\\n", "\n");
            // foot has each literal two-character sequence of backslash and n replaced by a real
            // newline, so a stored footer like line1\nline2 displays on two lines.
            message_foot.setText(foot);
        }

    }
}
