package com.valviria.zdbooklibrary.mvp.presenter;

import com.valviria.booklibrarymvp.model.service.Api;
import com.valviria.booklibrarymvp.model.service.ApiManager;
import com.valviria.booklibrarymvp.view.BaseView;

/**
 * Loads the books the member wrote thoughts on (Book[]) ("MyThoughtBooks") for its view.
 */
public class MyThoughtPresenter {
    private final Api mApi;
    private final BaseView mBaseView;

    public MyThoughtPresenter(BaseView baseView) {
        mBaseView = baseView;
        mApi = ApiManager.create(Api.class);
    }

    public void loadAllData(int userId) {
        mApi.getMyThoughtBooks("MyThoughtBooks", userId, "android").enqueue(new DefaultCallback(mBaseView));
    }
}
