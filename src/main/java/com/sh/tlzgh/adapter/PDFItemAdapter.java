/*
 * Binds each PDFInfoItem to one item_pdf_layout row of a RecyclerView, loading its cover image
 * through GlideUtils and showing its name as text.
 */
package com.sh.tlzgh.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sh.tlzgh.R;
import com.sh.tlzgh.data.PDFInfoItem;
import com.sh.tlzgh.util.GlideUtils;

import java.util.List;

public class PDFItemAdapter extends BaseQuickAdapter<PDFInfoItem, BaseViewHolder> {

    public PDFItemAdapter(List<PDFInfoItem> data) {
        super(R.layout.item_pdf_layout, data);
    }

    /**
     * BaseQuickAdapter calls this for each bound row. A null item skips every step, so the
     * recycled views keep showing the previous item.
     */
    @Override
    protected void convert(BaseViewHolder helper, PDFInfoItem item) {
        if(item!=null){
            ImageView imageView = (ImageView) helper.getView(R.id.item_show_pdf_iv);
            // An empty cover URL clears the recycled row's image (GlideUtils.load shows the placeholder).
            GlideUtils.load(imageView,item.getCoverUrl());
            helper.setText(R.id.item_show_pdf_tv,item.getName());
        }
    }
}
