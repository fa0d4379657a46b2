package org.geometerplus.android.fbreader.zhidu.ui.view;

import com.valviria.booklibrarymvp.view.BaseView;

/**
 * A screen listing a book's notes: besides the list's result it hears how deleting a note went.
 */
public interface BookNoteView extends BaseView {
    void delBookNoteSuccess(String result);

    void delBookNoteFailure(int code, String msg);
}
