/*
 * Binds the profile header row from a User: avatar, name line, a new-message marker and two tap
 * targets. Neither tap is handled here; both are posted on the default EventBus as MeEvent
 * objects. The header area sends the row position, and the message area sends the fixed value 101
 * through the same single-int constructor.
 */
package com.valviria.zdbooklibrary.ui.adapter.provider;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.User;
import com.valviria.booklibrarymvp.ui.adapter.multitype.ItemViewProvider;
import com.valviria.booklibrarymvp.ui.myview.GlideCircleTransform;
import com.valviria.booklibrarymvp.utils.ImageLoaderUtil;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.ui.event.MeEvent;

import org.greenrobot.eventbus.EventBus;

public class MeTitleProvider extends ItemViewProvider<User, MeTitleProvider.Holder> {
    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup root) {
        final View view = inflater.inflate(R.layout.item_me_title, root, false);
        return new Holder(view);
    }

    @Override
    protected void onBindViewHolder(Holder holder, User user, int position) {
        holder.setData(user, position);
    }

    static class Holder extends RecyclerView.ViewHolder {

        private LinearLayout meTitleLL;
        private ImageView headerIV;
        private TextView nameTV;
        private TextView cardTV;

        private View message_remind_vv;

        private LinearLayout message_container_ll;

        public Holder(View itemView) {
            super(itemView);

            meTitleLL = (LinearLayout) itemView.findViewById(R.id.me_title_ll);
            headerIV = (ImageView) itemView.findViewById(R.id.header_iv);
            nameTV = (TextView) itemView.findViewById(R.id.name_tv);
            cardTV = (TextView) itemView.findViewById(R.id.library_card_tv);
            message_remind_vv = itemView.findViewById(R.id.message_remind_vv);
            message_container_ll = (LinearLayout) itemView.findViewById(R.id.message_container_ll);
        }

        public void setData(User user, final int position) {
            Log.d("header", "read header:" + user.getHeaderUrl());
            // A null or empty header URL falls back to the bundled drawable. Otherwise the image
            // is loaded through ImageLoaderUtil with a GlideCircleTransform, so it is cropped to a
            // circle.
            if (user.getHeaderUrl() != null && !user.getHeaderUrl().isEmpty()) {
                ImageLoaderUtil.ImageLoader(headerIV, user.getHeaderUrl(), new GlideCircleTransform(headerIV.getContext()));
            } else {
                headerIV.setImageResource(R.drawable.honor_tx_118x118);
            }

            // The nickname gets a fixed suffix, and the library-card line is hidden on every bind
            // regardless of the user's data.
            nameTV.setText(user.nickName + "的主页");
            cardTV.setVisibility(View.GONE);

            meTitleLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new MeEvent(position));
                }
            });
            // The marker appears only for a positive NewMessageCount; zero or a negative count
            // hides it. Both branches set visibility because the holder is reused across binds.
            if (user.NewMessageCount > 0) {
                message_remind_vv.setVisibility(View.VISIBLE);
            } else {
                message_remind_vv.setVisibility(View.GONE);
            }

            // This tap posts 101 instead of the position. Since both taps use the single-int
            // MeEvent constructor, subscribers distinguish them by that value alone.
            message_container_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new MeEvent(101));
                }
            });

        }

    }
}
