/*
 * Binds each AllCmsInfo to a cms_item_layout row by handing the holder and item to
 * ViewConfigUtils.initShowCmsItem. One ViewConfigUtils instance is created in the constructor and
 * reused for every row, along with the context passed in.
 */
package com.sh.tlzgh.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sh.tlzgh.R;
import com.sh.tlzgh.data.AllCmsInfo;
import com.sh.tlzgh.view.ViewConfigUtils;

import java.util.List;

/**
 * 显示文章列表
 *
 */
public class AllCmsAdapter extends BaseQuickAdapter<AllCmsInfo, BaseViewHolder> {

    private Context adapterContext;
    private ViewConfigUtils viewConfigUtils;

    public AllCmsAdapter(Context context, List<AllCmsInfo> data) {
        super(R.layout.cms_item_layout, data);
        this.adapterContext = context;
        viewConfigUtils = new ViewConfigUtils();
    }

    @Override
    protected void convert(BaseViewHolder holder, AllCmsInfo item) {
        viewConfigUtils.initShowCmsItem(adapterContext, holder, item);
    }
}
