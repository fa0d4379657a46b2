package com.valviria.zdbooklibrary.mvp.view;

/**
 * The library card login screen.
 */
public interface LoginView {
    void showProgressDialog();

    void hidProgressDialog();

    void loginSuccess(String userJson);

    void loginFailed(int code, String msg);
}
