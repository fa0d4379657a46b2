/*
 * Robolectric tests for the reader's contents, bookmark and note screens on book 101, run against
 * a test server whose store rows are seeded first. bookmarks and row build reader_bookmarks and
 * reader_notes rows before Reader.open, so the reader loads them. A tap on the page brings up a
 * navigation panel. Its 目录 entry opens either the CatalogBookmarkDialog, found with catalog, or
 * the MyTOCActivity screen. Each test checks that choosing an entry closes that screen and moves
 * the reader, read back through firstLine.
 */
package org.geometerplus.android.fbreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.frame.Ui;

import org.geometerplus.android.fbreader.zhidu.ui.control.CatalogBookmarkDialog;
import org.geometerplus.zlibrary.ui.android.R;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unionserver.UnionServer;

/** The contents and bookmarks of the bottom bar, and the contents, bookmarks and notes screen of the top bar. */
@RunWith(RobolectricTestRunner.class)
public class ContentsTest {
    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    /** Two bookmarks of member 501 in book 101, the second one inside its paragraph (from its 8th character). */
    private static void bookmarks(UnionServer server) {
        // Both bookmark rows are appended while holding the store object's monitor, as the note
        // seeding below also does.
        synchronized (server.store()) {
            server.store().list("reader_bookmarks").add(row("BookmarkId", 3001, 5, 0, "交班之后，他在站台上站了一会儿"));
            server.store().list("reader_bookmarks").add(row("BookmarkId", 3002, 3, 7, "车窗外是连成一线的星光。"));
        }
    }

    /**
     * Builds one row tied to Reader.SERVER_ID and book 101, with idField naming the key for the
     * id. ChapterNum uses integer division, paragraph / 2 + 1: paragraph 5 gives chapter 3,
     * paragraph 3 gives 2, and paragraph 1 gives 1. CharIndex is always 0, and Time is the same
     * fixed value for every row.
     */
    private static JsonObject row(String idField, long id, int paragraph, int element, String content) {
        JsonObject row = new JsonObject();
        row.addProperty(idField, id);
        row.addProperty("ServerId", Reader.SERVER_ID);
        row.addProperty("BookId", 101);
        row.addProperty("BookType", 0);
        row.addProperty("ChapterNum", paragraph / 2 + 1);
        row.addProperty("ParagraphIndex", paragraph);
        row.addProperty("ElementIndex", element);
        row.addProperty("CharIndex", 0);
        row.addProperty("Content", content);
        row.addProperty("Time", 1765900800);
        return row;
    }

    /** The catalog dialog that shows (other screens' dialogs may come later). */
    private static Dialog catalog() throws InterruptedException {
        return Ui.dialog(d -> d instanceof CatalogBookmarkDialog);
    }

    private static String firstLine(FBReader reader) {
        // The first child of the page view is read as its first line. Callers compare it with a
        // chapter title or with a paragraph's text.
        return ((TextView) Reader.page(reader).getChildAt(0)).getText().toString();
    }

    @Test
    public void catalogDialogMovesToAChapterAndToABookmark() throws Exception {
        UnionServer server = TestSupport.server();
        bookmarks(server);
        FBReader reader = Reader.open(server, 101, null);
        // A tap near the bottom of the page brings up the bottom navigation panel, whose 目录 opens
        // the catalog dialog.
        Reader.tap(reader, 0.5f, 0.9f);
        Ui.tap(reader.findViewById(R.id.bottom_navigation_panel), "目录");
        Dialog dialog = catalog();
        ListView contents = dialog.findViewById(R.id.listView);
        // The contents list holds the book's three chapters. Clicking position 2 picks the third,
        // and the dialog must close.
        assertEquals(3, contents.getAdapter().getCount());
        contents.performItemClick(null, 2, 2);
        assertFalse(dialog.isShowing());
        assertEquals("第三章 归途", firstLine(reader));

        Reader.tap(reader, 0.5f, 0.9f);
        Ui.tap(reader.findViewById(R.id.bottom_navigation_panel), "目录");
        Dialog marks = catalog();
        // The bookmark count fills in after the dialog opens. The test waits for it to read 2, one
        // per seeded row, before switching to the bookmark tab.
        TestSupport.waitFor(() -> "2".contentEquals(((TextView) marks.findViewById(R.id.bookmark_count_index_tv)).getText()));
        marks.findViewById(R.id.bookmark_ll).performClick();
        RecyclerView list = marks.findViewById(R.id.recyclerView);
        Ui.scrollTo(list, "车窗外是连成一线的星光。");
        Ui.rowOf(list, Ui.withText(list, "车窗外是连成一线的星光。")).performClick();
        assertFalse(marks.isShowing());
        // Bookmark 3002 points at element 7 of paragraph 3. The page therefore starts at that
        // element, and its first line begins with the bookmarked text.
        assertEquals("车窗外是连成一线的星光。乘务员轻声提醒旅客：前方到站，苏州。", firstLine(reader));
    }

