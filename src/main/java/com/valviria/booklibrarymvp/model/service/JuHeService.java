package com.valviria.booklibrarymvp.model.service;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;

/**
 * Makes Retrofit services on the Juhe data API; replies are handed to the callbacks on the main
 * thread, where the screens take them.
 */
public class JuHeService {
    public static final String BASE_URL = "http://v.juhe.cn/";
    private static Retrofit retrofit;

    public static synchronized <T> T create(Class<T> service) {
        if (retrofit == null) {
            final Handler main = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder().baseUrl(BASE_URL).callbackExecutor(new Executor() {
                public void execute(Runnable command) {
                    main.post(command);
                }
            }).build();
        }
        return retrofit.create(service);
    }
}
