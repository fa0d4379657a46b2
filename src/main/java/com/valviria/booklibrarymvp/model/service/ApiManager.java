package com.valviria.booklibrarymvp.model.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.valviria.booklibrarymvp.RxRetrofitApp;
import com.valviria.booklibrarymvp.utils.BLUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Makes the library's Retrofit services (Api, ApiRxJava) on the library server whose address
 * the setting server_url holds (EnterActivity writes it; DEFAULT_SERVER until then). Replies are
 * handed to the callbacks on the main thread, where the screens take them.
 */
public class ApiManager {
    public static final String DEFAULT_SERVER = "http://reader.example";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Executor MAIN_THREAD = new Executor() {
        @Override
        public void execute(Runnable command) {
            MAIN.post(command);
        }
    };

    /** Reads the replies; a Void payload (the calls that answer no data) is read as null. */
    private static final Gson GSON = new GsonBuilder().registerTypeAdapter(Void.class, new TypeAdapter<Void>() {
        @Override
        public void write(JsonWriter out, Void value) throws IOException {
            out.nullValue();
        }

        @Override
        public Void read(JsonReader in) throws IOException {
            in.skipValue();
            return null;
        }
    }).create();

    private static OkHttpClient client;
    private static Retrofit retrofit;
    private static String retrofitBase;

    public static <T> T create(Class<T> service) {
        return retrofit().create(service);
    }

    /** The server address with a trailing slash, as Retrofit wants it. */
    public static String baseUrl() {
        Context context = RxRetrofitApp.getApplication();
        String server = context == null ? null : BLUtils.getStringValue(context, "server_url", null);
        if (server == null || server.trim().isEmpty()) {
            server = DEFAULT_SERVER;
        }
        server = server.trim();
        return server.endsWith("/") ? server : server + "/";
    }

    private static synchronized Retrofit retrofit() {
        String base = baseUrl();
        if (retrofit == null || !base.equals(retrofitBase)) {
            if (client == null) {
                client = new OkHttpClient.Builder()
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .writeTimeout(30, TimeUnit.SECONDS)
                        .build();
            }
            retrofit = new Retrofit.Builder()
                    .baseUrl(base)
                    .client(client)
                    .callbackExecutor(MAIN_THREAD)
                    .addConverterFactory(GsonConverterFactory.create(GSON))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            retrofitBase = base;
        }
        return retrofit;
    }
}
