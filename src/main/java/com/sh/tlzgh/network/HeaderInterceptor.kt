/*
 * Adds a token header, taken from App's current login info, to each outgoing request when that
 * info is present, and leaves the method and body unchanged.
 */
package com.sh.tlzgh.network

import com.sh.tlzgh.App

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

/**
 * 请求头拦截器
 */
class HeaderInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val requestBuilder = originalRequest.newBuilder()
        // Requests sent before login carry no token header.
        if (App.getInstance().loginInfo != null) {
            requestBuilder.addHeader("token", App.getInstance().loginInfo!!.tonken)
        }
        // The method and body are copied from the original request, so the rebuilt request differs
        // only by the added header.
        requestBuilder.method(originalRequest.method(), originalRequest.body())
        val request = requestBuilder.build()
        return chain.proceed(request)
    }
}
