/*
 * Supplies no top layout, so the fragment's top container stays empty.
 */
package com.sh.tlzgh.base

/**
 * Fragment实现类
 */
abstract class BaseFragmentImpl : BaseFragmentKt() {

    override fun getTopRes() = 0
}
