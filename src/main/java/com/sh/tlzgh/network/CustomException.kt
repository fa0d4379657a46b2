/*
 * Carries a numeric error code and message through coroutines to CustomExceptionHandler.
 */
package com.sh.tlzgh.network

/**
 * 自定义异常
 */
class CustomException(var code: Int, var msg: String): Exception() {
    companion object {
        /**
         * Code given by CustomExceptionHandler to any failure that is not already a
         * CustomException.
         */
        const val CODE = 3000
        const val INNER_ERROR_CODE = 5000
    }
}
