/*
 * Chooses where a request is answered from: with no network, only the OkHttp cache may be used,
 * and with a network, the cache is skipped. With FORCE_CACHE and no stored response, OkHttp
 * returns a 504 result instead of going to the network.
 */
package com.sh.tlzgh.network

import com.sh.tlzgh.util.NetworkUtil

import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 无网络时强制读取缓存，有网络时强制走网络
 */
class CacheForceInterceptorNoNet : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        if (!NetworkUtil.isConnected()) {
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build()
        } else {
            request = request.newBuilder().cacheControl(CacheControl.FORCE_NETWORK).build()
        }
        return chain.proceed(request)
    }
}
