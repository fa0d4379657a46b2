/*
 * First page of the hazard report form, with seven text fields that each re-run a check enabling
 * the next button only when all are non-empty. Clicking next copies the fields into the host
 * activity's form model and adds UploadSecondFragment into container_ll. On every resume, and
 * again after a background fetch of default values, loadInfo refills the fields: name, company and
 * phone always come from the login info, the rest from the activity's model. It assumes the host
 * is QueryHiddenDangerActivity and does nothing when it is another type or absent.
 */
package com.sh.tlzgh.module.hidden_danger

import android.graphics.Color
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.RelativeSizeSpan
import android.widget.Checkable
import android.widget.TextView
import com.sh.tlzgh.App
import com.sh.tlzgh.R
import com.sh.tlzgh.base.BaseFragmentImpl
import com.sh.tlzgh.network.Api
import com.sh.tlzgh.network.CustomExceptionHandler
import com.sh.tlzgh.network.HttpRepository
import com.sh.tlzgh.util.getContent
import com.sh.tlzgh.util.getLastClickTime
import com.sh.tlzgh.util.setLastClickTime
import kotlinx.android.synthetic.main.layout_hidden_danger_upload_first.*
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 *隐患填报 第一页
 */
class UploadFirstFragment : BaseFragmentImpl(), TextWatcher {

    override fun getContentRes(): Int = R.layout.layout_hidden_danger_upload_first
    override fun initData() {

    }

    override fun init() {
        // 前两个字之后的文字缩小
        val tv_cj = view!!.findViewById<TextView>(R.id.tv_cj)
        val builder = SpannableString(tv_cj.getContent())
        // Text from index 2 to the end is drawn at 60% size, so in a five-character label
        // characters 2 to 4 shrink.
        builder.setSpan(RelativeSizeSpan(0.6f), 2, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        tv_cj.setText(builder)
        et_name.addTextChangedListener(this)
        et_company.addTextChangedListener(this)
        et_cj.addTextChangedListener(this)
        et_bz.addTextChangedListener(this)
        et_zw.addTextChangedListener(this)
        et_tx_dz.addTextChangedListener(this)
        et_lx_dh.addTextChangedListener(this)

        //自动填充
        et_name.setText(App.getInstance().loginInfo.realname)
        et_company.setText(App.getInstance().loginInfo.company_name)
        et_lx_dh.setText(App.getInstance().loginInfo.mobile)
        btn_next.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // Clicks within 800 ms are dropped: with a last click at 1000 and a new one at 1500
            // the gap is 500 and nothing happens, while at 1900 the gap is 900 and saveInfo runs;
            // a Checkable button skips this limit.
            if (currentTimeMillis - btn_next.getLastClickTime() > 800 || btn_next is Checkable) {
                btn_next.setLastClickTime(currentTimeMillis)
                saveInfo()
            }
        }

        getNormalInfo()
    }

    internal fun saveInfo() {
        (activity as QueryHiddenDangerActivity?)?.let {
            var mformModel = it.formModel
            // A null model is replaced by a new one, so the entered values are still stored.
            if (mformModel == null) {
                mformModel = HiddenDangerFormModel()
            }
            mformModel.name = et_name.getContent()
            mformModel.company = et_company.getContent()
            mformModel.workShop = et_cj.getContent()
            mformModel.workTeam = et_bz.getContent()
            mformModel.post = et_zw.getContent()
            mformModel.address = et_tx_dz.getContent()
            mformModel.mobile = et_lx_dh.getContent()
            it.updateFormModel(mformModel)
            it.addFg(R.id.container_ll, UploadSecondFragment())
        }
    }

    override fun onResume() {
        super.onResume()
        loadInfo()
    }


    private fun loadInfo() {
        (activity as QueryHiddenDangerActivity?)?.let {
            val mformModel = it.formModel
            // Login values override whatever the model holds for name, company and phone.
            et_name.setText(App.getInstance().loginInfo.realname)
            et_company.setText(App.getInstance().loginInfo.company_name)
            et_lx_dh.setText(App.getInstance().loginInfo.mobile)
            // A missing model or field leaves the box empty, which keeps next disabled.
            et_cj.setText(mformModel?.workShop ?: "")
            et_bz.setText(mformModel?.workTeam ?: "")
            et_zw.setText(mformModel?.post ?: "")
            et_tx_dz.setText(mformModel?.address ?: "")

        }

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        check()
    }

    private fun check() {
        // The button starts grey and disabled; each early return leaves it that way, and only when
        // all seven fields have text does it turn red and become enabled.
        btn_next.setBackgroundColor(Color.parseColor("#CBCBCB"))
        btn_next.isEnabled = false
        if (et_name.getContent().isEmpty()) {
            return
        }
        if (et_company.getContent().isEmpty()) {
            return
        }
        if (et_cj.getContent().isEmpty()) {
            return
        }
        if (et_bz.getContent().isEmpty()) {
            return
        }
        if (et_zw.getContent().isEmpty()) {
            return
        }
        if (et_tx_dz.getContent().isEmpty()) {
            return
        }
        if (et_lx_dh.getContent().isEmpty()) {
            return
        }
        btn_next.setBackgroundColor(Color.parseColor("#F23D17"))
        btn_next.isEnabled = true
    }


    /**
     * Failures go to a handler with an empty callback, so a failed fetch leaves the form
     * unchanged.
     */
    private fun getNormalInfo() = launch(CustomExceptionHandler({})) {
        val model = withContext(io) { HttpRepository.getApiService(Api::class.java).getHiddenDangerNormalInfo() }

        model.data?.let {
            val mformModel = HiddenDangerFormModel()
            // Name, company and mobile are stored in the model, but loadInfo shows the login
            // values for those fields.
            mformModel.name = it.name
            mformModel.company = it.workUnit
            mformModel.workShop = it.workShop
            mformModel.workTeam = it.workTeam
            mformModel.address = it.address
            mformModel.mobile = it.mobile
            mformModel.post = it.job
            (activity as QueryHiddenDangerActivity?)?.let {
                // Replaces the activity's model as a whole, then loadInfo copies it into the
                // fields.
                it.updateFormModel(mformModel)
                loadInfo()
            }
        }
    }


    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

}
