package org.geometerplus.android.fbreader.valviria.ui.presenter;

import com.valviria.zdbooklibrary.mvp.presenter.DefaultCallback;
import com.valviria.booklibrarymvp.model.service.Api;
import com.valviria.booklibrarymvp.model.service.ApiManager;
import com.valviria.booklibrarymvp.view.BaseView;

/**
 * Loads the thoughts on one chapter of a book; the view gets their JSON array or the failure.
 */
public class BookThoughtsPresenter {
    private final BaseView mView;
    private final Api mApi;

    public BookThoughtsPresenter(BaseView view) {
        mView = view;
        mApi = ApiManager.create(Api.class);
    }

    public void getBookChapterThouth(int userId, long bookId, int chapterIndex) {
        mApi.getBookChapterThouth("BookChapterThought", userId, bookId, chapterIndex, "android")
                .enqueue(new DefaultCallback(mView));
    }
}
