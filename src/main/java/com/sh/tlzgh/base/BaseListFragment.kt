/*
 * Fragment base for paged lists. init wires refresh and load-more to the abstract refresh and
 * loadMore, sets a vertical linear layout on the list using the fragment's context, then runs
 * initLazy. Subclasses pass each fetched page to success or error, which settle the refresh layout
 * and update the shared page counter.
 */
package com.sh.tlzgh.base

import android.support.v7.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.sh.tlzgh.R
import com.sh.tlzgh.util.MyConstant
import com.sh.tlzgh.util.MyUtils
import kotlinx.android.synthetic.main.layout_base_list.*

abstract class BaseListFragment : BaseFragmentImpl() {
    // Next page to fetch. success raises it unless the first page comes back short.
    var page = 1

    override fun getContentRes(): Int {
        return R.layout.layout_base_list
    }


    override fun init() {
        MyUtils.setRefreshAttribute(mContext, base_refresh_layout)
        base_refresh_layout.setOnLoadMoreListener { loadMore() }
        base_refresh_layout.setOnRefreshListener { refresh() }

        base_rv.layoutManager = LinearLayoutManager(context)
        initLazy()
    }

    abstract fun initLazy()
    abstract fun refresh()

    abstract fun loadMore()


    // A short first page turns load more off. Any other result re-enables it and advances page,
    // and a short later page still marks the end of data.
    fun success(currentList: List<*>) {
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

        if (base_refresh_layout.state == RefreshState.Refreshing) {
            base_refresh_layout.finishRefresh(true)
        }

        if (base_refresh_layout.state == RefreshState.Loading) {
            base_refresh_layout.finishLoadMore(true)
        }
    }

    // Failure only closes the running animation. page and the load-more settings stay as they
    // were.
    protected fun error(allList: List<*>) {
        if (base_refresh_layout.state == RefreshState.Refreshing) {
            base_refresh_layout.finishRefresh(false)
        }

        if (base_refresh_layout.state == RefreshState.Loading) {
            base_refresh_layout.finishLoadMore(false)
        }
    }
}
