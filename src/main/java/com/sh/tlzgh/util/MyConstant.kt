/*
 * Shared constants: a page size of 10 and two distinct integer codes.
 */
package com.sh.tlzgh.util

object MyConstant {

    const val PAGE_SIZE = 10

    const val TO_INDEX = 100
    const val REFRESH_HIDDEN_DANGER_LIST = 101
}
