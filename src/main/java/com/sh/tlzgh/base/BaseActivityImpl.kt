/*
 * Supplies no top or bottom layout, so both of those containers stay empty.
 */
package com.sh.tlzgh.base

/**
 * BaseActivity,子类可省略重写的函数
 */
abstract class BaseActivityImpl : BaseActivityKt() {

    override fun getTopRes() = 0

    override fun getBottomRes() = 0
}
