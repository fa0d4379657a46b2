/*
 * Covers the per-book screens under the me tab for member 501, with rows written straight into the
 * server's reader lists before the library opens. The first test goes from 我的笔记 into one book's
 * note, bookmark and contents tabs, deletes a note and opens the reader at another note's
 * paragraph. The other two go from 我的想法 into a book's thoughts: one likes a thought and unlikes it
 * on its detail, and the other deletes it until the books list empties. Changes are checked
 * against the store's reader_notes and reader_thoughts lists.
 */
package com.valviria.zdbooklibrary.ui.fragment.third.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.frame.Ui;
import com.valviria.booklibrarymvp.ui.myview.BottomBar;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.ui.activity.MainActivity;
import com.valviria.zdbooklibrary.ui.fragment.third.Me;
import com.valviria.zdbooklibrary.ui.fragment.third.child.mynote.BookContentsNewFragment;
import com.valviria.zdbooklibrary.ui.fragment.third.child.mynote.BookMarkNewFragment;
import com.valviria.zdbooklibrary.ui.fragment.third.child.mynote.BookNoteMainFragment;
import com.valviria.zdbooklibrary.ui.fragment.third.child.mynote.BookNoteNewFragment;
import com.valviria.zdbooklibrary.ui.fragment.third.child.mynote.MyNoteFragment;
import com.valviria.zdbooklibrary.ui.fragment.third.child.mythought.BookThoughtFragment;
import com.valviria.zdbooklibrary.ui.fragment.third.child.mythought.MyThoughtFragment;
import com.valviria.zdbooklibrary.ui.fragment.third.child.mythought.ThoughtDetailFragment;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.android.fbreader.Reader;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unionserver.UnionServer;

/** The member's notes, bookmarks and thoughts per book, from the me tab. */
@RunWith(RobolectricTestRunner.class)
public class MyNotesTest {

    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    /** A row of the reader's list for member 501 on book 101. */
    private static JsonObject row(UnionServer server, String list, String idField, long id, int chapter, int paragraph, String content) {
        // Every row is for member 501 and book 101 under its title; Time is a base number plus the
        // id, so rows with different ids get different times.
        JsonObject row = new JsonObject();
        row.addProperty(idField, id);
        row.addProperty("ServerId", Me.MEMBER);
        row.addProperty("BookId", 101);
        row.addProperty("BookName", "铁道线上的星光");
        row.addProperty("ChapterNum", chapter);
        row.addProperty("ParagraphIndex", paragraph);
        row.addProperty("Content", content);
        row.addProperty("Time", 1765500000 + id);
        // The row is added to the store and also returned, so callers can add fields such as
        // Description to it.
        server.store().list(list).add(row);
        return row;
    }

    @Test
    public void aBooksNotesBookmarksAndChaptersShowAndANoteOpensTheReaderThere() throws Exception {
        UnionServer server = TestSupport.server();
        // Two notes, in chapter 1 paragraph 1 and chapter 2 paragraph 3, and one bookmark in
        // chapter 3 paragraph 5.
        row(server, "reader_notes", "NoteId", 4001, 1, 1, "机务段的灯还亮着").addProperty("Description", "开头很有画面");
        row(server, "reader_notes", "NoteId", 4002, 2, 3, "列车穿过山谷").addProperty("Description", "夜行最好");
        row(server, "reader_bookmarks", "BookmarkId", 3001, 3, 5, "归途的站台");
        MainActivity library = Me.open(server);
        RecyclerView books = Ui.ofType(Me.row(library, "我的笔记", MyNoteFragment.class).getView(), RecyclerView.class);
        Me.until(() -> Ui.shows(books, "铁道线上的星光"));
        // The row's thought_ll control opens the book's note screen.
        Ui.rowOf(books, Ui.withText(books, "铁道线上的星光")).findViewById(R.id.thought_ll).performClick();
        // The book screen is kept because its bottom bar switches between the tabs below.
        BookNoteMainFragment book = Me.screen(library, BookNoteMainFragment.class);

        // The notes tab is the one shown first.
        RecyclerView notes = Ui.ofType(Me.screen(library, BookNoteNewFragment.class).getView(), RecyclerView.class);
        Me.until(() -> Ui.shows(notes, "夜行最好"));
        // The first note is deleted by its description after the dialog's 确定.
        Ui.rowOf(notes, Ui.withText(notes, "开头很有画面")).findViewById(R.id.delete_iv).performClick();
        Ui.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        Me.until(() -> notes.getAdapter().getItemCount() == 1);
        assertNull(Ui.withText(notes, "开头很有画面"));
        // Both the list and the store keep only the second note.
        assertEquals(1, server.store().list("reader_notes").size());

        BottomBar tabs = book.getView().findViewById(R.id.bottomBar);
        Ui.tap(tabs, "书签");
        RecyclerView marks = Ui.ofType(Me.screen(library, BookMarkNewFragment.class).getView(), RecyclerView.class);
        Me.until(() -> Ui.shows(marks, "归途的站台"));
        // The bookmark row shows its chapter as 第3章.
        assertNotNull(Ui.withText(marks, "第3章"));
        Ui.tap(tabs, "目录");
        RecyclerView chapters = Ui.ofType(Me.screen(library, BookContentsNewFragment.class).getView(), RecyclerView.class);
        Me.until(() -> Ui.shows(chapters, "第三章 归途"));
        // The contents tab lists exactly 3 chapters.
        assertEquals(3, chapters.getAdapter().getItemCount());

        Ui.tap(tabs, "笔记");
        // Tapping the remaining note opens the reader at its place.
        Ui.tap(notes, "夜行最好");
        // The one-element array holds the intent the polling lambda takes from the activity's
        // started activities.
        Intent[] started = new Intent[1];
        Me.until(() -> (started[0] = shadowOf(library).getNextStartedActivity()) != null);
        assertEquals(FBReader.class.getName(), started[0].getComponent().getClassName());
        // paragraphIndex 3 is the remaining note's ParagraphIndex.
        assertEquals(3, started[0].getIntExtra("paragraphIndex", -1));
        // The reader is built from that intent, and its page must show the paragraph's text.
        FBReader reader = Robolectric.buildActivity(FBReader.class, started[0]).setup().get();
        assertNotNull(Ui.withText(Reader.page(reader), "列车穿过山谷，车窗外是连成一线的星光。乘务员轻声提醒旅客：前方到站，苏州。"));
    }

