package com.lzy.okgo.request;

import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;

/**
 * Stand-in for OkGo (not served): a GET request, run on OkGo's OkHttp client. A response with an
 * HTTP error status, a network failure or a failing conversion is reported to onError; the
 * converted body to onSuccess; then onFinish. All on the main thread.
 */
public class GetRequest<T> {
    private final String url;
    private Object tag;

    public GetRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /** Marks the request (OkHttp's request tag), e.g. with the screen that made it. */
    public GetRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public void execute(final Callback<T> callback) {
        final Handler delivery = OkGo.getInstance().getDelivery();
        okhttp3.Request request;
        try {
            request = new okhttp3.Request.Builder().url(url).tag(tag).get().build();
        } catch (IllegalArgumentException | NullPointerException e) {
            deliverError(delivery, callback, e);
            return;
        }
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(delivery, callback, e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response rawResponse) {
                try {
                    if (!rawResponse.isSuccessful()) {
                        throw new IOException("HTTP " + rawResponse.code() + " for " + url);
                    }
                    final T body = callback.convertResponse(rawResponse);
                    final Response<T> response = Response.success(body);
                    delivery.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(response);
                            callback.onFinish();
                        }
                    });
                } catch (Throwable t) {
                    deliverError(delivery, callback, t);
                } finally {
                    rawResponse.close();
                }
            }
        });
    }

    private static <T> void deliverError(Handler delivery, final Callback<T> callback, Throwable t) {
        final Response<T> response = Response.error(t);
        delivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(response);
                callback.onFinish();
            }
        });
    }
}
