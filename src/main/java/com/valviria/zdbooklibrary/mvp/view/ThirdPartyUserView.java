package com.valviria.zdbooklibrary.mvp.view;

import com.valviria.booklibrarymvp.model.bean.User;

/**
 * The screen that logs a host app's member into the library (ThirdPartyUser).
 */
public interface ThirdPartyUserView {
    void showProgressDialog(String msg);

    void hideProgressDialog();

    void thirdPartyLoginSuccess(User user);

    void thirdPartyLoginFailed(int code, String message);
}
