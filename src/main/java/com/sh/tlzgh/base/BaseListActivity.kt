/*
 * Base screen for paged lists. init connects the refresh layout's pull-to-refresh and load-more
 * gestures to the subclass's refresh and loadMore, gives the list a vertical linear layout, then
 * calls initLazy. Subclasses report each fetched page through success or error. These end
 * whichever animation is running and use page to track the next page to request.
 */
package com.sh.tlzgh.base

import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.sh.tlzgh.R
import com.sh.tlzgh.util.MyConstant
import com.sh.tlzgh.util.MyUtils
import kotlinx.android.synthetic.main.layout_base_list.*

abstract class BaseListActivity : BaseActivityImpl() {
    // Next page number to request. It starts at 1 and only success raises it.
    var page = 1

    override fun getContentRes(): Int {
        return R.layout.layout_base_list
    }

    override fun isShowBack(): Boolean {
        return true
    }

    override fun init() {
        MyUtils.setRefreshAttribute(mContext, base_refresh_layout)
        base_refresh_layout.setOnLoadMoreListener { loadMore() }
        base_refresh_layout.setOnRefreshListener { refresh() }

        base_rv.layoutManager = LinearLayoutManager(this)
        // Called last, so subclass setup can rely on the refresh layout and list already being
        // configured.
        initLazy()
    }

    abstract fun initLazy()
    abstract fun refresh()

    abstract fun loadMore()


    // With a page size of 10, a first page of 4 items turns load more off and leaves page at 1. A
    // full page raises page to 2. A later page of 3 items still raises page, then marks that there
    // is no more data.
    protected fun success(currentList: List<*>) {
        if (page == 1 && currentList.size != MyConstant.PAGE_SIZE) {
            base_refresh_layout.setEnableLoadMore(false)//First page is not full: nothing more to load
        } else {
            base_refresh_layout.resetNoMoreData()
            base_refresh_layout.setEnableLoadMore(true)
            page++
        }

        if (currentList.size != MyConstant.PAGE_SIZE) {
            base_refresh_layout.finishLoadMoreWithNoMoreData()
        }

        // Only the animation that is actually running is closed, so one method serves both refresh
        // and load-more results.
        if (base_refresh_layout.state == RefreshState.Refreshing) {
            base_refresh_layout.finishRefresh(true)
        }

        if (base_refresh_layout.state == RefreshState.Loading) {
            base_refresh_layout.finishLoadMore(true)
        }
    }

    // Ends the running animation as failed and leaves page unchanged.
    protected fun error(allList: List<*>) {
        if (base_refresh_layout.state == RefreshState.Refreshing) {
            base_refresh_layout.finishRefresh(false)
        }

        if (base_refresh_layout.state == RefreshState.Loading) {
            base_refresh_layout.finishLoadMore(false)
        }
    }


    /**
     * 设置父布局背景色
     */
    protected fun setBgColor(colorRes: Int) {
        base_list_parent_cl.setBackgroundColor(ContextCompat.getColor(mContext, colorRes))
        base_refresh_layout.setBackgroundColor(ContextCompat.getColor(mContext, colorRes))
    }
}
