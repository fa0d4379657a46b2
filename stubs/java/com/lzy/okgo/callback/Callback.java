package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

/**
 * Stand-in for OkGo (not served): what a request reports to. convertResponse runs on the network
 * thread; all the other calls come on the main thread.
 */
public interface Callback<T> {
    /** Turns the successful HTTP response into the result; throwing makes the request fail. */
    T convertResponse(okhttp3.Response response) throws Throwable;

    void onSuccess(Response<T> response);

    void onError(Response<T> response);

    void downloadProgress(Progress progress);

    /** After onSuccess or onError. */
    void onFinish();
}
