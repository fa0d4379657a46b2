/*
 * Binds each hidden-danger row. The status TextView gets a background and a label, both chosen
 * from the item's status code. The title and the prefixed time go into their own views.
 */
package com.sh.tlzgh.module.hidden_danger

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sh.tlzgh.R

class HiddenDangerListAdapter(list: MutableList<HiddenDangerListModel>) :
    BaseQuickAdapter<HiddenDangerListModel, BaseViewHolder>(
        R.layout.layout_hidden_danger_list_item,
        list
    ) {
    override fun convert(helper: BaseViewHolder?, item: HiddenDangerListModel?) {
        if (helper != null && item != null) {
            val view = helper.getView<TextView>(R.id.item_status)
            // Codes 3 and 4 share one background, and any unrecognised code reuses the background
            // of code 0.
            val bgDrawRes = when (item.status) {
                "0" -> R.drawable.hidden_danger_wsl
                "1" -> R.drawable.hidden_danger_yzl
                "2" -> R.drawable.hidden_danger_wzl
                "3" -> R.drawable.hidden_danger_slz
                "4" -> R.drawable.hidden_danger_slz
                else -> R.drawable.hidden_danger_wsl
            }
            view.setBackgroundResource(bgDrawRes)

            // Here an unrecognised code gets its own fallback label, unlike the background, which
            // falls back to code 0's.
            val statusName = when (item.status) {
                "0" -> "申报"
                "1" -> "已治理"
                "2" -> "未治理"
                "3" -> "已上报"
                "4" -> "正在治理"
                else -> "未受理"
            }
            view.text = statusName

            helper.setText(R.id.item_title, item.title).setText(R.id.item_time, "时间：" + item.time)
        }
    }

}
