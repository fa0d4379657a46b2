/*
 * Base activity for screens: onCreate sets activity_base as the frame and styles the status bar.
 * It then puts the subclass's content layout and any top or bottom layout into their containers,
 * and calls initData and then init. The class is also a coroutine scope on the main thread, which
 * onDestroy cancels, and the io and main fields let subclasses move work between dispatchers. The
 * helpers for the title bar, the loading dialog, navigation, fragments, toasts and refresh layouts
 * all work on views from activity_base.
 */
package com.sh.tlzgh.base

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentTransaction
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.sh.tlzgh.R

import kotlinx.android.synthetic.main.activity_base.*
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * 基本Activity,含协成配置,顶部信息栏默认,工具类
 */
abstract class BaseActivityKt : FragmentActivity(), CoroutineScope by MainScope() {

    /**
     * The scope comes from MainScope, so launch runs on the main thread unless a block is moved to
     * io, for example with withContext(io).
     */
    val io: CoroutineDispatcher = Dispatchers.IO

    val main: MainCoroutineDispatcher = Dispatchers.Main

    /**
     * Set to this in onCreate before initialize, initData and init; reading it earlier throws,
     * because it is lateinit.
     */
    lateinit var mContext: Context
    /**
     * Created in initialize, so showLoading and hideLoading work from initData and init onward but
     * throw if called before onCreate.
     */
    private lateinit var mProgressDialog: ProgressDialog

    /***Title栏的右边①按钮控件 */
    protected var tvSave: TextView? = null

    /***Title栏的右边②按钮控件 */
    protected var ivRight: ImageView? = null

