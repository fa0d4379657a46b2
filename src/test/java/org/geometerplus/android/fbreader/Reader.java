package org.geometerplus.android.fbreader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.frame.Ui;
import com.valviria.booklibrarymvp.model.bean.Book;
import com.valviria.booklibrarymvp.model.bean.BookMark;
import com.valviria.booklibrarymvp.model.db.DbBookUtil;
import com.valviria.zdbooklibrary.Library;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.mvp.view.BaseMessageView;
import com.valviria.zdbooklibrary.ui.activity.MainActivity;
import com.valviria.zdbooklibrary.ui.fragment.first.FirstTabFragment;
import com.valviria.zdbooklibrary.ui.fragment.first.child.BookDetailNewFragment;
import com.valviria.zdbooklibrary.util.OpenReaderUtil;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import unionserver.UnionServer;

/**
 * Opening a book of the library in the reader as the app does, and acting on the reader's page as
 * a user does (taps at a place of the page, a long press on a paragraph).
 */
public final class Reader {
    /** Member 501 of the library (union uid 1001). */
    public static final int SERVER_ID = 501;

    private Reader() {
    }

    /**
     * The library opened by union member 1001, then the book opened in the reader as the member opens it: its
     * detail from the home's hot books, whose 开始阅读 opens it. At a bookmark, the book opens through
     * OpenReaderUtil as the library's mark and note rows open it.
     */
    public static FBReader open(UnionServer server, long bookId, BookMark bookMark) throws Exception {
        MainActivity library = Library.open(server, 1001);
        if (bookMark == null) {
            Book[] found = new Book[1];
            TestSupport.waitFor(() -> (found[0] = DbBookUtil.getInstance().queryBy(bookId)) != null);
            Book book = found[0];
            RecyclerView home = Library.fragment(library.getSupportFragmentManager(), FirstTabFragment.class).getView().findViewById(R.id.recyclerView);
            TestSupport.waitFor(() -> Ui.shows(home, book.author));
            Ui.tap(Ui.rowOf(home, Ui.withText(home, book.author)), book.name);
            Ui.tap(Library.shown(library, BookDetailNewFragment.class, "开始阅读"), "开始阅读");
        } else {
            OpenReaderUtil.openBookByBookMark(library, SERVER_ID, DbBookUtil.getInstance().queryBy(bookId), bookMark, new Messages(), true);
        }
        Intent[] started = new Intent[1];
        TestSupport.waitFor(() -> (started[0] = shadowOf(library).getNextStartedActivity()) != null);
        assertEquals(FBReader.class.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(FBReader.class, started[0]).setup().get();
    }

    /** The view that shows the page's paragraphs. */
    public static ViewGroup page(FBReader reader) {
        return (ViewGroup) ((ViewGroup) ((ViewGroup) reader.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    }

    /** A tap on the page at a place given in parts of its width and height (0.5, 0.5 is the middle). */
    public static void tap(FBReader reader, float x, float y) {
        View page = page(reader);
        float px = page.getWidth() * x;
        float py = page.getHeight() * y;
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, px, py, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, px, py, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows of the stand-in's list that belong to member 501. */
    public static List<JsonObject> rows(UnionServer server, String list) {
        List<JsonObject> rows = new ArrayList<>();
        synchronized (server.store()) {
            for (JsonElement row : server.store().list(list)) {
                if (row.getAsJsonObject().get("ServerId").getAsInt() == SERVER_ID) {
                    rows.add(row.getAsJsonObject());
                }
            }
        }
        return rows;
    }

    /** What the library shows while opening a book: the messages are kept. */
    public static final class Messages implements BaseMessageView {
        public final List<String> shown = new ArrayList<>();

        public void showLoadingView() {
        }

        public void showContentView() {
        }

        public void showErrorView() {
        }

        public void showProgressDialog(String msg) {
        }

        public void hideProgressDialog() {
        }

        public void showMessage(String message) {
            shown.add(message);
        }
    }
}
