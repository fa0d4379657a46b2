/*
 * Adds to the test server's reader_thoughts list a thought of member 501 and a reply from member
 * 502. It then opens book 101 and drives the thought screens: a paragraph's list, the chapter and
 * whole-book tabs, and a page's list. The helpers add rows while holding the server store's lock,
 * find a thought by its ThoughtId and return the row that shows a given text. Each action on
 * screen (like, unlike, report, reply, delete) is checked in the stored JSON.
 */
package org.geometerplus.android.fbreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.frame.Ui;
import com.valviria.zdbooklibrary.Library;

import org.geometerplus.android.fbreader.valviria.ui.activity.BookAddedActivity;
import org.geometerplus.android.fbreader.valviria.ui.activity.BookThoughtNewActivity;
import org.geometerplus.android.fbreader.valviria.ui.fragment.thought.BookThoughtPagerFragment;
import org.geometerplus.android.fbreader.valviria.ui.fragment.thought.ReplyThoughtFragment;
import org.geometerplus.android.fbreader.zhidu.ui.fragment.thought.BookParagraphThoughtFragment;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.ui.android.R;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import unionserver.UnionServer;

/** The thoughts of a paragraph, a chapter, the whole book and a page; reply, like, report, delete. */
@RunWith(RobolectricTestRunner.class)
public class ThoughtsTest {
    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    /** Member 501's own public thought on the paragraph of chapter 2 that 王芳 (502) wrote on too. */
    private static void ownThought(UnionServer server) {
        // Thought 5010 is public and sits on paragraph 3 of chapter 2, at element 20.
        JsonObject thought = new JsonObject();
        thought.addProperty("ThoughtId", 5010);
        thought.addProperty("ServerId", Reader.SERVER_ID);
        thought.addProperty("BookId", 101);
        thought.addProperty("BookType", 0);
        thought.addProperty("ChapterNum", 2);
        thought.addProperty("Chapter", "第二章 夜行");
        thought.addProperty("Content", "乘务员轻声提醒旅客");
        thought.addProperty("Description", "广播声音要轻，夜里旅客都睡了。");
        thought.addProperty("ParagraphIndex", 3);
        thought.addProperty("ElementIndex", 20);
        thought.addProperty("CharIndex", 0);
        thought.addProperty("IsPublic", 1);
        thought.addProperty("Time", 1765911600);
        // The four lists start empty but present, because Gson's getAsJsonArray gives null for a
        // missing member. wangFangReplies and the assertions both add to or count these arrays.
        for (String list : new String[] {"Likes", "Unlikes", "Complaints", "Replies"}) {
            thought.add(list, new JsonArray());
        }
        // The store is locked the same way thought() locks it when it searches.
        synchronized (server.store()) {
            server.store().list("reader_thoughts").add(thought);
        }
    }

    /**
     * Scans reader_thoughts for the ThoughtId and returns null when none matches; the tests use
     * that null to confirm deletions.
     */
    private static JsonObject thought(UnionServer server, long id) {
        synchronized (server.store()) {
            for (int i = 0; i < server.store().list("reader_thoughts").size(); i++) {
                JsonObject row = server.store().list("reader_thoughts").get(i).getAsJsonObject();
                if (row.get("ThoughtId").getAsLong() == id) {
                    return row;
                }
            }
        }
        return null;
    }

    /** 王芳 (502) answers member 501's thought with the reply 8010. */
    private static void wangFangReplies(UnionServer server, long thoughtId, String content) {
        JsonObject answer = new JsonObject();
        answer.addProperty("ReplyId", 8010);
        answer.addProperty("SenderId", 502);
        answer.addProperty("ReceiverId", Reader.SERVER_ID);
        answer.addProperty("ReplyContent", content);
        answer.addProperty("ReplyTime", 1765915200);
        answer.add("Complaints", new JsonArray());
        // The thought must already exist, or thought() returns null and the add throws. Every
        // reply gets id 8010, and each test calls this helper at most once.
        thought(server, thoughtId).getAsJsonArray("Replies").add(answer);
    }

    /** The row of the list that shows the text. */
    private static View row(RecyclerView list, String text) {
        Ui.scrollTo(list, text);
        return Ui.rowOf(list, Ui.withText(list, text));
    }

