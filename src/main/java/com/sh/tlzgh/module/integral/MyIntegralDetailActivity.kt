/*
 * Shows the points history for one chosen day, with a horizontal strip of dates inside the list
 * header. initData builds both adapters and the header, initLazy attaches them and starts both
 * requests, and refresh resets the day to today and runs them again. selectDate, lastSelectPos and
 * historyJob are shared between the date-tap handler and the requests. Each new history request
 * cancels the pending one first, so a late response for a day the user has left does not fill the
 * list.
 */
package com.sh.tlzgh.module.integral

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sh.tlzgh.R
import com.sh.tlzgh.base.BaseListActivity
import com.sh.tlzgh.network.Api
import com.sh.tlzgh.network.CustomExceptionHandler
import com.sh.tlzgh.network.HttpRepository
import com.sh.tlzgh.util.MyUtils
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 我的页面 我的积分
 */
class MyIntegralDetailActivity : BaseListActivity() {

    /**
     * Day in yyyy-MM-dd form; it is sent with the history request and shown in tvTime.
     */
    private var selectDate = ""
    private var lastSelectPos = 0
    /**
     * Kept so the running history request can be cancelled before another starts.
     */
    private var historyJob: Job? = null
    /**
     * The date highlight is not reset here; the top-list reload replaces the items and marks the
     * last one selected again.
     */
    override fun refresh() {
        selectDate = sdf.format(Date())
        historyJob?.cancel()
        historyJob = getHistoryIntegralList()
        getTopIntegralDetailList()
    }

    /**
     * Empty because the whole day's history comes in one request.
     */
    override fun loadMore() {
    }

    override fun initLazy() {
        setTitle("积分明细")
        // Relies on initData having run, since listAdapter and rvTop (set in initHeaderView) are
        // assigned there.
        findViewById<RecyclerView>(R.id.base_rv).adapter = listAdapter
        rvTop.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        rvTop.adapter = topListAdapter
        historyJob = getHistoryIntegralList()
        getTopIntegralDetailList()
    }

    override fun initData() {

        sdf = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
        selectDate = sdf.format(Date())
        dataList = ArrayList()
        listAdapter = MyIntegralDetailListAdapter(dataList)
        // Inflating the header here also assigns tvAllCount, tvTime and rvTop, which the requests
        // use later.
        listAdapter.addHeaderView(initHeaderView())
        topDataList = ArrayList()
        topListAdapter = MyIntegralDetailTopListAdapter(topDataList)
        topListAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, i: Int) {
                // Tapping the date already selected sends no new request.
                if (lastSelectPos == i) return
                selectDate = topDataList[i].time1
                historyJob?.cancel()
                historyJob = getHistoryIntegralList()
                // The old flag is cleared before the new one is set, and only those two positions
                // are redrawn.
                topDataList[lastSelectPos].isSelect = false
                topDataList[i].isSelect = true
                topListAdapter.notifyItemChanged(lastSelectPos)
                topListAdapter.notifyItemChanged(i)
                lastSelectPos = i
            }

        })
    }

    /**
     * 积分记录  历史列表
     */
    lateinit var dataList: MutableList<MyIntegralDetailItem>
    lateinit var listAdapter: MyIntegralDetailListAdapter


    /**
     * 积分记录  顶部日期列表
     */
    lateinit var topDataList: MutableList<MyIntegralDetailTopItem>
    lateinit var topListAdapter: MyIntegralDetailTopListAdapter

    private fun initHeaderView(): View {
        val headerView = layoutInflater.inflate(R.layout.layout_my_integral_detail, null)
        tvAllCount = headerView.findViewById(R.id.my_integral_detail_to_day)
        tvAllCount.text = MyUtils.getHtmlText("当日获得积分：<font color='#E94230'>0积分</font>")
        tvTime = headerView.findViewById(R.id.my_integral_detail_time)
        rvTop = headerView.findViewById(R.id.my_integral_detail_rv)
        // This yyyy.MM.dd text lasts only until the history request sets tvTime to selectDate in
        // yyyy-MM-dd form.
        val format = SimpleDateFormat("yyyy.MM.dd", Locale.CHINA)
        tvTime.text = format.format(Date())
        return headerView
    }

    lateinit var tvTime: TextView
    lateinit var rvTop: RecyclerView
    lateinit var tvAllCount: TextView

    private lateinit var sdf: SimpleDateFormat/* 日期格式*/

    /*----------------------------------------网络请求----------------------------------------*/
    /**
     * 获取积分历史详情
     */
    private fun getHistoryIntegralList() = launch(CustomExceptionHandler(invoke = {
        refreshOrLoadError(findViewById<SmartRefreshLayout>(R.id.base_refresh_layout))
    })) {
        // Set before the request, so the label shows the chosen day even if the request fails.
        tvTime.text=selectDate
        val response = withContext(io) {
            HttpRepository.getApiService(Api::class.java).getHistoryIntegralList(selectDate)
        }
        // Stops the refresh indicator before the body is parsed.
        refreshOrLoadSuccess(findViewById<SmartRefreshLayout>(R.id.base_refresh_layout))
        val data = response.data
        if (data != null) {
            val totalDay = data["TotalDay"]
            tvAllCount.text = MyUtils.getHtmlText("当日获得积分：<font color='#E94230'>${totalDay.asInt}积分</font>")
            val type = object : TypeToken<ArrayList<MyIntegralDetailItem>>() {}.type
            // The TypeToken keeps the element type, which Gson needs to build MyIntegralDetailItem
            // objects from the integras array.
            val list: ArrayList<MyIntegralDetailItem>? = Gson().fromJson(data.getAsJsonArray("integras"), type)
            if (list != null) {
                // Contents are replaced only when parsing gives a list; otherwise the previous
                // day's entries stay.
                dataList.clear()
                dataList.addAll(list)
                listAdapter.setNewData(dataList)
            }
        }

    }

    /**
     * 积分记录 顶部日期列表
     */
    private fun getTopIntegralDetailList() = launch(CustomExceptionHandler(invoke = {

    })) {
        // The error handler is empty, so a failed date-strip request leaves the strip unchanged.
        val response = withContext(io) {
            HttpRepository.getApiService(Api::class.java).getTopIntegralDetailList()
        }
        val data = response.data
        if (data != null) {
            val type = object : TypeToken<ArrayList<MyIntegralDetailTopItem>>() {}.type
            val list: ArrayList<MyIntegralDetailTopItem>? = Gson().fromJson(data.getAsJsonArray("Info"), type)
            if (list != null) {
                topDataList.clear()
                topDataList.addAll(list)
                if (list.isNotEmpty()) {
                    // The last item becomes selected; with 7 items, lastSelectPos is 6, which the
                    // tap handler later clears.
                    lastSelectPos = list.size-1
                    topDataList[topDataList.size - 1].isSelect = true
                }
                topListAdapter.setNewData(topDataList)
            }
            // After 500 ms the strip scrolls to its end only when it has more than 6 dates; with 7
            // it scrolls to index 6.
            rvTop.postDelayed({
                if (topDataList.size> 6) {
                    rvTop.smoothScrollToPosition(topDataList.size-1)
                }
            },500)
        }

    }
}
