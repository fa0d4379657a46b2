/*
 * Screen states for loading, content and error, plus a progress dialog with text and a message
 * display, for presenters to call.
 */
package com.valviria.zdbooklibrary.mvp.view;

/**
 * View基类
 */
public interface BaseMessageView {

    void showLoadingView();

    void showContentView();

    void showErrorView();

    void showProgressDialog(String msg);

    void hideProgressDialog();

    void showMessage(String message);

}
