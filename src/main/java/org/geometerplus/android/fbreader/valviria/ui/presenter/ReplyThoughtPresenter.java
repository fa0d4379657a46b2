/*
 * Passes a reply's fields straight to the ReplyThought request, tagged "android", and hands the
 * response to a DefaultCallback built on the view given at construction.
 */
package org.geometerplus.android.fbreader.valviria.ui.presenter;

import com.valviria.zdbooklibrary.mvp.presenter.DefaultCallback;
import com.valviria.booklibrarymvp.model.service.Api;
import com.valviria.booklibrarymvp.model.service.ApiManager;
import com.valviria.booklibrarymvp.view.BaseView;

/**
 * Sends a reply to a thought ("ReplyThought"), to its writer or to the reply replyId.
 */
public class ReplyThoughtPresenter {
    private final BaseView mBaseView;

    public ReplyThoughtPresenter(BaseView baseView) {
        mBaseView = baseView;
    }

    /**
     * A fresh Api is created on each call; the request is queued with enqueue, so the result
     * reaches the view later, not here.
     */
    public void sendBookThoughtReply(int userId, long thoughtId, int receiverId, String content, long replyId) {
        ApiManager.create(Api.class).replyThought("ReplyThought", userId, thoughtId, receiverId, content, replyId, "android")
                .enqueue(new DefaultCallback(mBaseView));
    }
}
