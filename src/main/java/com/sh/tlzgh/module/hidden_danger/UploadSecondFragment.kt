/*
 * Collects a hidden-danger title and content, shows today's date, and uploads them together with
 * the other fields already stored on the activity's formModel. Typing in either field refreshes
 * the character counter and re-runs check, which enables the next button only when both fields
 * have text. A throttled click copies the fields into the shared formModel and launches the upload
 * coroutine. When the request returns, it posts a refresh event, toasts the server message and
 * asks the activity to changeSelect(1) and removeFg.
 */
package com.sh.tlzgh.module.hidden_danger

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.widget.Checkable
import android.widget.EditText
import android.widget.TextView
import com.sh.tlzgh.R
import com.sh.tlzgh.base.BaseFragmentImpl
import com.sh.tlzgh.base.toast
import com.sh.tlzgh.model.EventType
import com.sh.tlzgh.network.Api
import com.sh.tlzgh.network.CustomExceptionHandler
import com.sh.tlzgh.network.HttpRepository
import com.sh.tlzgh.util.MyConstant
import com.sh.tlzgh.util.getContent
import com.sh.tlzgh.util.lastClickTime
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

class UploadSecondFragment : BaseFragmentImpl(), TextWatcher {

    override fun getContentRes(): Int {
        return R.layout.layout_upload_hidden_danger_second
    }

    override fun init() {
        view!!.findViewById<EditText>(R.id.et_title).addTextChangedListener(this)
        view!!.findViewById<EditText>(R.id.et_content).addTextChangedListener(this)
        // The pattern is year年month月day日 for the current day; saveInfo reads this text back into
        // m.time.
        view!!.findViewById<TextView>(R.id.tv_time).text = SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(Date())
        val btnNext = view!!.findViewById<TextView>(R.id.btn_next)
        // ignore repeated clicks within 800 ms
        btnNext.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - btnNext.lastClickTime > 800L || btnNext is Checkable) {
                btnNext.lastClickTime = currentTimeMillis
                saveInfo()
            }
        }
    }

    fun saveInfo() {
        activity?.run {
            this as QueryHiddenDangerActivity
            // If the activity has no formModel, nothing is saved or uploaded.
            val m = formModel ?: return
            m.hiddenDangerTitle = view!!.findViewById<EditText>(R.id.et_title).getContent()
            m.hiddenDangerContent = view!!.findViewById<EditText>(R.id.et_content).getContent()
            m.time = view!!.findViewById<TextView>(R.id.tv_time).getContent()
            uploadHiddenDanger(m)
        }
    }

    /**
     * Errors thrown in the block go to this handler, which hides the loading indicator shown below
     * and toasts the error's msg.
     */
    private fun uploadHiddenDanger(m: HiddenDangerFormModel) = launch(CustomExceptionHandler {
        hideLoading()
        toast(it.msg)
    }) {
        showLoading()
        // Keys are the server's field names; every value except the title and content must already
        // be on formModel when this runs.
        val map = hashMapOf<String, String>()
        map["name"] = m.name
        map["job"] = m.post
        map["WorkUnit"] = m.company
        map["Address"] = m.address
        map["Mobile"] = m.mobile
        map["workshop"] = m.workShop
        map["WorkTeam"] = m.workTeam
        map["GangerTitle"] = m.hiddenDangerTitle
        map["GangerContent"] = m.hiddenDangerContent
        // The request runs on the io dispatcher, and the coroutine resumes here with its result,
        // so the refresh event and navigation happen only after the upload returns.
        val result = withContext(io) {
            HttpRepository.getApiService(Api::class.java).uploadHiddenDangerInfo(map)
        }
        EventBus.getDefault().post(EventType(MyConstant.REFRESH_HIDDEN_DANGER_LIST))
        hideLoading()
        toast(result.msg)
        activity?.run {
            this as QueryHiddenDangerActivity
            changeSelect(1)
            removeFg()
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Both fields share this watcher, so the counter shows the length of whichever field was
        // edited last; e.g. 12 characters in that field shows 12/200.
        view!!.findViewById<TextView>(R.id.tv_count).text = "${s?.length}/200"
        check()
    }

    private fun check() {
        // The button is reset to grey and disabled first, and each early return below leaves it
        // that way. It turns red and enabled only when both title and content are non-empty.
        view!!.findViewById<TextView>(R.id.btn_next).setBackgroundColor(Color.parseColor("#CBCBCB"))
        view!!.findViewById<TextView>(R.id.btn_next).isEnabled = false
        if (view!!.findViewById<EditText>(R.id.et_title).getContent().isEmpty()) return
        if (view!!.findViewById<EditText>(R.id.et_content).getContent().isEmpty()) return
        view!!.findViewById<TextView>(R.id.btn_next).setBackgroundColor(Color.parseColor("#F23D17"))
        view!!.findViewById<TextView>(R.id.btn_next).isEnabled = true
    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun initData() {

    }
}
