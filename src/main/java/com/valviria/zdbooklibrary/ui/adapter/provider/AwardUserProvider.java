/*
 * Binds each User to a list row showing a circular avatar, a nickname and a card number. The
 * holder finds its three views once, and setData fills all of them on every bind, so a recycled
 * row is fully overwritten with the new user's data.
 */
package com.valviria.zdbooklibrary.ui.adapter.provider;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.User;
import com.valviria.booklibrarymvp.ui.adapter.multitype.ItemViewProvider;
import com.valviria.booklibrarymvp.ui.myview.GlideCircleTransform;
import com.valviria.booklibrarymvp.utils.ImageLoaderUtil;
import com.valviria.zdbooklibrary.R;

public class AwardUserProvider extends ItemViewProvider<User, AwardUserProvider.Holder> {
    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.item_award_user_list, parent, false);
        return new Holder(rootView);
    }

    @Override
    protected void onBindViewHolder(Holder holder, User user, int position) {
        holder.setData(user);
    }

    static class Holder extends RecyclerView.ViewHolder {
        private ImageView headerImageView;
        private TextView nameTextView;
        private TextView cardNumTextView;

        public Holder(View itemView) {
            super(itemView);
            headerImageView = (ImageView) itemView.findViewById(R.id.header_iv);
            nameTextView = (TextView) itemView.findViewById(R.id.name_tv);
            cardNumTextView = (TextView) itemView.findViewById(R.id.card_num_tv);
        }

        /**
         * The avatar URL from getHeaderUrl is loaded with a GlideCircleTransform built from the
         * image view's own context, which crops it to a circle. The card line is a fixed label
         * followed by cardNo.
         */
        public void setData(User user) {
           ImageLoaderUtil.ImageLoader(headerImageView,user.getHeaderUrl(),new GlideCircleTransform(headerImageView.getContext()));
           nameTextView.setText(user.nickName);
           cardNumTextView.setText("读者卡号"+user.cardNo);
        }


    }
}
