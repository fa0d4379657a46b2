/*
 * Binds one User into a ranking row. Ranks 1 to 3 show a medal image, and the avatar is loaded
 * with a circle crop. The row also shows the nickname and the reading time as minutes under an
 * hour or as rounded hours otherwise.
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

import java.math.BigDecimal;

public class UserRankProvider extends ItemViewProvider<User, UserRankProvider.Holder> {
    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_user_rank, parent, false);
        return new Holder(root);
    }

    @Override
    protected void onBindViewHolder(Holder holder, User user, int position){
        holder.setData(user);
    }

    static class Holder extends RecyclerView.ViewHolder{
        private ImageView rank_iv, headerIv;
        private TextView userNameTv, readTimeTv;

        public Holder(View itemView) {
            super(itemView);

            rank_iv = itemView.findViewById(R.id.rank_iv);
            headerIv = itemView.findViewById(R.id.user_header_iv);
            userNameTv = itemView.findViewById(R.id.user_name_tv);
            readTimeTv = itemView.findViewById(R.id.read_time_tv);
        }

        public void setData(User user) {
            // Ranks 1, 2 and 3 show bd_01, bd_02 and bd_03. Ranks above 3, and ranks of 0 or
            // below, leave the icon INVISIBLE, which still reserves its space in the layout.
            if (user.rankIndex > 0) {
                rank_iv.setVisibility(View.VISIBLE);
                if (user.rankIndex > 3) {
                    rank_iv.setVisibility(View.INVISIBLE);
                } else if (user.rankIndex == 1) {
                    rank_iv.setImageResource(R.drawable.bd_01);
                } else if (user.rankIndex == 2) {
                    rank_iv.setImageResource(R.drawable.bd_02);

                } else if (user.rankIndex == 3) {
                    rank_iv.setImageResource(R.drawable.bd_03);

                }
            } else {
                rank_iv.setVisibility(View.INVISIBLE);
            }
            // A null or empty URL skips the image load and clears the avatar.
            if (user.getHeaderUrl() != null && user.getHeaderUrl().length() > 0) {
                ImageLoaderUtil.ImageLoader(headerIv, user.getHeaderUrl(), new GlideCircleTransform(headerIv.getContext()));
            } else {
                // Without this, a recycled holder would keep the previous user's avatar.
                headerIv.setImageDrawable(null);
            }

            userNameTv.setText(user.nickName);
            int readTime = user.readTime;
            // readTime counts minutes, so 45 shows as "45分钟".
            if (readTime < 60) {
                readTimeTv.setText(readTime + "分钟");
            } else {
                // For example, 95 minutes becomes 1.5833334f. Building the BigDecimal from the
                // float's string rounds those printed digits HALF_UP to one decimal, which gives
                // "1.6小时". The scale is always 1, so 120 shows as "2.0小时".
                float readHours = ((float) user.readTime) / 60.0f;
                BigDecimal b = new BigDecimal(readHours + "");
                b = b.setScale(1, BigDecimal.ROUND_HALF_UP);
                readTimeTv.setText(b + "小时");
            }
        }
    }
}
