/*
 * Shows the user's points screen: a header card with the total and today's points, and below it a
 * list of point-earning tasks that each lead to another part of the app. initData builds the list,
 * adapter and header, and initLazy attaches the adapter. refresh, which onResume runs every time,
 * fetches the total and the task list in two separate coroutines. The I/O calls run on the io
 * context, and their results are applied to the views afterwards. Tapping a task passes its code
 * to skipColumn, which opens the matching screen or web page and records statistics. A
 * JUMP_MAIN_INDEX result from a child screen is passed back to this screen's caller.
 */
package com.sh.tlzgh.module.integral

import android.content.Intent
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Checkable
import android.widget.TextView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sh.tlzgh.App
import com.sh.tlzgh.AppConfig
import com.sh.tlzgh.R
import com.sh.tlzgh.activity.MainActionListActivity2
import com.sh.tlzgh.base.BaseListActivity
import com.sh.tlzgh.base.toast
import com.sh.tlzgh.model.EventType
import com.sh.tlzgh.module.hidden_danger.QueryHiddenDangerActivity
import com.sh.tlzgh.network.Api
import com.sh.tlzgh.network.CustomExceptionHandler
import com.sh.tlzgh.network.HttpRepository
import com.sh.tlzgh.news.CommonNewsListActivity
import com.sh.tlzgh.news.TBSNewsWebViewerActivity
import com.sh.tlzgh.news.TouPiaoDiaoChaActivity
import com.sh.tlzgh.news.YueYueZhanActivity
import com.sh.tlzgh.util.AppUrlsUtils
import com.sh.tlzgh.util.InternalStatisticsUtils
import com.sh.tlzgh.util.MyConstant
import com.sh.tlzgh.util.MyUtils
import com.sh.tlzgh.util.UMStatisticsUtils
import com.sh.tlzgh.util.getLastClickTime
import com.sh.tlzgh.util.setLastClickTime
import com.sh.tlzgh.view.ViewConfigUtils
import com.valviria.booklibrarymvp.utils.MD5Util

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus

/**
 * 我的积分
 */
class MyIntegralActivity : BaseListActivity() {

    /**
     * Header view that shows the total points; it is assigned in initHeaderView, so refresh can
     * only run after initData.
     */
    private lateinit var allIntegralTv: TextView
    private lateinit var toDayIntegralTv: TextView

    /**
     * Backing list shared with the adapter; getTaskList clears and refills this same instance
     * rather than replacing it.
     */
    private lateinit var dataList: MutableList<IntegralDescItem>
    private lateinit var adapter: IntegralDescListAdapter

    /**
     * Starts two independent requests, so either can finish first and a failure of one does not
     * stop the other.
     */
    override fun refresh() {
        getTaskList()
        getAllIntegralCount()
    }

    /**
     * Does nothing, because each refresh loads the whole task list at once.
     */
    override fun loadMore() {
    }

    /**
     * Turns the top-right action into a link to the points detail screen.
     */
    override fun initLazy() {
        setTitle("我的积分")
        tvSave?.apply {
            visibility = View.VISIBLE
            text = "积分明细"
            setOnClickListener(View.OnClickListener() {
                // ignore repeated clicks within 800 ms
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - it.getLastClickTime() > 800 || it is Checkable) {
                    it.setLastClickTime(currentTimeMillis)
                    start(MyIntegralDetailActivity::class.java)
                }
            })
        }

