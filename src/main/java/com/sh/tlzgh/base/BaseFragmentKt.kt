/*
 * Base fragment: onCreateView inflates fragment_base and puts the subclass's content layout and
 * any top layout into its containers. onViewCreated then sets up the context and loading dialog
 * before calling initData and then init. The fragment is a coroutine scope on the main thread. Its
 * children are cancelled in onDestroyView, while the scope itself stays usable for the next view.
 * It repeats the activity's helpers for loading, starting activities, toasts and refresh layouts.
 */
package com.sh.tlzgh.base

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.sh.tlzgh.R

import kotlinx.android.synthetic.main.fragment_base.view.*
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren

/**
 * 基本Fragment,含协程支持
 */
abstract class BaseFragmentKt : Fragment(), CoroutineScope by MainScope() {

    val io: CoroutineDispatcher = Dispatchers.IO

    val main: MainCoroutineDispatcher = Dispatchers.Main

    /**
     * Set in onCreateView before parentInit, which reads the containers from it.
     */
    private lateinit var rootView: View
    /**
     * Nullable, so the ?. calls in parentInit skip adding a layout when a container is null.
     */
    private var frameContainer: FrameLayout? = null
    private var topContainer: FrameLayout? = null
    /**
     * Assigned twice: in onAttach to the given context, and again in onViewCreated to the host
     * activity.
     */
    lateinit var mContext: Context
    private lateinit var mProgressDialog: ProgressDialog

    /**
     * Returns rootView with the child layouts already added, so the view passed to onViewCreated
     * already holds them.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(R.layout.fragment_base, container, false).let {
        rootView = it
        parentInit()
        rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mContext = activity as Context
        mProgressDialog = ProgressDialog(mContext)
        mProgressDialog.setMessage("正在加载...")
        // initData runs before init, as in the activity, but only once the view exists.
        initData()
        init()
    }

    private fun parentInit() {
        frameContainer = rootView.frame_container
        topContainer = rootView.top_container
        frameContainer?.addView(layoutInflater.inflate(getContentRes(), frameContainer, false))
        // A result of 0 means no top layout; BaseFragmentImpl returns 0.
        if (getTopRes() != 0) topContainer?.addView(layoutInflater.inflate(getTopRes(), topContainer, false))
    }

    protected abstract fun getContentRes(): Int
    protected abstract fun getTopRes(): Int
    protected abstract fun initData()
    protected abstract fun init()

    /**
     * Throws if called before onViewCreated, where the lateinit mProgressDialog is created; the
     * isShowing check shows the dialog at most once.
     */
    fun showLoading() {
        if (!mProgressDialog.isShowing) mProgressDialog.show()
    }

    fun hideLoading() {
        if (mProgressDialog.isShowing) mProgressDialog.dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismissed each time the view is torn down, so a dialog left open does not outlive the
        // view.
        hideLoading()
        // Cancels the scope's coroutines when the view is destroyed, not the fragment, so
        // coroutines launched here stop with the view.
        coroutineContext.cancelChildren()
    }

    protected fun start(clz: Class<*>) {
        start(clz, null)
    }

    protected fun start(clz: Class<*>, bundle: Bundle?) {
        val intent = Intent()
        // Uses mContext, so onAttach must have run first.
        intent.setClass(mContext, clz)
        if (null != bundle) intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * Each non-null argument shows its own toast, so passing both gives two toasts.
     */
    protected fun toast(content: String? = null, res: Int? = null) {
        if (content != null) Toast.makeText(mContext, content, Toast.LENGTH_SHORT).show()
        if (res != null) Toast.makeText(mContext, res, Toast.LENGTH_SHORT).show()
    }

    /**
     * Finishes only the refresh or load that is in progress, with true marking success;
     * refreshOrLoadError does the same with false.
     */
    protected fun refreshOrLoadSuccess(refresh: SmartRefreshLayout) {
        if (refresh.state == RefreshState.Refreshing) refresh.finishRefresh(true)
        if (refresh.state == RefreshState.Loading) refresh.finishLoadMore(true)
    }

    protected fun refreshOrLoadError(refresh: SmartRefreshLayout) {
        if (refresh.state == RefreshState.Refreshing) refresh.finishRefresh(false)
        if (refresh.state == RefreshState.Loading) refresh.finishLoadMore(false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Set here so mContext exists before onCreateView; onViewCreated later replaces it with
        // the activity.
        mContext = context
    }
}
