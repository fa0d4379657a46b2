/*
 * Stateless UI helpers: one configures a SmartRefreshLayout with a classic header and footer built
 * by the private factories, one turns an HTML string into styled text across SDK levels, and one
 * loads a drawable with its bounds already set.
 */
package com.sh.tlzgh.util

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.support.v4.content.ContextCompat
import android.text.Html
import android.text.Spanned
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.sh.tlzgh.R

object MyUtils {

    /**
     * 设置SmartRefreshLayout属性
     */
    fun setRefreshAttribute(ctx: Context, refresh: SmartRefreshLayout) {
        refresh.setReboundDuration(500)         //回弹动画时长（毫秒）
        //自动加载
        refresh.setEnableAutoLoadMore(false)
        refresh.setEnableLoadMore(false)      //是否启用上拉加载功能
        refresh.setRefreshHeader(getRefreshHeader(ctx))
        refresh.setRefreshFooter(getRefreshFooter(ctx))
    }

    /**
     * 获取经典刷新头，如果有需要可以在此定制
     */
    private fun getRefreshHeader(ctx: Context): ClassicsHeader {
        val header = ClassicsHeader(ctx)
        header.setTextSizeTitle(14f)
        header.setEnableLastTime(false)//是否显示上次刷新时间
        header.setArrowResource(R.mipmap.ic_pulltorefresh_arrow)//箭头资源
        header.setDrawableSize(15f)//箭头大小
        header.setDrawableMarginRight(7f)//箭头右边距
        return header

    }

    /**
     * 获取经典加载更多，如果有需要可以在此定制
     */
    private fun getRefreshFooter(ctx: Context): ClassicsFooter {
        val footer = ClassicsFooter(ctx)
        footer.setTextSizeTitle(14f)

        footer.setArrowResource(R.mipmap.ic_pulltorefresh_arrow)
        footer.setDrawableSize(15f)//箭头大小
        footer.setDrawableMarginRight(7f)//箭头右边距
        footer.setBackgroundColor(Color.WHITE)//背景色
        return footer
    }

    fun getHtmlText(text: String): Spanned {
        val spanned: Spanned
        // From API 24 the flag overload is used; FROM_HTML_MODE_LEGACY keeps the same behaviour as
        // the one-argument call used on older levels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
        } else {
            spanned = Html.fromHtml(text)
        }
        return spanned
    }

    //获取圖片資源
    fun getResDrawable(ctx: Context, res: Int): Drawable? {
        val drawable = ContextCompat.getDrawable(ctx, res)
        // Bounds run from 0,0 to the minimum size so the drawable has a drawable area without
        // further setup; a null result for a missing resource is passed straight through.
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        return drawable
    }
}
