/*
 * Presenter for the message screen that requests either the message list or one message through
 * the Api and hands each reply to DefaultCallback with the view.
 */
package com.valviria.zdbooklibrary.mvp.presenter;

import com.valviria.booklibrarymvp.model.service.Api;
import com.valviria.booklibrarymvp.model.service.ApiManager;
import com.valviria.booklibrarymvp.view.BaseView;

public class MyMessagePresenter {
    private BaseView mBaseView;
    private Api mApi;

    public MyMessagePresenter(BaseView baseView) {
        this.mBaseView = baseView;
        mApi = ApiManager.create(Api.class);
    }

    public void loadAllData(int userId) {
        // A userId of 0 returns without a request or any view call.
        if (userId == 0)
            return;

        mApi.SimpleMessageList("SimpleMessageList", userId, "android").enqueue(new DefaultCallback(mBaseView));
    }

    public void loadMessageData(int userId, long messageId) {
        if (userId == 0)
            return;

        mApi.getMessage("getMessage", userId, messageId, "android").enqueue(new DefaultCallback(mBaseView));
    }
}
