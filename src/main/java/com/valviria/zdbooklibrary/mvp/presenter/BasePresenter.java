package com.valviria.zdbooklibrary.mvp.presenter;

import com.valviria.booklibrarymvp.model.service.Api;
import com.valviria.booklibrarymvp.model.service.ApiManager;

/**
 * Base of presenters that call the library server.
 */
public class BasePresenter {
    protected Api mApi;

    public BasePresenter() {
        mApi = ApiManager.create(Api.class);
    }
}
