/*
 * Requests one member's prize list and passes the view to DefaultCallback, which receives the
 * enqueued call's result. loadAllData returns before the reply arrives.
 */
package com.valviria.zdbooklibrary.mvp.presenter;

import com.valviria.booklibrarymvp.model.service.Api;
import com.valviria.booklibrarymvp.model.service.ApiManager;
import com.valviria.booklibrarymvp.view.BaseView;

/**
 * Loads the member's prizes (Award[]) ("MyAward") for its view.
 */
public class MyAwardPresenter {
    private final Api mApi;
    private final BaseView mBaseView;

    public MyAwardPresenter(BaseView baseView) {
        mBaseView = baseView;
        mApi = ApiManager.create(Api.class);
    }

    public void loadAllData(int userId) {
        mApi.getMyAward("MyAward", userId, "android").enqueue(new DefaultCallback(mBaseView));
    }
}
