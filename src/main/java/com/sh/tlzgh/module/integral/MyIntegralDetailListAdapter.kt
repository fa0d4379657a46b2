/*
 * Binds MyIntegralDetailItem rows to the history layout, showing the point count with a smaller
 * unit suffix next to the task title and time.
 */
package com.sh.tlzgh.module.integral

import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.utils.DensityUtil
import com.sh.tlzgh.R

class MyIntegralDetailListAdapter(list: List<MyIntegralDetailItem>) :
    BaseQuickAdapter<MyIntegralDetailItem, BaseViewHolder>(R.layout.layout_my_integral_detail_item, list) {
    override fun convert(holder: BaseViewHolder?, item: MyIntegralDetailItem?) {
        if (holder == null || item == null) {
            return
        }
        val pointsDesc = "${item.count} 分"
        val span = SpannableString(pointsDesc)
        // The size is given in sp and converted to pixels with the adapter's mContext, because
        // AbsoluteSizeSpan with one argument takes pixels.
        val sizeSpan = AbsoluteSizeSpan(DensityUtil.sp2px(mContext, 12f))
        // The span covers only the last character, the unit; for count 5 the text "5 分" has length
        // 3, so the range is [2, 3) and the number keeps the view's own size.
        span.setSpan(sizeSpan, pointsDesc.length - 1, pointsDesc.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        holder
            .setText(R.id.item_desc, span)
            .setText(R.id.item_title, item.title)
            .setText(R.id.item_time, if (item.time == null) "" else item.time)
    }
}