    @Test
    public void paragraphThoughtsAreRepliedToAndDeleted() throws Exception {
        UnionServer server = TestSupport.server();
        ownThought(server);
        wangFangReplies(server, 5010, "谢谢提醒，我也会留意。"); // the first reply under member 501's thought
        FBReader reader = Reader.open(server, 101, null);
        Reader.tap(reader, 0.9f, 0.5f);
        // After the turn to page 2, the marker on paragraph 3 counts two thoughts: 5010 and 5001,
        // which is already stored there.
        TestSupport.waitFor(() -> Ui.withText(Reader.page(reader), "想法 2") != null);
        Ui.tap(Reader.page(reader), "想法 2");
        BookThoughtNewActivity screen = Robolectric.buildActivity(BookThoughtNewActivity.class,
                Ui.started(reader, BookThoughtNewActivity.class)).setup().get();
        View root = screen.getWindow().getDecorView();
        RecyclerView list = Ui.ofType(root.findViewById(R.id.stateLayout), RecyclerView.class);
        // 共2条 is the count header; waiting for it ensures both thoughts are loaded before rows are
        // looked up.
        TestSupport.waitFor(() -> Ui.withText(root, "共2条") != null);
        assertNotNull(Ui.withText(row(list, "夜车上看星星，是跑车人才有的浪漫。"), "同感，我也跑过夜车。"));
        row(list, "广播声音要轻，夜里旅客都睡了。").findViewById(R.id.like_ll).performClick();
        TestSupport.waitFor(() -> thought(server, 5010).getAsJsonArray("Likes").size() == 1);
        // The reply menu is held in the fragment's private popupWindow field, so it is reached by
        // reflection instead of through the application's latest popup.
        Field popup = BookParagraphThoughtFragment.class.getDeclaredField("popupWindow");
        popup.setAccessible(true);
        BookParagraphThoughtFragment fragment = Ui.fragment(screen, BookParagraphThoughtFragment.class);
        Ui.rowOf((RecyclerView) row(list, "广播声音要轻，夜里旅客都睡了。").findViewById(R.id.reply_rv),
                Ui.withText(list, "谢谢提醒，我也会留意。")).findViewById(R.id.item_ll).performClick();
        ((PopupWindow) popup.get(fragment)).getContentView().findViewById(R.id.report_ll).performClick();
        // A report is confirmed with 是 and then given the reason 广告.
        Ui.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是");
        Ui.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "广告");
        TestSupport.waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject first = thought(server, 5010).getAsJsonArray("Replies").get(0).getAsJsonObject();
        assertEquals(1, first.getAsJsonArray("Complaints").size()); // the first reply, not its thought
        assertEquals(0, thought(server, 5010).getAsJsonArray("Complaints").size());

        row(list, "夜车上看星星，是跑车人才有的浪漫。").findViewById(R.id.reply_ll).performClick();
        Ui.idle(500);
        EditText reply = root.findViewById(R.id.reply_et);
        Ui.tap(root, "发送");
        // An empty reply is refused with a toast and sends nothing.
        TestSupport.waitFor(() -> "回复内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        reply.setText("下一趟夜车我也值乘");
        Ui.tap(root, "发送");
        // Thought 5001 starts with one reply, so two replies means the new one arrived.
        TestSupport.waitFor(() -> thought(server, 5001).getAsJsonArray("Replies").size() == 2);
        TestSupport.waitFor(() -> Ui.shows(list, "下一趟夜车我也值乘"));
        assertEquals(1, thought(server, 5010).getAsJsonArray("Likes").size()); // sent once

        // Tapping one's own reply opens the same popup, used here for delete_ll.
        Ui.rowOf((RecyclerView) row(list, "下一趟夜车我也值乘").findViewById(R.id.reply_rv),
                Ui.withText(list, "下一趟夜车我也值乘")).findViewById(R.id.item_ll).performClick();
        ((PopupWindow) popup.get(fragment)).getContentView().findViewById(R.id.delete_ll).performClick();
        Ui.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是");
        // Back to the single reply that was stored before the test.
        TestSupport.waitFor(() -> thought(server, 5001).getAsJsonArray("Replies").size() == 1);

        // Deleting the whole thought 5010 goes through the same 是 confirmation.
        row(list, "广播声音要轻，夜里旅客都睡了。").findViewById(R.id.delete_ll).performClick();
        Ui.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是");
        TestSupport.waitFor(() -> thought(server, 5010) == null);
        TestSupport.waitFor(() -> Ui.withText(root, "共1条") != null);
        assertNull(Ui.withText(list, "广播声音要轻，夜里旅客都睡了。"));
        // The page marker drops to 想法 1.
        assertTrue(Ui.withText(Reader.page(reader), "想法 1") != null);
        // Deleting 5010 leaves the replies of 5001 untouched.
        assertEquals(1, thought(server, 5001).getAsJsonArray("Replies").size());
    }

