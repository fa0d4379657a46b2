/*
 * Opens BookThoughtNewActivity for the current book at a text position, sending user id, book id,
 * book title, paragraph index and element index as extras. The constructor fixes the user id and
 * caches the book details. run refreshes the book from FBReaderApp and takes the position from its
 * first argument.
 */
package org.geometerplus.android.fbreader;

import android.content.Intent;
import android.util.Log;

import org.geometerplus.android.fbreader.valviria.ui.activity.BookThoughtNewActivity;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.text.view.ZLTextPosition;

/**
 * 书籍感想的Action
 */
public class ShowBookThoughtAction extends FBAndroidAction {
    /**
     * Book id and title default to 0 and an empty string, and keep the last values seen whenever
     * no current book is available.
     */
    private long mBookId;
    private String mBookName = "";
    private int mParagraphIndex = 0;
    private int mElementIndex = 0;
    private ZLTextPosition zlTextPosition = null;
    private int mUserId;
    private FBReaderApp mFBReaderApp;

    ShowBookThoughtAction(FBReader baseActivity, FBReaderApp fbreader,int userId) {
        super(baseActivity, fbreader);
        this.mUserId = userId;
        this.mFBReaderApp = fbreader;
        // The book may be null at construction, so run looks it up again.
        Book book = mFBReaderApp.getCurrentBook();
        Log.d("reader","ShowBookThoughtAction getCurrentBook:"+book);
        if (book != null) {
            mBookId = book.getId();
            mBookName = book.getTitle();
        }
    }

    @Override
    protected void run(Object... params) {
        // The first argument must be a ZLTextPosition. Without arguments, the position from the
        // previous run is sent, or 0 and 0 on the first run.
        if (params.length > 0) {
            zlTextPosition = (ZLTextPosition) params[0];
            mParagraphIndex = zlTextPosition.getParagraphIndex();
            mElementIndex = zlTextPosition.getElementIndex();
        }
        // Read again at run time because the open book can differ from the one seen at
        // construction.
        Book book = mFBReaderApp.getCurrentBook();
        Log.d("reader","ShowBookThoughtAction run getCurrentBook:"+book);
        if (book != null) {
            mBookId = book.getId();
            mBookName = book.getTitle();
        }
        Intent intent = new Intent(BaseActivity, BookThoughtNewActivity.class);
        intent.putExtra("userId", mUserId);
        intent.putExtra("bookId", mBookId);
        intent.putExtra("bookName", mBookName);
        intent.putExtra("paragraphIndex", mParagraphIndex);
        // The element index is sent under the key charIndex.
        intent.putExtra("charIndex", mElementIndex);
        BaseActivity.startActivity(intent);
    }
}
