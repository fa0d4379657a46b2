package com.valviria.booklibrarymvp.view;

/**
 * What a screen gets back from a server call: the payload as JSON text, or the failure's code
 * and message. T only names the payload's kind for readers; the text is parsed by the screen.
 */
public interface BaseView<T> {
    void onSuccess(String result);

    void onFail(int code, String msg);
}
