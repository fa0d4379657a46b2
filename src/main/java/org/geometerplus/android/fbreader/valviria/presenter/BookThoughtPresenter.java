package org.geometerplus.android.fbreader.valviria.presenter;

import com.valviria.booklibrarymvp.model.service.Api;
import com.valviria.booklibrarymvp.model.service.ApiManager;
import com.valviria.zdbooklibrary.mvp.presenter.DefaultCallback;
import com.valviria.booklibrarymvp.view.BaseView;

/**
 * Loads the thoughts on one paragraph of a book (the paragraph range from it to itself); the
 * view gets the thoughts' JSON array or the failure.
 */
public class BookThoughtPresenter {
    private final BaseView mView;
    private final Api mApi;

    public BookThoughtPresenter(BaseView view) {
        mView = view;
        mApi = ApiManager.create(Api.class);
    }

    public void loadAllData(int userId, long bookId, int paragraphIndex) {
        mApi.BookParagraphThoughtBetween("BookParagraphThoughtBetween", userId, bookId, paragraphIndex,
                paragraphIndex, "android").enqueue(new DefaultCallback(mView));
    }
}
