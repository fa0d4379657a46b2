/*
 * Builds Retrofit clients that send every call through HeaderInterceptor and then
 * ServerAddressInterceptor, with 30-second timeouts, Gson conversion and RxJava2 call adapters.
 * getApiService picks the base URL from the App test-host flag and keeps one ApiService for that
 * URL. getThirdPartyApiService builds an uncached service for any base URL it is given.
 */
package com.sh.tlzgh.data.source.remote;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.sh.tlzgh.App;
import com.sh.tlzgh.util.LogUtil;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitUtils {
    /**
     * Created on the first getInstance call; later calls return the same object.
     */
    private static RetrofitUtils instance;
    private Retrofit mRetrofit;
    private ApiService mApiService;
    private String mBaseUrl;

    public static RetrofitUtils getInstance() {
        if (instance == null) {
            instance = new RetrofitUtils();
        }
        return instance;
    }

    private RetrofitUtils() {
    }


    private Retrofit initRetrofit(String baseUrl) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Interceptors run in the order they are added, so ServerAddressInterceptor receives the
        // request after headers, uid and sign have been applied.
        builder.addInterceptor(new HeaderInterceptor());
        builder.addInterceptor(new ServerAddressInterceptor());
        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        GsonConverterFactory gsonConverterFactory = GsonConverterFactory.create(new Gson());
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(builder.build())
                .addConverterFactory(gsonConverterFactory)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public ApiService getApiService() {
        String baseUrl = App.getInstance().getIsTestHost() ? "http://203.0.113.10:18088/" : "https://service.example:16791/app/";
        // A new Retrofit is built on every call, but the service is re-created only when none
        // exists or the test-host flag has changed the base URL. Otherwise the cached service,
        // bound to the earlier Retrofit, is returned.
        mRetrofit = initRetrofit(baseUrl);
        if (mApiService == null || !baseUrl.equals(mBaseUrl)) {
            mBaseUrl = baseUrl;
            mApiService = mRetrofit.create(ApiService.class);
        }
        return mApiService;
    }

    public ApiService getThirdPartyApiService(String baseUrl) {
        return initRetrofit(baseUrl).create(ApiService.class);
    }

    /**
     * Logs the URL, elapsed milliseconds and headers, then the body text. string() consumes the
     * body, so a new body is built from the text read, letting callers still read it. Elapsed time
     * is nanoseconds divided by 1e6: 12,500,000 ns prints 12.5ms.
     */
    private static class LogInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Logger.d("LogInterceptor url: " + request.url());
            long startTimeNs = System.nanoTime();
            Response response = chain.proceed(request);
            long endTimeNs = System.nanoTime();
            Logger.d(String.format(Locale.getDefault(), "receive response for request url %s in %.1fms%n%s", response.request().url(),
                    (endTimeNs - startTimeNs) / 1e6d, response.headers()));
            MediaType mediaType = null;
            String content = null;
            ResponseBody body = response.body();
            if (body != null) {
                content = body.string();
                mediaType = body.contentType();
                LogUtil.showLog(content);
            }
            return response.newBuilder().body(ResponseBody.create(mediaType, content)).build();
        }
    }
}
