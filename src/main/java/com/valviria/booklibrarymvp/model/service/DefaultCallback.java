package com.valviria.booklibrarymvp.model.service;

import com.valviria.booklibrarymvp.view.BaseView;

/**
 * The library's server callback under the name the reader's presenters import: retCode 0 sends
 * data to onSuccess, anything else goes to onFail (see the library's DefaultCallback).
 */
public class DefaultCallback extends com.valviria.zdbooklibrary.mvp.presenter.DefaultCallback {
    public DefaultCallback(BaseView baseView) {
        super(baseView);
    }
}
