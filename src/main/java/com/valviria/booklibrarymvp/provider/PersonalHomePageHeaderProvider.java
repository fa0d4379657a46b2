/*
 * Renders a User as a header row showing an avatar, loaded through ImageLoaderUtil with a circle
 * transform, and the user's nickname. The provider only inflates the layout and forwards each
 * bound User to its holder, which does the view updates.
 */
package com.valviria.booklibrarymvp.provider;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valviria.booklibrarymvp.R;
import com.valviria.booklibrarymvp.model.bean.User;
import com.valviria.booklibrarymvp.ui.adapter.multitype.ItemViewProvider;
import com.valviria.booklibrarymvp.ui.myview.GlideCircleTransform;
import com.valviria.booklibrarymvp.utils.ImageLoaderUtil;

public class PersonalHomePageHeaderProvider extends ItemViewProvider<User, PersonalHomePageHeaderProvider.ViewHolder> {

    /**
     * Stays 0 unless the int constructor sets it.
     */
    private int fragmentPageIndex = 0;

    public PersonalHomePageHeaderProvider() {
    }

    public PersonalHomePageHeaderProvider(int fragmentPageIndex) {
        this.fragmentPageIndex = fragmentPageIndex;
    }


    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_personal_homepage_header, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, User data, int position) {
        holder.setData(data);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView userHeaderIV;
        private TextView userNameTV;
        /**
         * Taken from the item view so each bind can build its GlideCircleTransform without a
         * Context being passed in.
         */
        private Context context;

        public ViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            userHeaderIV = (ImageView) itemView.findViewById(R.id.user_header_iv);
            userNameTV = (TextView) itemView.findViewById(R.id.user_name_tv);
        }

        /**
         * Overwrites both the image request and the name text on every bind, since a recycled
         * holder still holds whatever user it showed last.
         */
        public void setData(User user) {
            ImageLoaderUtil.HeaderImageLoader(userHeaderIV,user.getHeaderUrl(),new GlideCircleTransform(context));
            userNameTV.setText(user.nickName);
        }

     }

}