        // adapter is lateinit and set in initData, so initData must have run before this line, or
        // the access throws.
        findViewById<RecyclerView>(R.id.base_rv).adapter = adapter
    }

    override fun initData() {
        dataList = ArrayList()
        // The header is added once here and stays above the task rows.
        adapter = IntegralDescListAdapter(dataList).apply {
            addHeaderView(initHeaderView())

            // Each row's code chooses where skipColumn navigates.
            setOnItemClickListener { adapter, view, position ->
                skipColumn(dataList[position].code)
            }
        }
    }

    private fun initHeaderView(): View {

        val headerView = layoutInflater.inflate(R.layout.layout_my_integral, null)

        allIntegralTv = headerView.findViewById(R.id.integral_count)
        toDayIntegralTv = headerView.findViewById(R.id.integral_to_day)

        // Both header tap targets use the same 800 ms repeat-click guard as the detail link.
        headerView.findViewById<ConstraintLayout>(R.id.integral_lucky_cl).setOnClickListener(View.OnClickListener() {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - it.getLastClickTime() > 800 || it is Checkable) {
                it.setLastClickTime(currentTimeMillis)
                goDaZPan()
            }
        })

        headerView.findViewById<TextView>(R.id.integral_question).setOnClickListener(View.OnClickListener() {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - it.getLastClickTime() > 800 || it is Checkable) {
                it.setLastClickTime(currentTimeMillis)
                TBSNewsWebViewerActivity.onlyOpenUrl(this, "积分规则", AppUrlsUtils.getIntegralRuleUrl(this))
            }
        })

        // Placeholder of 0 points until getTaskList replaces it with the server's TotalDay value.
        toDayIntegralTv.text = MyUtils.getHtmlText("今日已累计<font color='#E94230'>0积分</font>")

        return headerView
    }

    internal fun goDaZPan() {
        // The sign is the MD5 of the uid joined to a fixed suffix, so it changes with each
        // logged-in user; tid is fixed at 1.
        val jm = MD5Util.encrypt(App.getInstance().loginInfo.uid.toString() + "+1+SIGN_SALT")
        val dtb = "https://app.example:16791/portal/RewardTurnTab.aspx?uid=${App.getInstance().loginInfo.uid}&tid=1&sign=$jm";
        TBSNewsWebViewerActivity.onlyOpenUrl(this, "幸运大转盘", dtb)
    }

    /**
     * 获取我的总积分
     */
    private fun getAllIntegralCount() = launch(CustomExceptionHandler {}) {
        val res = withContext(io) {
            HttpRepository.getApiService(Api::class.java).getAllIntegralCount()
        }
        res.data?.let {
            // Reads the integral field as an Int, for example 1250, and shows it as "1250".
            allIntegralTv.text = it.get("integral").asInt.toString()
        }
    }

    /**
     * 获得积分任务列表
     */
    private fun getTaskList() = launch(
        CustomExceptionHandler({
            // On failure, the pull-to-refresh state is still closed, through the error path.
            refreshOrLoadError(findViewById(R.id.base_refresh_layout))
        })
    ) {
        val res = withContext(io) {
            HttpRepository.getApiService(Api::class.java).getIntegralTaskList()
        }

        // The refresh indicator is closed before the response is parsed.
        refreshOrLoadSuccess(findViewById(R.id.base_refresh_layout))

        res.data?.let {

            // For example, TotalDay 30 gives "今日已累计30积分", with the number and unit in red.
            toDayIntegralTv.text =
                    MyUtils.getHtmlText("今日已累计<font color='#E94230'>" +
                            it.get("TotalDay").asInt + "积分</font>")

            // The TypeToken keeps the ArrayList element type, so Gson builds IntegralDescItem
            // objects from the integras array.
            val type = object : TypeToken<ArrayList<IntegralDescItem>>() {}.type
            val dataList: List<IntegralDescItem>? =
                Gson().fromJson<ArrayList<IntegralDescItem>>(it.getAsJsonArray("integras"), type)

            // If the array is missing or parses to null, the old rows stay on screen.
            dataList?.also {
                this@MyIntegralActivity.dataList.clear()
                this@MyIntegralActivity.dataList.addAll(it)
                adapter.setNewData(this@MyIntegralActivity.dataList)
            }
        }
    }

    /**
     * Reloads on every resume, so points earned on a task screen appear when the user comes back.
     */
    override fun onResume() {
        super.onResume()

        refresh()
    }

    private fun skipColumn(code: String) {
        // Codes with no branch, and "15", do nothing; for example, "21" opens the hidden-danger
        // query and logs two statistic events.
        when (code) {
            "18" -> {
                toLx()
            }
            "21" -> {
                start(QueryHiddenDangerActivity::class.java)
                UMStatisticsUtils.statisticEvent(mContext,"click_lml")
                InternalStatisticsUtils.statisticEvent("查隐患")
            }
            "16" -> {
                CommonNewsListActivity.open(mContext, "健康上铁", "52", "5201")
                ViewConfigUtils.toMaiDian(mContext, "click_jkcs", "健康上铁");
            }
            "10" -> {
                CommonNewsListActivity.open(mContext, "网络直播", "62", "6201")
                UMStatisticsUtils.statisticEvent(mContext,"click_wlzb")
                InternalStatisticsUtils.statisticEvent("网络直播")
            }
            "09" -> {
                startActivity(Intent(mContext, TouPiaoDiaoChaActivity::class.java))
                UMStatisticsUtils.statisticEvent(mContext,"click_tpdc")
                InternalStatisticsUtils.statisticEvent("投票调查")
            }
            "02" -> {
                start(YueYueZhanActivity::class.java)
                UMStatisticsUtils.statisticEvent(this, "click_yyz")
                InternalStatisticsUtils.statisticEvent("电子书吧")
            }
            "08" -> {
                // Started for a result, so onActivityResult can close this screen when the child
                // asks to jump to the main index.
                startActivityForResult(Intent(mContext, MainActionListActivity2::class.java), AppConfig.START_CODE)
                UMStatisticsUtils.statisticEvent(mContext,"click_zscg")
                InternalStatisticsUtils.statisticEvent("知识闯关")
            }
            "15" -> {
            }
            "22", "17" -> {
                startActivityForResult(Intent(mContext, MainActionListActivity2::class.java), AppConfig.START_CODE)
            }
            "01", "19" -> {
                // The event is sticky, so a subscriber that registers after this screen finishes
                // still receives TO_INDEX.
                EventBus.getDefault().postSticky(EventType(MyConstant.TO_INDEX))
                finish()
            }
        }
    }


    /**
     * The loading indicator is hidden on both paths: after the response on success, and in the
     * handler along with a toast on failure.
     */
    private fun toLx() = launch(CustomExceptionHandler { hideLoading(); toast(it.msg) }){
        showLoading()
        val response = withContext(io){
            HttpRepository.getApiService(Api::class.java).getLxUrl()
        }
        hideLoading()
        TBSNewsWebViewerActivity.onlyOpenUrl(mContext, "乐享资源", response.data as String)
    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only resultCode is checked, so a JUMP_MAIN_INDEX result from any child request is passed
        // upward unchanged before finishing.
        if(resultCode == AppConfig.JUMP_MAIN_INDEX){
            setResult(resultCode, data)
            finish()
        }
    }
}
