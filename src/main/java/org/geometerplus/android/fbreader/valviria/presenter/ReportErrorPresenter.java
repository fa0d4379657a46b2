package org.geometerplus.android.fbreader.valviria.presenter;

import com.valviria.booklibrarymvp.view.BaseView;

import org.geometerplus.android.fbreader.valviria.util.Util;

/**
 * Sends a reader's error report on a passage: the passage's text, the reader's description and
 * the chapter. The report form has no error categories, so it goes as category 6 (other, the one
 * that carries a free description), from page view 2, as the reader's error dialog sends it.
 */
public class ReportErrorPresenter {
    private static final String CATEGORY_OTHER = "6,";
    private static final int PAGE_VIEW = 2;

    private final BaseView mView;

    public ReportErrorPresenter(BaseView view) {
        mView = view;
    }

    public void submitBookBug(int userId, long bookId, String content, String desc, int chapterNum) {
        Util.SubmitBookBugNew(userId, bookId, content != null ? content : "", CATEGORY_OTHER, chapterNum,
                PAGE_VIEW, desc, mView);
    }
}
