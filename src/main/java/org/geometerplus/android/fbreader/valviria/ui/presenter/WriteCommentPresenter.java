package org.geometerplus.android.fbreader.valviria.ui.presenter;

import com.valviria.zdbooklibrary.mvp.presenter.DefaultCallback;
import com.valviria.booklibrarymvp.model.service.Api;
import com.valviria.booklibrarymvp.model.service.ApiManager;
import com.valviria.booklibrarymvp.view.BaseView;

/**
 * Sends a book review with its score ("SubmitComment"); commentId is the review being edited
 * (0 for a new one).
 */
public class WriteCommentPresenter {
    private final BaseView mBaseView;

    public WriteCommentPresenter(BaseView baseView) {
        mBaseView = baseView;
    }

    public void submitComment(int userId, long bookId, int commentId, int score, String content) {
        ApiManager.create(Api.class).submitComment("SubmitComment", userId, bookId, commentId, score, content, "android")
                .enqueue(new DefaultCallback(mBaseView));
    }
}
