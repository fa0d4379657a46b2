package org.geometerplus.android.fbreader.zhidu.ui.presenter;

import com.valviria.booklibrarymvp.model.service.Api;
import com.valviria.booklibrarymvp.model.service.ApiManager;
import com.valviria.booklibrarymvp.view.BaseView;

/**
 * Loads a member's bookmarks in one book; the view gets their JSON array or the failure.
 */
public class BookMarkPresenter {
    private final BaseView mView;
    private final Api mApi;

    public BookMarkPresenter(BaseView view) {
        mView = view;
        mApi = ApiManager.create(Api.class);
    }

    public void loadAllData(int userId, long bookId) {
        mApi.getBookMark("Bookmarks", userId, bookId, "android").enqueue(new DefaultCallback(mView));
    }
}
