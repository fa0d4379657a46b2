/*
 * Shows a paged list of hidden-danger items and opens a detail screen for a tapped item. Refresh
 * sets page to 1 and reloads. Load-more and the lazy first load fetch the current page value kept
 * by the base class. Page 1 clears the shared list and later pages append to it. The fragment
 * registers with EventBus in initData and unregisters in onDestroyView, so refresh events reach it
 * only while its view exists.
 */
package com.sh.tlzgh.module.hidden_danger

import android.support.v7.widget.RecyclerView

import com.sh.tlzgh.R
import com.sh.tlzgh.base.BaseListFragment
import com.sh.tlzgh.base.toast
import com.sh.tlzgh.model.EventType
import com.sh.tlzgh.network.Api
import com.sh.tlzgh.network.CustomExceptionHandler
import com.sh.tlzgh.network.HttpRepository
import com.sh.tlzgh.util.MyConstant

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HiddenDangerListFragment : BaseListFragment() {

    private lateinit var list: MutableList<HiddenDangerListModel>
    private lateinit var adapter: HiddenDangerListAdapter
    override fun refresh() {
        page = 1
        getData()
    }

    override fun loadMore() {
        getData()
    }

    override fun initLazy() {
        getData()
    }

    override fun initData() {
        EventBus.getDefault().register(this)
        list = mutableListOf()
        adapter = HiddenDangerListAdapter(list).apply {
            setOnItemClickListener { adapter, view, position ->
                val itemBean = list[position]
                getDetailData(itemBean.id)
            }
        }
        view!!.findViewById<RecyclerView>(R.id.base_rv).adapter = adapter
    }

    /**
     * On failure the list goes to error. If the response has no data, nothing changes and neither
     * success nor error is called.
     */
    private fun getData() = launch(CustomExceptionHandler({
        error(list)
    })) {
        val result = withContext(io) {
            HttpRepository.getApiService(Api::class.java).getHiddenDangerList(page)
        }
        result.data?.let {
            if (page == 1) {
                list.clear()
            }
            list.addAll(it)
            adapter.setNewData(list)
            success(list)
        }
    }

    /**
     * The loading indicator is hidden on both paths. The detail screen opens only when the
     * response data is non-null.
     */
    private fun getDetailData(id: String) = launch(CustomExceptionHandler({
        hideLoading()
        toast(it.msg)
    })) {
        showLoading()
        val response = withContext(io) {
            HttpRepository.getApiService(Api::class.java).getHiddenDangerDetailInfo(id)
        }
        hideLoading()
        response.data?.let {
            HiddenDangerDetailActivity.start(mContext, it)
        }

    }

    /**
     * Only the hidden-danger refresh event type triggers a reload, and any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshData(type: EventType) {
        if (type.eventType == MyConstant.REFRESH_HIDDEN_DANGER_LIST) {
            refresh()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }
}
