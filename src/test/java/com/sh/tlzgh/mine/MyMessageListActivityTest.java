/*
 * Seeds the server's messages, then checks that the home's unread dot shows and leads to the
 * message list. The list pages in the member's messages, leaves out another member's and one the
 * member cleared, and marks each of the member's as read on the server. A fresh home no longer
 * shows the dot. Tapping a message with a link opens it in the viewer, while the notice to
 * everyone has no page, so tapping it starts nothing.
 */
package com.sh.tlzgh.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sh.tlzgh.R;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.frame.MainActivity;
import com.sh.tlzgh.frame.TestMember;
import com.sh.tlzgh.frame.Ui;
import com.sh.tlzgh.frame.fragment.AppNewHomeFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unionserver.UnionServer;

/** My messages from the home's header: pages of messages, all read once seen, a message opens its page. */
@RunWith(RobolectricTestRunner.class)
public class MyMessageListActivityTest {

    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    /**
     * This is the request line of the unread-count call; counting it shows when a home has asked
     * again.
     */
    private static final String UNREAD = "GET /app/api2/AccountApi/GetMsgNotReadCount";

    @Test
    public void pagesTheMembersMessagesMarksThemReadAndOpensOne() throws Exception {
        UnionServer server = TestSupport.server();
        TestMember.logIn(server);
        JsonArray messages = server.store().list("messages");
        // Eleven messages with later times for higher numbers, ids t1 to t11 and a page link each.
        for (int i = 1; i <= 11; i++) {
            JsonObject message = new JsonObject();
            message.addProperty("id", "t" + i);
            message.addProperty("to", i == 11 ? 1001 : TestMember.UID); // the last one is another member's
            message.addProperty("title", "评论回复" + i);
            message.addProperty("content", "您的评论收到第" + i + "条回复");
            message.addProperty("time", String.format("2026-12-%02d 10:00:00", i + 1));
            message.addProperty("open_data", "https://service.example:16791/app/h5/news/100" + i + ".html");
            messages.add(message);
        }
        // Deep copies dated before the first ten, so they come after them, on the second page; the
        // originals in the store stay as they were.
        for (int i = 12; i <= 13; i++) {
            JsonObject message = messages.get(messages.size() - 1).getAsJsonObject().deepCopy();
            message.addProperty("to", TestMember.UID);
            message.addProperty("title", "评论回复" + i);
            message.addProperty("time", String.format("2026-11-%02d 10:00:00", i));
            messages.add(message);
        }
        JsonObject cleared = messages.get(messages.size() - 1).getAsJsonObject().deepCopy(); // cleared on the old screen
        cleared.addProperty("title", "评论回复14");
        // A deleted_by array holding the member's UID hides this one from the list and keeps it
        // from being marked read.
        cleared.add("deleted_by", new JsonArray());
        cleared.getAsJsonArray("deleted_by").add(TestMember.UID);
        messages.add(cleared);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = Ui.fragment(main, AppNewHomeFragment.class).getView();
        View unreadDot = home.findViewById(R.id.indicator);
        // The dot only shows once the unread count has come back, so waiting on it also waits for
        // that request.
        TestSupport.waitFor(() -> unreadDot.getVisibility() == View.VISIBLE);
        // The header view with id search_friend is the way into the messages.
        home.findViewById(R.id.search_friend).performClick();
        MyMessageListActivity list = Mine.follow(main, MyMessageListActivity.class);
        RecyclerView rows = list.findViewById(R.id.list);
        TestSupport.waitFor(() -> rows.getAdapter() != null);
        assertTrue(Ui.shows(rows, "评论回复10"));
        // the second page: two more of the member's, then the one to everyone
        TestSupport.waitFor(() -> Ui.shows(rows, "系统通知"));
        // Number 11 (another member's) and number 14 (cleared) must not appear among the loaded
        // rows.
        assertTrue(Ui.shows(rows, "评论回复12"));
        assertFalse(Ui.shows(rows, "评论回复11"));
        assertFalse(Ui.shows(rows, "评论回复14"));

        // read_by should hold the member exactly for messages addressed to them and not cleared: 1
        // to 10, 12 and 13 are read, 11 is not (to 1001), and 14 is not (deleted_by).
        for (JsonElement m : messages) {
            JsonObject message = m.getAsJsonObject();
            long to = message.get("to").getAsLong();
            assertEquals(to != 1001 && !message.has("deleted_by"), message.has("read_by") && message.getAsJsonArray("read_by").contains(new JsonPrimitive(TestMember.UID)));
        }
        // The request count is taken before a new main screen is built, so the wait below only
        // passes on that screen's own request.
        long asked = Ui.asked(server, UNREAD);
        View again = Ui.fragment(Robolectric.buildActivity(MainActivity.class).setup().get(), AppNewHomeFragment.class).getView();
        TestSupport.waitFor(() -> Ui.asked(server, UNREAD) > asked);
        // The idle lets the answer reach the dot before its visibility is checked.
        Ui.idle(50);
        assertEquals(View.GONE, again.findViewById(R.id.indicator).getVisibility());

        // After paging, row 3 lies off screen and must be scrolled into view before it can be
        // tapped.
        Ui.scrollTo(rows, "评论回复3");
        Ui.tap(rows, "评论回复3");
        // The viewer should open the message's own link, with the message title as what the check
        // compares.
        assertEquals("评论回复3", Ui.viewerOpened(list, "https://service.example:16791/app/h5/news/1003.html"));
        Ui.scrollTo(rows, "系统通知");
        Ui.tap(rows, "系统通知");
        assertNull(shadowOf(list).getNextStartedActivity()); // it has no page
    }
}
