/*
 * Kotlin extensions for views and Gson: trimmed text getters, a click listener that drops taps
 * arriving inside a time window, and helpers that parse JSON into a bean or a list of beans. The
 * click guard keeps its last accepted time in the view's tag, so each view has its own timer.
 */
package com.sh.tlzgh.util

import android.view.View
import android.widget.Checkable
import android.widget.EditText
import android.widget.TextView
import com.google.gson.Gson
import com.sh.tlzgh.R

//获取TextView内容的方法
val TextView.content: String
    get() = text.toString().trim()

//获取EditText内容的方法
val EditText.content: String
    get() = text.toString().trim()

/**
 * View的扩展函数，防止重复点击,time是防重复时间
 */
fun <T : View> T.singleClick(time: Long = 800, block: (T) -> Unit) {
    setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View?) {
            val currentTimeMillis = System.currentTimeMillis()
            // Checkable views skip the window so every toggle reaches block; otherwise, with time
            // 800, a tap 500 ms after the last accepted one is ignored.
            if (currentTimeMillis - lastClickTime > time || this@singleClick is Checkable) {
                lastClickTime = currentTimeMillis
                block(this@singleClick)
            }
        }
    })
}

/**
 * 为View添加一个属性，记录上次点击的时间
 */
var <T : View> T.lastClickTime: Long
    set(value) = setTag(R.id.mLastClickTime,value)
    get() = getTag(R.id.mLastClickTime) as? Long ?: 0

/**
 * Gson的扩展函数，解析JSON为bean对象
 */
inline fun <reified T> Gson.fromJson(json: String) = fromJson(json, T::class.java)

/**
 * 字符串的扩展函数，解析JSON数组为bean列表
 */
inline fun <reified T> String.toBeanList(): List<T> {
    val gson = Gson()
    // Wrapping T's class as List<T> lets Gson build elements of type T rather than generic maps.
    return gson.fromJson(this, ParameterizedTypeImpl(T::class.java))
}
