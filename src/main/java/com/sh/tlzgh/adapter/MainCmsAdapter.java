/*
 * Feeds a sectioned list. Header rows put item.header into home_index_item_header, and content
 * rows draw item.t into cms_item_layout through ViewConfigUtils.initShowCmsItem, the same row
 * drawing the plain article adapter uses.
 */
package com.sh.tlzgh.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sh.tlzgh.R;
import com.sh.tlzgh.data.AllCmsInfo;
import com.sh.tlzgh.data.MainSectionItem;
import com.sh.tlzgh.view.ViewConfigUtils;

import java.util.List;

public class MainCmsAdapter extends BaseSectionQuickAdapter<MainSectionItem, BaseViewHolder> {
    private Context adapterContext;

    public MainCmsAdapter(Context mContext, List<MainSectionItem> listItem) {
        super(R.layout.cms_item_layout, R.layout.home_index_item_header, listItem);
        adapterContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, MainSectionItem item) {

        AllCmsInfo cmsItem = item.t;
        // A fresh ViewConfigUtils is made each time a content row is bound.
        ViewConfigUtils viewConfigUtils = new ViewConfigUtils();
        viewConfigUtils.initShowCmsItem(adapterContext, helper, cmsItem);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, MainSectionItem item) {
        helper.setText(R.id.header, item.header);
    }
}