    @Test
    public void paragraphThoughtsOpenWithNoReaderInstance() throws Exception { // as restored after process death
        Library.open(TestSupport.server(), 1001);
        // Clearing the static ZLApplication instance by reflection leaves the screen with only its
        // intent extras and the opened library.
        Field instance = ZLApplication.class.getDeclaredField("ourInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The extras give the user, the book as a long, the chapter name and paragraph 3.
        BookThoughtNewActivity screen = Robolectric.buildActivity(BookThoughtNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BookThoughtNewActivity.class).putExtra("userId", Reader.SERVER_ID)
                        .putExtra("bookId", 101L).putExtra("chapterName", "第二章 夜行").putExtra("paragraphIndex", 3)).setup().get();
        RecyclerView list = Ui.ofType(screen.findViewById(R.id.stateLayout), RecyclerView.class);
        TestSupport.waitFor(() -> Ui.shows(list, "夜车上看星星，是跑车人才有的浪漫。"));
    }

    @Test
    public void chapterAndWholeBookThoughtsAndAReport() throws Exception {
        UnionServer server = TestSupport.server();
        FBReader reader = Reader.open(server, 101, null);
        Reader.tap(reader, 0.9f, 0.5f);
        Reader.tap(reader, 0.5f, 0.9f);
        Ui.tap(reader.findViewById(R.id.bottom_navigation_panel), "想法");
        // From page 2, the bottom panel's 想法 item starts BookAddedActivity with addedExtra1 set to
        // 2.
        Intent started = Ui.started(reader, BookAddedActivity.class);
        assertEquals(2, started.getIntExtra("addedExtra1", 0));
        BookAddedActivity screen = Robolectric.buildActivity(BookAddedActivity.class, started).setup().get();
        View root = screen.getWindow().getDecorView();
        TabLayout tabs = root.findViewById(R.id.tab);
        // The first tab's title shows the chapter's count, 本章想法 1, once loading ends.
        TestSupport.waitFor(() -> "本章想法 1".contentEquals(tabs.getTabAt(0).getText()));
        // Each tab's list is in a child fragment of BookThoughtPagerFragment, at the index of its
        // tab.
        RecyclerView chapter = Ui.ofType(Ui.fragment(screen, BookThoughtPagerFragment.class)
                .getChildFragmentManager().getFragments().get(0).getView(), RecyclerView.class);
        row(chapter, "夜车上看星星，是跑车人才有的浪漫。").findViewById(R.id.unlike_ll).performClick();
        TestSupport.waitFor(() -> thought(server, 5001).getAsJsonArray("Unlikes").size() == 1);
        // A report from a thought row goes straight to the reason popup, without the 是
        // confirmation that the reply menu needs.
        row(chapter, "夜车上看星星，是跑车人才有的浪漫。").findViewById(R.id.report_ll).performClick();
        Ui.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "广告");
        TestSupport.waitFor(() -> thought(server, 5001).getAsJsonArray("Complaints").size() == 1);
        JsonObject complaint = thought(server, 5001).getAsJsonArray("Complaints").get(0).getAsJsonObject();
        assertEquals(Reader.SERVER_ID, complaint.get("ServerId").getAsInt());
        // The reason 广告 is stored as ComplainType 3, together with the reporter's ServerId.
        assertEquals(3, complaint.get("ComplainType").getAsInt());
        TestSupport.waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        // The unlike did not also add a like.
        assertEquals(0, thought(server, 5001).getAsJsonArray("Likes").size());
        assertEquals(1, thought(server, 5001).getAsJsonArray("Unlikes").size()); // sent once

