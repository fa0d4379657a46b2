/*
 * Draws one day per row as a vertical bar whose height is set by that day's fraction. A row with
 * no time1 gets plain styling. Otherwise the row swaps its date label for a today marker when
 * time1 equals today's date, and uses isSelect to pick highlighted or muted styling and the score
 * text.
 */
package com.sh.tlzgh.module.integral

import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.utils.DensityUtil
import com.sh.tlzgh.R

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MyIntegralDetailTopListAdapter(
    list: List<MyIntegralDetailTopItem>
) : BaseQuickAdapter<MyIntegralDetailTopItem, BaseViewHolder>(R.layout.layout_my_integral_detail_top_item, list) {

    /**
     * Gives today's date in the same yyyy-MM-dd form that time1 must use for the today check to
     * match.
     */
    private val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
    var list: List<MyIntegralDetailTopItem> = list

    override fun convert(holder: BaseViewHolder?, item: MyIntegralDetailTopItem?) {
        if (holder == null || item == null) {
            return
        }

        holder.setText(R.id.item_time, item.time)

        val progressTv = holder.getView<TextView>(R.id.item_content).apply {
            if (item.current == 0f) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                // Height in pixels is current times 210dp, so with current 0.5 on a 2x screen that
                // is 0.5 × 420 = 210 px; a current of exactly 0 hides the bar instead.
                layoutParams.height = (item.current * DensityUtil.dip2px(mContext, 210f)).toInt()
            }
        }

        // Without time1, the row is reset to its plain state instead of the today check and
        // selection styling below.
        if (item.time1.isEmpty()) {
            // Every property the other branches change is reset here, so a recycled view keeps no
            // today marker, highlight or score from the row it showed before.
            holder.setVisible(R.id.item_time, true)
                .setVisible(R.id.item_current_day, false)
            holder.itemView.setBackgroundColor(Color.WHITE)
            progressTv.setBackgroundResource(R.drawable.my_integral_detail_top_item_bg_old)
            holder.getView<TextView>(R.id.item_integral_count).apply {
                setTextColor(Color.parseColor("#CCCCCC"))
                textSize = 12f
                text = ""
            }
            return
        }

        val countTv = holder.getView<TextView>(R.id.item_integral_count)

        // Today's date is read again on every bind, so rows still match the correct day after
        // midnight; time1 must match this string exactly.
        val today = sdf.format(Date())
        if (item.time1 == today) {
            holder.setVisible(R.id.item_time, false)
                .setVisible(R.id.item_current_day, true)
        } else {
            holder.setVisible(R.id.item_time, true)
                .setVisible(R.id.item_current_day, false)
                .setText(R.id.item_time, item.time)
        }

        // Both branches set the row background, the bar drawable, and the colour, size and text of
        // the count view, so recycled views never keep the other state.
        if (item.isSelect) {
            holder.itemView.setBackgroundColor(Color.parseColor("#FCF2F1"))
            progressTv.setBackgroundResource(R.drawable.my_integral_detail_top_item_bg)
            countTv.setTextColor(Color.parseColor("#E94230"))
            countTv.textSize = 14f
            countTv.text = "${item.integralCount}分"
        } else {
            holder.itemView.setBackgroundColor(Color.WHITE)
            progressTv.setBackgroundResource(R.drawable.my_integral_detail_top_item_bg_old)
            countTv.setTextColor(Color.parseColor("#CCCCCC"))
            countTv.textSize = 12f
            countTv.text = "${item.integralCount}分"
        }
    }
}
