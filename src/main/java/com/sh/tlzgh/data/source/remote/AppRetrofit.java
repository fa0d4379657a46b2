/*
 * Holds one Retrofit instance per process and hands out the ApiService built from it. The
 * constructor builds an OkHttp client with HeaderInterceptor and 30-second connect, read and write
 * timeouts, adds Gson conversion and the RxJava2 call adapter, and picks the base URL from App's
 * test-host flag once, so changing that flag later leaves the existing instance unchanged.
 * getApiService creates the proxy on first use and reuses it.
 */
package com.sh.tlzgh.data.source.remote;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.sh.tlzgh.App;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class AppRetrofit {
    private final Retrofit mRetrofit;

    private ApiService mApiService;

    private static AppRetrofit instance;

    private AppRetrofit() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new HeaderInterceptor());
        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        GsonConverterFactory gsonConverterFactory = GsonConverterFactory.create(new Gson());
        // Retrofit requires a base URL ending in a slash; both choices do, so ApiService's
        // relative paths append under it. RxJava2CallAdapterFactory.create() runs calls on the
        // subscribing thread, so callers pick the scheduler.
        mRetrofit = new Retrofit.Builder()
                .baseUrl(App.getInstance().getIsTestHost() ? "http://203.0.113.10:18088/" : "https://union.example:16791/stzgjy/")
                .client(builder.build())
                .addConverterFactory(gsonConverterFactory)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static AppRetrofit getInstance() {
        if (instance == null) {
            instance = new AppRetrofit();
        }
        return instance;
    }

    public ApiService getApiService() {
        if (mApiService == null) {
            mApiService = mRetrofit.create(ApiService.class);
        }
        return mApiService;
    }

    /**
     * Logs URL, timing, headers and the whole body of each response; the body is read fully into
     * memory, so a large download costs its full size.
     */
    private static class LogInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Logger.d("start request with url:" + chain.request().url());

            long t1 = System.nanoTime();
            Response response = chain.proceed(chain.request());
            long t2 = System.nanoTime();

            // Nanoseconds divided by 1e6 give milliseconds: a gap of 2,500,000 ns prints as 2.5ms.
            Logger.d(String.format(Locale.getDefault(), "receive response for request url %s in %.1fms%n%s", response.request().url(),
                    (t2 - t1) / 1e6d, response.headers()));

            ResponseBody body = response.body();
            String bodyContent = null;
            MediaType contentType = null;
            if (null != body) {
                bodyContent = body.string();
                // The content type is kept so the rebuilt body carries the same media type and
                // charset for the converter.
                contentType = body.contentType();
                Logger.d(String.format(Locale.getDefault(), "request %s response body is: %s", chain.request().url(), bodyContent));
            }

            // The body can only be read once, so rebuild the response with the consumed content
            return response.newBuilder()
                    .body(ResponseBody.create(contentType, bodyContent))
                    .build();
        }
    }
}