    @Test
    public void myThoughtsOfABookAreLikedThereAndUnlikedOnTheirDetail() throws Exception {
        UnionServer server = TestSupport.server();
        MainActivity library = Me.open(server);
        RecyclerView books = Ui.ofType(Me.row(library, "我的想法", MyThoughtFragment.class).getView(), RecyclerView.class);
        Me.until(() -> Ui.shows(books, "铁道线上的星光"));
        View book = Ui.rowOf(books, Ui.withText(books, "铁道线上的星光"));
        // The book row counts the member's single thought as 看法：1.
        assertNotNull(Ui.withText(book, "看法：1"));
        book.findViewById(R.id.thought_ll).performClick();

        RecyclerView thoughts = Ui.ofType(Me.screen(library, BookThoughtFragment.class).getView(), RecyclerView.class);
        String mine = "老林检查完最后一根制动软管";
        Me.until(() -> Ui.shows(thoughts, mine));
        assertEquals(1, thoughts.getAdapter().getItemCount());
        // The thought is taken by index 2 of reader_thoughts, which ties the test to the seed's
        // order.
        JsonObject thought = server.store().list("reader_thoughts").get(2).getAsJsonObject();
        Ui.rowOf(thoughts, Ui.withText(thoughts, mine)).findViewById(R.id.like_ll).performClick();
        TestSupport.waitFor(() -> thought.getAsJsonArray("Likes").size() == 1);
        // The like records the member's id 501.
        assertEquals(Me.MEMBER, thought.getAsJsonArray("Likes").get(0).getAsInt());

        // Clicking the row body, rather than its like control, opens the thought's detail.
        Ui.rowOf(thoughts, Ui.withText(thoughts, mine)).findViewById(R.id.item_book_thought_ll).performClick();
        RecyclerView detail = Ui.ofType(Me.screen(library, ThoughtDetailFragment.class).getView(), RecyclerView.class);
        Me.until(() -> Ui.shows(detail, "整备的细节写得很真实，制动软管每趟都要查。"));
        TextView likes = detail.findViewById(R.id.like_count_tv);
        // The detail's like count shows the like made on the list.
        assertEquals("1", likes.getText().toString());
        // Clicking like again on the detail removes the like, and the count text drops to 0.
        detail.findViewById(R.id.like_ll).performClick();
        TestSupport.waitFor(() -> thought.getAsJsonArray("Likes").size() == 0);
        assertEquals("0", likes.getText().toString());
    }

    @Test
    public void deletingTheThoughtsOfTheLastBookEmptiesMyThoughts() throws Exception {
        UnionServer server = TestSupport.server();
        MainActivity library = Me.open(server);
        RecyclerView books = Ui.ofType(Me.row(library, "我的想法", MyThoughtFragment.class).getView(), RecyclerView.class);
        Me.until(() -> Ui.shows(books, "铁道线上的星光"));
        Ui.rowOf(books, Ui.withText(books, "铁道线上的星光")).findViewById(R.id.thought_ll).performClick();

        RecyclerView thoughts = Ui.ofType(Me.screen(library, BookThoughtFragment.class).getView(), RecyclerView.class);
        String mine = "老林检查完最后一根制动软管";
        Me.until(() -> Ui.shows(thoughts, mine));
        Ui.rowOf(thoughts, Ui.withText(thoughts, mine)).findViewById(R.id.delete_ll).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The store goes down to 2 thought rows.
        TestSupport.waitFor(() -> server.store().list("reader_thoughts").size() == 2);
        // With its last thought gone, the book leaves the list, which then has no items.
        Me.until(() -> books.getAdapter().getItemCount() == 0);
    }
}
