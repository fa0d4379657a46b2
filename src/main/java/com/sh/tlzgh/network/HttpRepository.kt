/*
 * Builds Retrofit service proxies on one OkHttp setup: getApiService picks the base URL from App's
 * isTestHost flag, attaches the client from provideOkHttpClient and a MyConverterFactory wrapping
 * a default Gson. Each call creates a new Retrofit, OkHttpClient and Cache over the external cache
 * directory, so the host flag is read again on every call.
 */
package com.sh.tlzgh.network

import com.google.gson.GsonBuilder
import com.sh.tlzgh.App
import com.sh.tlzgh.data.source.remote.ServerAddressInterceptor
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import java.util.concurrent.TimeUnit

object HttpRepository{
    //默认超时时间
    private const val DEFAULT_TIMEOUT = 30L

    fun<T> getApiService(service:Class<T>):T{
        //1.配置Retrofit
        val retrofit= Retrofit.Builder()
            .baseUrl(if(App.getInstance().isTestHost) "http://203.0.113.10:18088/" else "https://app-server.example:16791/app/")
            .client(provideOkHttpClient())
            //gson Converter
            .addConverterFactory(MyConverterFactory(
                GsonBuilder()
                    .create())
            )
            .build()
        return retrofit.create(service)
    }

    private fun provideOkHttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        builder.cache(getCache())
        // Application interceptors run in the order they are added, so this logger sees each
        // request before MyHeaderInterceptor adds its did, timestamp, token and sign headers.
        builder.addInterceptor(provideLoggingInterceptor())
        builder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
        builder.writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
        builder.readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)

        //缓存拦截器
        builder.addNetworkInterceptor(CacheInterceptorOnNet())
        builder.addInterceptor(CacheForceInterceptorNoNet())
        builder.addInterceptor(MyHeaderInterceptor())
        builder.addInterceptor(ServerAddressInterceptor())

        return builder.build()
    }

    private fun provideLoggingInterceptor(): Interceptor {
        val httpLoggingInterceptor = HttpLoggingInterceptor()
        httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.HEADERS
        return httpLoggingInterceptor
    }

    private fun getCache(): Cache{
        // 设置缓存路径
        val httpCacheDirectory = App.getInstance().externalCacheDir

        // 设置缓存 50M
        return Cache(httpCacheDirectory, (50 * 1024 * 1024).toLong())
    }

}
