/*
 * Submits one piece of feedback for a user, with its content and type code, and passes the view to
 * DefaultCallback to receive the enqueued call's outcome. uploadData only starts the request and
 * returns at once.
 */
package com.valviria.zdbooklibrary.mvp.presenter;

import com.valviria.booklibrarymvp.model.service.Api;
import com.valviria.booklibrarymvp.model.service.ApiManager;
import com.valviria.booklibrarymvp.view.BaseView;

/**
 * Sends the reader's feedback ("SubmitFeedback": text and type 1 suggestion, 2 bug, 3 other).
 */
public class FeedbackPresenter {
    private final Api mApi;
    private final BaseView mBaseView;

    public FeedbackPresenter(BaseView baseView) {
        mBaseView = baseView;
        mApi = ApiManager.create(Api.class);
    }

    public void uploadData(int userId, String content, int type) {
        mApi.submitFeedback("SubmitFeedback", userId, content, type, "android").enqueue(new DefaultCallback(mBaseView));
    }
}
