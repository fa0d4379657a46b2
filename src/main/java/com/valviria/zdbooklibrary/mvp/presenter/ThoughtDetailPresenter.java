/*
 * Requests one thought, picked by user, book and thought ids, through an Api built by ApiManager
 * and passes the asynchronous response to a DefaultCallback built around the view given at
 * construction.
 */
package com.valviria.zdbooklibrary.mvp.presenter;

import com.valviria.booklibrarymvp.model.service.Api;
import com.valviria.booklibrarymvp.model.service.ApiManager;
import com.valviria.booklibrarymvp.view.BaseView;

/**
 * Loads one thought with its replies ("BookOneThought", BookThought[]) for its view.
 */
public class ThoughtDetailPresenter {
    private final Api mApi;
    private final BaseView mBaseView;

    public ThoughtDetailPresenter(BaseView baseView) {
        mBaseView = baseView;
        mApi = ApiManager.create(Api.class);
    }

    public void loadAllData(int userId, long bookId, int thoughtId) {
        // bookId is a long while userId and thoughtId are ints; enqueue returns at once.
        mApi.bookOneThought("BookOneThought", userId, bookId, thoughtId, "android").enqueue(new DefaultCallback(mBaseView));
    }
}
