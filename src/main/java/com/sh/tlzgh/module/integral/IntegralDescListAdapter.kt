/*
 * Binds IntegralDescItem rows to the task list layout by filling a progress bar, the title, the
 * content and a score line, then styling one status view from the completion flag.
 */
package com.sh.tlzgh.module.integral

import android.graphics.Color
import android.widget.ProgressBar

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sh.tlzgh.R

class IntegralDescListAdapter(
    list: List<IntegralDescItem>
) : BaseQuickAdapter<IntegralDescItem, BaseViewHolder>(R.layout.layout_integral_item, list) {
    override fun convert(holder: BaseViewHolder?, item: IntegralDescItem?) {
        if (holder == null || item == null) {
            return
        }
        holder.getView<ProgressBar>(R.id.item_pb).apply {
            max = 100
            // The bar runs from 0 to 100 and percentage is scaled by 100 and then truncated by
            // toInt(), so 0.5 gives 50 and any fraction of a point is dropped.
            progress = (item.percentage * 100).toInt()
        }
        holder.setText(R.id.item_title, item.title)
            .setText(R.id.item_content, item.content)
            .setText(
                R.id.item_desc,
                if (item.all == 0) {
                    "已获取${item.current}分"
                } else {
                    "已获取${item.current}分/每日限${item.all}分"
                }
            )
            .setTextColor(R.id.item_status, Color.parseColor(if (item.isComplete) "#BFB8B8" else "#FF4D15"))
            .setText(R.id.item_status, if (item.isComplete) "已完成" else "去看看")
            .setBackgroundRes(
                R.id.item_status,
                if (item.isComplete) R.drawable.integral_item_btn_bg_success else R.drawable.integral_item_btn_bg_normal
            )
    }
}
