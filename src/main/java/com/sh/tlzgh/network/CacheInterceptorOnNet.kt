package com.sh.tlzgh.network

import com.sh.tlzgh.util.NetworkUtil

import java.util.concurrent.TimeUnit

import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 根据网络状态重写响应的缓存头
 */
class CacheInterceptorOnNet : Interceptor {

    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
        val response = chain.proceed(chain.request())
        // The connectivity check happens after the response arrives, and it decides how long the
        // stored copy stays valid.
        return if (NetworkUtil.isConnected()) {
            // With max-age 0, a cached copy is stale at once while online.
            val maxAge = 0
            val cacheControl = CacheControl.Builder()
                .maxAge(maxAge, TimeUnit.SECONDS)
                .build()
            response.newBuilder()
                .header("Cache-Control", cacheControl.toString())
                .removeHeader("Pragma")
                .build()
        } else {
            // Offline, a stored response stays usable for 7 days.
            val cacheControl = CacheControl.Builder()
                .maxAge(7, TimeUnit.DAYS)
                .build()
            response.newBuilder()
                .header("Cache-Control", cacheControl.toString())
                .removeHeader("Pragma")
                .build()
        }
    }
}