        tabs.getTabAt(1).select();
        TestSupport.waitFor(() -> "全书想法 2".contentEquals(tabs.getTabAt(1).getText().toString().trim()));
        RecyclerView whole = Ui.ofType(Ui.fragment(screen, BookThoughtPagerFragment.class)
                .getChildFragmentManager().getFragments().get(1).getView(), RecyclerView.class);
        // The whole-book tab counts two thoughts, and 5001 from the chapter tab appears there too.
        assertTrue(Ui.shows(whole, "夜车上看星星，是跑车人才有的浪漫。"));
        row(whole, "整备的细节写得很真实，制动软管每趟都要查。").findViewById(R.id.like_ll).performClick();
        TestSupport.waitFor(() -> thought(server, 5003).getAsJsonArray("Likes").size() == 1);
    }

    @Test
    public void aReplyOnTheWholeBookTabIsAnsweredAndAThoughtDeletedThere() throws Exception {
        UnionServer server = TestSupport.server();
        // The reply from 502 on thought 5003 gives the whole-book list a reply row to open.
        wangFangReplies(server, 5003, "软管我们段也天天查。");
        FBReader reader = Reader.open(server, 101, null);
        Reader.tap(reader, 0.9f, 0.5f);
        Reader.tap(reader, 0.5f, 0.9f);
        Ui.tap(reader.findViewById(R.id.bottom_navigation_panel), "想法");
        BookAddedActivity screen = Robolectric.buildActivity(BookAddedActivity.class, Ui.started(reader, BookAddedActivity.class)).setup().get();
        TabLayout tabs = screen.getWindow().getDecorView().findViewById(R.id.tab);
        tabs.getTabAt(1).select();
        TestSupport.waitFor(() -> "全书想法 2".contentEquals(tabs.getTabAt(1).getText().toString().trim()));
        RecyclerView whole = Ui.ofType(Ui.fragment(screen, BookThoughtPagerFragment.class)
                .getChildFragmentManager().getFragments().get(1).getView(), RecyclerView.class);
        Ui.rowOf((RecyclerView) row(whole, "整备的细节写得很真实，制动软管每趟都要查。").findViewById(R.id.reply_rv),
                Ui.withText(whole, "软管我们段也天天查。")).findViewById(R.id.item_ll).performClick();
        // Here the reply menu is the application's latest popup, unlike the private field used in
        // the paragraph list.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.reply_ll).performClick();
        Ui.idle(500);
        View reply = Ui.fragment(screen, ReplyThoughtFragment.class).getView();
        // The reply form quotes the thought's passage once it has loaded.
        TestSupport.waitFor(() -> Ui.withText(reply, "老林检查完最后一根制动软管") != null);
        ((EditText) reply.findViewById(R.id.reply_et)).setText("下回一起查");
        reply.findViewById(R.id.submit_tv).performClick();
        TestSupport.waitFor(() -> thought(server, 5003).getAsJsonArray("Replies").size() == 2);
        // The answer is addressed to 502, who sent the reply that was tapped.
        assertEquals(502, thought(server, 5003).getAsJsonArray("Replies").get(1).getAsJsonObject().get("ReceiverId").getAsInt());

        // Counting shown dialogs before the tap checks that exactly one confirmation opens.
        int dialogs = ShadowDialog.getShownDialogs().size();
        row(whole, "整备的细节写得很真实，制动软管每趟都要查。").findViewById(R.id.delete_ll).performClick();
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size()); // the whole book's list alone asks
        Ui.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是");
        TestSupport.waitFor(() -> thought(server, 5003) == null);
        // Only 5003 is removed, and 5001 stays.
        assertNotNull(thought(server, 5001));
    }

    @Test
    public void pageThoughtsListThoseOfTheParagraphsShown() throws Exception {
        UnionServer server = TestSupport.server();
        ownThought(server);
        thought(server, 5010).addProperty("ParagraphIndex", 2); // the chapter title that page 2 begins with
        FBReader reader = Reader.open(server, 101, null);
        // Page 1 shows both a paragraph marker and a page marker for one thought each.
        TestSupport.waitFor(() -> Ui.withText(Reader.page(reader), "想法 1") != null);
        assertNotNull(Ui.withText(Reader.page(reader), "本页想法 1"));
        Reader.tap(reader, 0.9f, 0.5f);
        // On page 2 the page count covers 5010, now on the chapter title, and 5001 on paragraph 3.
        TestSupport.waitFor(() -> Ui.withText(Reader.page(reader), "本页想法 2") != null);
        Ui.tap(Reader.page(reader), "本页想法 2");
        Intent started = Ui.started(reader, BookAddedActivity.class);
        // A page's list is started with addedSubType 1.
        assertEquals(1, started.getIntExtra("addedSubType", 0));
        BookAddedActivity screen = Robolectric.buildActivity(BookAddedActivity.class, started).setup().get();
        RecyclerView list = Ui.ofType(screen.getWindow().getDecorView(), RecyclerView.class);
        TestSupport.waitFor(() -> Ui.shows(list, "广播声音要轻，夜里旅客都睡了。"));
        assertTrue(Ui.shows(list, "夜车上看星星，是跑车人才有的浪漫。"));
        // The thought 整备的细节 is not on this page, so it is left out.
        assertTrue(!Ui.shows(list, "整备的细节写得很真实，制动软管每趟都要查。"));
        row(list, "广播声音要轻，夜里旅客都睡了。").findViewById(R.id.like_ll).performClick();
        TestSupport.waitFor(() -> thought(server, 5010).getAsJsonArray("Likes").size() == 1);
    }
}
