/*
 * Starts a library-card login for the chosen library and reports the result through LoginView. The
 * progress dialog is shown before the call and hidden on both the success and the failure path,
 * each time before the result is passed on. The raw result text goes to loginSuccess; the code and
 * message go to loginFailed.
 */
package com.valviria.zdbooklibrary.mvp.presenter;

import com.valviria.booklibrarymvp.model.service.Api;
import com.valviria.booklibrarymvp.model.service.ApiManager;
import com.valviria.booklibrarymvp.view.BaseView;
import com.valviria.zdbooklibrary.mvp.view.LoginView;

/**
 * Logs a reader in with a library card and password ("LibraryLogin", User), with a progress
 * dialog while it runs.
 */
public class LoginPresenter {
    private final Api mApi;
    private final LoginView mLoginView;

    public LoginPresenter(LoginView loginView) {
        mLoginView = loginView;
        mApi = ApiManager.create(Api.class);
    }

    public void login(int libraryId, String cardNo, String password) {
        mLoginView.showProgressDialog();
        mApi.libraryLogin("LibraryLogin", libraryId, cardNo, password, "android").enqueue(new DefaultCallback(new BaseView() {
            @Override
            public void onSuccess(String result) {
                mLoginView.hidProgressDialog();
                mLoginView.loginSuccess(result);
            }

            @Override
            public void onFail(int code, String msg) {
                mLoginView.hidProgressDialog();
                mLoginView.loginFailed(code, msg);
            }
        }));
    }
}
