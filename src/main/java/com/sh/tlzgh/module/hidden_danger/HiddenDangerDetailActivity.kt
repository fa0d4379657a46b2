/*
 * Shows one hidden-danger record on a detail screen. The record arrives as a serialized extra:
 * start stores it under "model", and initData reads it back before calling loadData. loadData
 * writes each field into its view, mostly as a labelled row. It turns the status code into text
 * and shows or hides the remarks and reason rows. The remaining overrides give the base activity
 * the layout, the title-bar style and the back button.
 */
package com.sh.tlzgh.module.hidden_danger

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View

import com.sh.tlzgh.R
import com.sh.tlzgh.base.BaseActivityImpl
import com.sh.tlzgh.util.getContent

import kotlinx.android.synthetic.main.layout_hidden_danger_detail.*

//隐患信息详情
class HiddenDangerDetailActivity : BaseActivityImpl() {

    private lateinit var detailModel: HiddenDangerDetailModel

    companion object {
        /**
         * The "model" key must match the one read in initData, and the model must stay
         * Serializable to fit in the extra.
         */
        fun start(context: Context, m: HiddenDangerDetailModel) {
            val intent = Intent(context, HiddenDangerDetailActivity::class.java)
            intent.putExtra("model", m)
            context.startActivity(intent)
        }
    }


    override fun initData() {
        // An intent without this extra, or with another type under the key, makes this cast throw.
        detailModel = intent.getSerializableExtra("model") as HiddenDangerDetailModel
        loadData()
    }

    private fun loadData() {
        // Each labelled row is the view's getContent() result followed by the field value; the
        // content text below takes the raw value with no prefix.
        tv_detail_company.text = tv_detail_company.getContent() + detailModel.workUnit
        tv_detail_cj.text = tv_detail_cj.getContent() + detailModel.workShop
        tv_detail_bz.text = tv_detail_bz.getContent() + detailModel.workTeam
        tv_detail_zw.text = tv_detail_zw.getContent() + detailModel.job
        tv_detail_phone.text = tv_detail_phone.getContent() + detailModel.mobile
        tv_detail_address.text = tv_detail_address.getContent() + detailModel.address
        tv_detail_content_desc.text = detailModel.hiddenDangerContent
        // Codes "1" to "4" map to their own labels, and any other value falls to the else label,
        // so "5" shows 申报.
        tv_detail_status.text = tv_detail_status.getContent() +
                when (detailModel.status) {
                    "1" -> "已治理"
                    "2" -> "未治理"
                    "3" -> "已上报"
                    "4" -> "正在治理"
                    else -> "申报"
                }
        tv_detail_opinion.text = tv_detail_opinion.getContent() + detailModel.opinionContent
        tv_detail_reason.text = tv_detail_reason.getContent() + detailModel.reason
        // The remarks row is hidden when remarks are null or empty, but its text is still set.
        tv_detail_mark.visibility = if (detailModel.remarks.isNullOrEmpty()) View.GONE else View.VISIBLE
        tv_detail_mark.text = detailModel.remarks
        detail_title.text = detailModel.hiddenDangerTitle
        tv_person.text = tv_person.getContent() + detailModel.name
        tv_time.text = tv_time.getContent() + detailModel.uploadTime

        // The reason row and its companion view6 show only for status "3" or "2"; for example,
        // status "1" hides both.
        if (detailModel.status == "3" || detailModel.status == "2") {
            tv_detail_reason.visibility = View.VISIBLE
            view6.visibility = View.VISIBLE
        } else {
            tv_detail_reason.visibility = View.GONE
            view6.visibility = View.GONE
        }
    }

    override fun isShowBack(): Boolean = true

    override fun init() {
        // Gives a white title bar with dark text and a black back icon.
        setTitleBackground("#ffffff")
        setTitle("隐患信息")
        setBackImgRes(R.mipmap.back_black)
        setTitleTextColor(Color.parseColor("#333333"))
    }

    override fun getContentRes(): Int = R.layout.layout_hidden_danger_detail
}