    @Test
    public void tocScreenListsContentsBookmarksAndNotesAndDeletesANote() throws Exception {
        UnionServer server = TestSupport.server();
        bookmarks(server);
        synchronized (server.store()) {
            // Two notes are added beside the bookmarks. Note 4001 is at element 15 of paragraph 1,
            // chapter 1, and note 4002 is at the start of paragraph 5, chapter 3, each with its
            // own Description.
            JsonObject note = row("NoteId", 4001, 1, 15, "老林检查完最后一根制动软管");
            note.addProperty("Description", "整备要细");
            server.store().list("reader_notes").add(note);
            note = row("NoteId", 4002, 5, 0, "交班之后");
            note.addProperty("Description", "下班的心情");
            server.store().list("reader_notes").add(note);
        }
        FBReader reader = Reader.open(server, 101, null);
        // A tap in the middle of the page brings up my_navigation_panel instead, and its 目录 starts
        // MyTOCActivity.
        Reader.tap(reader, 0.5f, 0.5f);
        Ui.tap(reader.findViewById(R.id.my_navigation_panel), "目录");
        // Robolectric records the started intent but does not launch the activity, so the screen
        // is built from that intent and run through setup.
        ActivityController<MyTOCActivity> controller = Robolectric.buildActivity(MyTOCActivity.class, Ui.started(reader, MyTOCActivity.class)).setup();
        MyTOCActivity toc = controller.get();
        View screen = toc.getWindow().getDecorView();
        assertEquals("第二章 夜行", ((TextView) ((ListView) screen.findViewById(R.id.listView)).getAdapter()
                .getView(1, null, (ListView) screen.findViewById(R.id.listView)).findViewById(R.id.toc_tree_item_text)).getText().toString());
        // Opening the screen stores one reader_chapters row whose Chapters array lists all three
        // chapters.
        TestSupport.waitFor(() -> Reader.rows(server, "reader_chapters").size() == 1);
        assertEquals(3, Reader.rows(server, "reader_chapters").get(0).getAsJsonArray("Chapters").size());

        Ui.tap(screen, "书签");
        TestSupport.waitFor(() -> Ui.withText(screen, "交班之后，他在站台上站了一会儿") != null);
        Ui.tap(screen, "笔记");
        TestSupport.waitFor(() -> Ui.withText(screen, "下班的心情") != null);
        ((View) Ui.withText(screen, "下班的心情").getParent()).findViewById(R.id.delete_iv).performClick();
        // The confirmation's 是 deletes note 4002 at the store, leaving one note row, and the
        // screen then drops its text.
        Ui.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是");
        TestSupport.waitFor(() -> Reader.rows(server, "reader_notes").size() == 1);
        TestSupport.waitFor(() -> Ui.withText(screen, "下班的心情") == null);

        ((View) Ui.withText(screen, "整备要细").getParent()).findViewById(R.id.note_ll).performClick();
        // Tapping the remaining note, 4001, finishes MyTOCActivity and moves the reader to element
        // 15 of paragraph 1, which begins with the note's text.
        assertTrue(toc.isFinishing());
        assertEquals("老林检查完最后一根制动软管，向调度报告：机车整备完毕。", firstLine(reader));
    }
}
