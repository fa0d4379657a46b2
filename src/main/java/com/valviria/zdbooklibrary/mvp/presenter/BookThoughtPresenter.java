/*
 * Fetches the thoughts written on one book for a user and hands the view to DefaultCallback, which
 * receives the enqueued call's result. loadAllData returns as soon as the request is queued.
 */
package com.valviria.zdbooklibrary.mvp.presenter;

import com.valviria.booklibrarymvp.model.service.Api;
import com.valviria.booklibrarymvp.model.service.ApiManager;
import com.valviria.booklibrarymvp.view.BaseView;

/**
 * Loads the thoughts on one book ("BookThought", BookThought[]) for its view.
 */
public class BookThoughtPresenter {
    private final Api mApi;
    private final BaseView mBaseView;

    public BookThoughtPresenter(BaseView baseView) {
        mBaseView = baseView;
        mApi = ApiManager.create(Api.class);
    }

    public void loadAllData(int userId, long bookId) {
        mApi.getBookThought("BookThought", userId, bookId, "android").enqueue(new DefaultCallback(mBaseView));
    }
}
