/*
 * Requests the member's reading history through an Api built by ApiManager and hands the
 * asynchronous result to a DefaultCallback wrapping the view given at construction.
 */
package com.valviria.zdbooklibrary.mvp.presenter;

import com.valviria.booklibrarymvp.model.service.Api;
import com.valviria.booklibrarymvp.model.service.ApiManager;
import com.valviria.booklibrarymvp.view.BaseView;

/**
 * Loads the books the member has read (Book[]) ("ReadHistory") for its view.
 */
public class ReadHistoryPresenter {
    private final Api mApi;
    private final BaseView mBaseView;

    public ReadHistoryPresenter(BaseView baseView) {
        mBaseView = baseView;
        mApi = ApiManager.create(Api.class);
    }

    public void getReadHistory(int userId) {
        // Returns at once; the result reaches mBaseView only through the callback.
        mApi.getReadHistory("ReadHistory", userId, "android").enqueue(new DefaultCallback(mBaseView));
    }
}
