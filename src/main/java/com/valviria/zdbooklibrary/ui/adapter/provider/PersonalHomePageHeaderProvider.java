/*
 * Binds a User into the header row of a personal home page. The avatar is loaded through
 * ImageLoaderUtil.HeaderImageLoader with a circular crop, and the nickname is shown as text.
 * onBindViewHolder passes only the item to ViewHolder.setData; the position is not used.
 */
package com.valviria.zdbooklibrary.ui.adapter.provider;

import android.content.Context;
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

public class PersonalHomePageHeaderProvider extends ItemViewProvider<User,PersonalHomePageHeaderProvider.ViewHolder> {

    private int fragmentPageIndex = 0;
    public PersonalHomePageHeaderProvider(){
    }

    public PersonalHomePageHeaderProvider(int fragmentPageIndex){
        this.fragmentPageIndex = fragmentPageIndex;
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup root) {
        View root_view = inflater.inflate(R.layout.item_personal_homepage_header,root,false);
        return new ViewHolder(root_view);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, User item, int position) {
        holder.setData(item);
    }

    static class ViewHolder extends RecyclerView.ViewHolder{

        private ImageView userHeaderIV;
        private TextView userNameTV;
        /**
         * Taken from the item view once at construction and reused for the circle transform on
         * every bind.
         */
        private Context context;

        public ViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            userHeaderIV = (ImageView)itemView.findViewById(R.id.user_header_iv);
            userNameTV = (TextView)itemView.findViewById(R.id.user_name_tv);
        }

        public void setData(User user){
            // A new GlideCircleTransform is built on each bind, and the image address comes from
            // getHeaderUrl rather than a raw field.
            ImageLoaderUtil.HeaderImageLoader(userHeaderIV, user.getHeaderUrl(), new GlideCircleTransform(context));
            userNameTV.setText(user.nickName);
        }
    }
}