    /***Title栏的左边按钮控件 */
    protected var ivClose: ImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come first, because the synthetic views used by initialize, such as
        // frame_container, are looked up in activity_base.
        setContentView(R.layout.activity_base)
        mContext = this
        // initData runs before init, and both run after every layout is inflated, so subclasses
        // can reach their content views in either one.
        initialize()
        initData()
        init()
    }

    private fun initialize() {
        setTranslucentStatus()
        setStatueBarIconDark()
        // Portrait is forced for every subclass.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // Inflating with the container as parent but attachToRoot false gives the content view
        // layout params from frame_container; addView then attaches it.
        val view = layoutInflater.inflate(getContentRes(), frame_container, false)
        frame_container.addView(view)
        mProgressDialog = ProgressDialog(this)
        mProgressDialog.setMessage("正在加载...")
        // A result of 0 means no layout, so that container stays empty; BaseActivityImpl returns 0
        // for both top and bottom.
        if (getTopRes() != 0) {
            top_container.addView(layoutInflater.inflate(getTopRes(), top_container, false))
        }
        if (getBottomRes() != 0) {
            bottom_container.addView(layoutInflater.inflate(getBottomRes(), bottom_container, false))
        }
        // Only the visibility depends on isShowBack; the click listener is set either way, and by
        // default backClick finishes the activity.
        if (!isShowBack()) title_iv_back.visibility = View.GONE
        title_iv_back.setOnClickListener { backClick() }
        // The title views are copied into these nullable fields only here, so the fields stay null
        // until onCreate has run initialize.
        tvSave = tv_save
        ivRight = title_iv_right
        ivClose = title_iv_close
    }

    /**
     * 获取布局文件
     */
    protected abstract fun getContentRes(): Int

    /**
     * 获取顶部栏布局文件(个性化设置)若不需要,请重写该方法返回0
     */
    protected abstract fun getTopRes(): Int

    /**
     * 获取底部栏布局文件(个性化设置)若不需要,请重写该方法返回0
     */
    protected abstract fun getBottomRes(): Int

    /**
     * 是否显示返回键
     */
    protected abstract fun isShowBack(): Boolean

    /**
     * 初始化数据
     */
    protected abstract fun initData()

    /**
     * 初始化页面
     */
    protected abstract fun init()

    /**
     * 设置Title栏是否显示
     */
    protected fun setTitleVisible(visible: Boolean) {
        // GONE, unlike INVISIBLE, also frees the space the title card takes in the layout.
        top_cd.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * 设置Title的阴影,即cardView的elevation
     */
    protected fun setTitleElevation(value: Float) {
        top_cd.elevation = value
    }

    /**
     * 设置Title栏的背景颜色
     */
    protected fun setTitleBackground(colorRes: Int) {
        title_cl.setBackgroundResource(colorRes)
    }

    /**
     * 设置Title栏的背景颜色
     */
    protected fun setTitleBackground(color: String) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as
        // an unknown colour name or a hex value without the leading #.
        title_cl.setBackgroundColor(Color.parseColor(color))
    }

    /**
     * 子类重写返回点击监听
     */
    protected open fun backClick() {
        finish()
    }

    /**
     * The isShowing check makes repeated calls harmless: two showLoading calls in a row show the
     * dialog once, and hideLoading does nothing when no dialog is shown.
     */
    protected fun showLoading() {
        if (!mProgressDialog.isShowing) mProgressDialog.show()
    }

    protected fun hideLoading() {
        if (mProgressDialog.isShowing) mProgressDialog.dismiss()
    }

    override fun onDestroy() {
        // Dismissing before super.onDestroy closes the dialog while the activity window still
        // exists.
        hideLoading()
        super.onDestroy()
        // Cancels the MainScope job, which stops every coroutine launched in this activity; after
        // that the scope cannot launch again.
        cancel()
    }

    /**
     * 设置状态栏透明
     */
    private fun setTranslucentStatus() {
        // On API 21 and up, the layout is drawn under a transparent status bar; older versions use
        // the translucent flag instead. In both cases the content starts behind the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val decorView = window.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    /**
     * 设置状态栏图标为深色
     */
    private fun setStatueBarIconDark() {
        // Runs after setTranslucentStatus() and replaces its systemUiVisibility, so on API 23+
        // LAYOUT_STABLE is no longer set. LIGHT_STATUS_BAR needs API 23, so API 21 and 22 get a
        // status bar colour instead.
        if (Build.VERSION.SDK_INT >= 23) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        } else {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.statusBarColor = Color.parseColor("#80000000")
            }
        }
    }

    protected fun setStatueBarIconTint() {
        // Drops the SYSTEM_UI_FLAG_LIGHT_STATUS_BAR that setStatueBarIconDark sets, so on API 23
        // and up the status bar icons go back to their default light colour. The layout still
        // extends under the status bar.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }

    protected fun setTitle(title: String) {
        title_tv.text = title
    }

    protected fun setTitleTextColor(color: Int) {
        title_tv.setTextColor(color)
    }

    /**
     * Public shortcut for the protected two-argument start, with no extras.
     */
    fun start(clz: Class<*>) {
        start(clz, null)
    }

    protected fun start(clz: Class<*>, bundle: Bundle?) {
        val intent = Intent()
        intent.setClass(this, clz)
        // A null bundle just leaves the intent without extras.
        if (null != bundle) intent.putExtras(bundle)
        startActivity(intent)
    }

    protected fun addFragment(containerId: Int, fragment: Fragment) {
        // The class's simple name serves as both the fragment tag and the back stack name, so two
        // fragments of the same class share one tag.
        val simpleName = fragment.javaClass.simpleName
        // replace removes any fragment already in containerId. commitAllowingStateLoss lets the
        // commit run even after the activity's state is saved, but then the change is not kept in
        // that saved state.
        supportFragmentManager.beginTransaction()
                .replace(containerId, fragment, simpleName)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .addToBackStack(simpleName)
                .commitAllowingStateLoss()
    }

    protected fun removeFragment() {
        // With a single back stack entry, the activity finishes instead of popping. After one
        // addFragment call, this closes the screen rather than emptying the container; with three
        // entries, it pops back to the second.
        if (supportFragmentManager.backStackEntryCount > 1) supportFragmentManager.popBackStack()
        else finish()
    }

    protected fun toast(content: String? = null, res: Int? = null) {
        // The two arguments are checked on their own: passing both shows two toasts, text first,
        // and passing neither shows none.
        if (content != null) Toast.makeText(mContext, content, Toast.LENGTH_SHORT).show()
        if (res != null) Toast.makeText(mContext, res, Toast.LENGTH_SHORT).show()
    }

    fun refreshOrLoadSuccess(refresh: SmartRefreshLayout) {
        // Only the action in progress is finished, as a success; in any other state the layout is
        // left alone.
        if (refresh.state == RefreshState.Refreshing) refresh.finishRefresh(true)
        if (refresh.state == RefreshState.Loading) refresh.finishLoadMore(true)
    }

    protected fun refreshOrLoadError(refresh: SmartRefreshLayout) {
        // Same checks as refreshOrLoadSuccess, but passing false marks the refresh or load as
        // failed.
        if (refresh.state == RefreshState.Refreshing) refresh.finishRefresh(false)
        if (refresh.state == RefreshState.Loading) refresh.finishLoadMore(false)
    }

    protected fun setBackImgRes(res: Int) {
        title_iv_back.setBackgroundResource(res)
    }

}
