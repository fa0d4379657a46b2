/*
 * Checks that the path names a file, builds a multipart form and posts it with one shared OkHttp
 * client. Network results arrive on OkHttp's worker thread and reach the view through a
 * main-looper Handler, so those callbacks run on the UI thread. A missing file is reported at once
 * on the caller's thread.
 */
package com.valviria.booklibrarymvp.utils;

import android.os.Handler;
import android.os.Looper;

import com.valviria.booklibrarymvp.view.BaseView;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads a file to Qiniu cloud storage by its form upload (key, token, file). The reply the
 * storage gives (the server's upload token decides it, e.g. {"Url": ...}) goes to
 * view.onSuccess on the main thread; a failure to onFail.
 */
public class QiniuUtil {
    public static final String UPLOAD_HOST = "http://upload.qiniup.com";
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void uploadFilePath(String key, String path, String token, final BaseView view) {
        // A null path becomes "", which is not a file, so it goes to onFail(-1, ...) and nothing
        // is sent.
        File file = new File(path == null ? "" : path);
        if (!file.isFile()) {
            view.onFail(-1, "文件不存在");
            return;
        }
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("key", key)
                .addFormDataPart("token", token == null ? "" : token)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        Request request = new Request.Builder().url(UPLOAD_HOST).post(body).build();
        // enqueue returns at once; exactly one of the two callbacks below runs later.
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        view.onFail(-1, "上传失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                // The body is read here, on the worker thread, because string() does network I/O
                // and may throw; only plain values are passed to the main thread.
                final String text = response.body() == null ? "" : response.body().string();
                final boolean ok = response.isSuccessful();
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // A non-2xx status such as 401 goes to onFail with that code and the reply
                        // text.
                        if (ok) {
                            view.onSuccess(text);
                        } else {
                            view.onFail(code, text);
                        }
                    }
                });
            }
        });
    }
}
