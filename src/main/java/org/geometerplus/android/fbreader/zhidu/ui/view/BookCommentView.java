package org.geometerplus.android.fbreader.zhidu.ui.view;

import com.valviria.booklibrarymvp.view.BaseView;

/**
 * A screen listing a book's comments: besides the list's result it hears how deleting a comment
 * went.
 */
public interface BookCommentView extends BaseView {
    void onDeleteCommentSuccess(String result);

    void onDeleteCommentFailed(int code, String msg);
}
