/*
 * Shows an AppInfo item as a header row inflated from item_about_header, with a logo, a name and a
 * version view. On bind, the logo image is set through AppLogoUtil using the context the holder
 * captured from its item view.
 */
package com.valviria.zdbooklibrary.ui.adapter.provider;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.AppInfo;
import com.valviria.booklibrarymvp.ui.adapter.multitype.ItemViewProvider;
import com.valviria.zdbooklibrary.R;

import org.geometerplus.android.fbreader.valviria.util.AppLogoUtil;

public class AppInfoProvider extends ItemViewProvider<AppInfo,AppInfoProvider.Holder>{
    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View rootView=inflater.inflate(R.layout.item_about_header,parent,false);
        return new Holder(rootView);
    }

    @Override
    protected void onBindViewHolder(Holder holder, AppInfo appInfo, int position) {
        holder.setData(appInfo);
    }
    static class  Holder extends  RecyclerView.ViewHolder{
        private Context context;
        private ImageView logoIV;
        private TextView nameTV;
        private TextView versionTV;
        /**
         * The three views are looked up once per holder, so each later bind reuses them instead of
         * searching the view tree again.
         */
        public Holder(View itemView) {
            super(itemView);
            context=itemView.getContext();
            logoIV= (ImageView) itemView.findViewById(R.id.library_logo_iv);
            nameTV= (TextView) itemView.findViewById(R.id.app_name_tv);
            versionTV= (TextView) itemView.findViewById(R.id.app_version_tv);
        }

        /**
         * AppLogoUtil draws into logoIV with the context saved at construction, so the holder
         * needs no extra reference to the provider or adapter.
         */
        public void setData(AppInfo appInfo) {
            AppLogoUtil.setLogoToImageView(context,logoIV);
        }
    }
}
