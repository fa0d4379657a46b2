/*
 * Covers what readers wrote about book 101: chapter thoughts liked, a book comment written, the
 * comments list reached from the more menu, and the notes list from the bottom bar. row() looks a
 * stored row up by an id field under the store's lock and returns null when none matches, so polls
 * can wait for a row to appear. tab() and list() reach the RecyclerView inside a tab of
 * BookChapterThoughtActivity. The second test adds its note row to the server before the reader
 * opens, so that the app loads it.
 */
package org.geometerplus.android.fbreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.frame.Ui;

import org.geometerplus.android.fbreader.valviria.ui.activity.BookAddedActivity;
import org.geometerplus.android.fbreader.valviria.ui.activity.BookChapterThoughtActivity;
import org.geometerplus.android.fbreader.valviria.ui.fragment.thought.BookThoughtsFragment;
import org.geometerplus.android.fbreader.zhidu.ui.fragment.thought.BookCommentsFragment;
import org.geometerplus.android.fbreader.zhidu.ui.fragment.thought.BookThoughtMainFragment;
import org.geometerplus.zlibrary.ui.android.R;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unionserver.UnionServer;

/** The book's thoughts and comments in the reader, a comment written, the comments and notes lists. */
@RunWith(RobolectricTestRunner.class)
public class ReaderCommentsTest {
    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    private static JsonObject row(UnionServer server, String list, String field, long id) {
        synchronized (server.store()) {
            for (JsonElement row : server.store().list(list)) {
                // The id field is compared as a long, and the first matching row is returned.
                if (row.getAsJsonObject().get(field).getAsLong() == id) {
                    return row.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The tab of the thoughts and comments screen of that class. */
    private static Fragment tab(BookChapterThoughtActivity screen, Class<? extends Fragment> type) {
        // The tabs are children of BookThoughtMainFragment. If none of the wanted class exists,
        // the test fails with that class's name.
        for (Fragment f : Ui.fragment(screen, BookThoughtMainFragment.class).getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static RecyclerView list(View fragment) {
        return Ui.ofType(fragment.findViewById(R.id.stateLayout), RecyclerView.class);
    }

    @Test
    public void chapterThoughtIsLikedAndACommentWrittenWithinItsRules() throws Exception {
        UnionServer server = TestSupport.server();
        FBReader reader = Reader.open(server, 101, null);
        Reader.tap(reader, 0.5f, 0.5f);
        // 想法 on the top bar starts BookChapterThoughtActivity, which is then built from the
        // started intent.
        Ui.tap(reader.findViewById(R.id.my_navigation_panel), "想法");
        BookChapterThoughtActivity screen = Robolectric.buildActivity(BookChapterThoughtActivity.class,
                Ui.started(reader, BookChapterThoughtActivity.class)).setup().get();
        RecyclerView thoughts = list(tab(screen, BookThoughtsFragment.class).getView());
        TestSupport.waitFor(() -> Ui.shows(thoughts, "整备的细节写得很真实，制动软管每趟都要查。"));
        assertTrue(Ui.shows(thoughts, "老林检查完最后一根制动软管")); // and the passage it is on
        Ui.rowOf(thoughts, Ui.withText(thoughts, "整备的细节写得很真实，制动软管每趟都要查。")).findViewById(R.id.like_ll).performClick();
        // Liking thought 5003 adds member 501 as its only like.
        TestSupport.waitFor(() -> row(server, "reader_thoughts", "ThoughtId", 5003).getAsJsonArray("Likes").size() == 1);
        assertEquals(Reader.SERVER_ID, row(server, "reader_thoughts", "ThoughtId", 5003).getAsJsonArray("Likes").get(0).getAsInt());

        View root = screen.getWindow().getDecorView();
        Ui.tap(root, "该书评论");
        // The comments tab's view is looked up after the tab is chosen.
        View comments = tab(screen, BookCommentsFragment.class).getView();
        TestSupport.waitFor(() -> Ui.shows(list(comments), "第二章的夜行写得最好。"));
        comments.findViewById(R.id.write_comment_ll).performClick();
        // Half a second of idle lets the write form appear before its fields are looked up from
        // the screen's root.
        Ui.idle(500);
        ((AppCompatRatingBar) root.findViewById(R.id.score_rb)).setRating(4);
        EditText text = root.findViewById(R.id.comment_content_et);
        // "归途写得短" is 5 characters, under the minimum of 10, so submitting it only shows the toast.
        text.setText("归途写得短");
        Ui.tap(root, "提交");
        assertEquals("字数不能少于10", ShadowToast.getTextOfLatestToast());
        // This text is 21 characters, so it passes. The server stores it as comment 4 with the
        // bar's score of 4.
        text.setText("归途一章短短几句，把交班后的安静写出来了。");
        Ui.tap(root, "提交");
        TestSupport.waitFor(() -> row(server, "library_comments", "CommentId", 4) != null);
        assertEquals(4, row(server, "library_comments", "CommentId", 4).get("Score").getAsInt());
        TestSupport.waitFor(() -> Ui.shows(list(comments), "归途一章短短几句，把交班后的安静写出来了。"));
        // Writing the comment leaves thought 5003 with its single like.
        assertEquals(1, row(server, "reader_thoughts", "ThoughtId", 5003).getAsJsonArray("Likes").size());
    }

    @Test
    public void commentsAndNotesListsOfTheReader() throws Exception {
        UnionServer server = TestSupport.server();
        // The note belongs to member 501 and points at chapter 2, paragraph 3, element 7 of book
        // 101. Its Description is the text the notes list shows.
        JsonObject note = new JsonObject();
        note.addProperty("NoteId", 4001);
        note.addProperty("ServerId", Reader.SERVER_ID);
        note.addProperty("BookId", 101);
        note.addProperty("BookType", 0);
        note.addProperty("ChapterNum", 2);
        note.addProperty("ParagraphIndex", 3);
        note.addProperty("ElementIndex", 7);
        note.addProperty("CharIndex", 0);
        note.addProperty("Content", "车窗外是连成一线的星光");
        note.addProperty("Description", "星光像信号灯");
        note.addProperty("Time", 1765900800);
        synchronized (server.store()) {
            server.store().list("reader_notes").add(note);
        }
        FBReader reader = Reader.open(server, 101, null);
        Reader.tap(reader, 0.5f, 0.5f);
        reader.findViewById(R.id.more_menu).performClick();
        // The more menu's window is found as the application's latest popup window.
        Ui.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "查看书评");
        BookAddedActivity commentsScreen = Robolectric.buildActivity(BookAddedActivity.class,
                Ui.started(reader, BookAddedActivity.class)).setup().get();
        RecyclerView comments = Ui.ofType(commentsScreen.getWindow().getDecorView(), RecyclerView.class);
        TestSupport.waitFor(() -> Ui.shows(comments, "写出了机务段的清晨，读着很亲切。"));
        assertTrue(Ui.shows(comments, "第二章的夜行写得最好。"));
        // The row is scrolled into view first, so that its unlike button has been laid out.
        Ui.scrollTo(comments, "写出了机务段的清晨，读着很亲切。");
        Ui.rowOf(comments, Ui.withText(comments, "写出了机务段的清晨，读着很亲切。")).findViewById(R.id.unlike_ll).performClick();
        // Member 501's unlike of comment 1 is stored in its Unlikes array.
        TestSupport.waitFor(() -> row(server, "library_comments", "CommentId", 1).getAsJsonArray("Unlikes").size() == 1);
        assertEquals(0, row(server, "library_comments", "CommentId", 1).getAsJsonArray("Likes").size()); // the like it replaces

        // A tap in the middle, then one near the bottom, bring up bottom_navigation_panel with its
        // 笔记 item.
        Reader.tap(reader, 0.5f, 0.5f);
        Reader.tap(reader, 0.5f, 0.9f);
        Ui.tap(reader.findViewById(R.id.bottom_navigation_panel), "笔记");
        BookAddedActivity notesScreen = Robolectric.buildActivity(BookAddedActivity.class,
                Ui.started(reader, BookAddedActivity.class)).setup().get();
        RecyclerView notes = Ui.ofType(notesScreen.getWindow().getDecorView(), RecyclerView.class);
        TestSupport.waitFor(() -> Ui.shows(notes, "星光像信号灯"));
        // Choosing the note takes the reader to its place, so the page's first paragraph then
        // starts with the note's content.
        Ui.rowOf(notes, Ui.withText(notes, "星光像信号灯")).performClick();
        assertEquals("车窗外是连成一线的星光。乘务员轻声提醒旅客：前方到站，苏州。",
                ((TextView) Reader.page(reader).getChildAt(0)).getText().toString());
    }
}
