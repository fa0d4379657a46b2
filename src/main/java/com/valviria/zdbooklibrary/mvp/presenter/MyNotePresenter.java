package com.valviria.zdbooklibrary.mvp.presenter;

import com.valviria.booklibrarymvp.model.service.Api;
import com.valviria.booklibrarymvp.model.service.ApiManager;
import com.valviria.booklibrarymvp.view.BaseView;

/**
 * Loads the books the member has notes in (Book[]) ("MyNoteBooks") for its view.
 */
public class MyNotePresenter {
    private final Api mApi;
    private final BaseView mBaseView;

    public MyNotePresenter(BaseView baseView) {
        mBaseView = baseView;
        mApi = ApiManager.create(Api.class);
    }

    public void loadAllData(int userId) {
        mApi.getMyNoteBooks("MyNoteBooks", userId, "android").enqueue(new DefaultCallback(mBaseView));
    }
}
