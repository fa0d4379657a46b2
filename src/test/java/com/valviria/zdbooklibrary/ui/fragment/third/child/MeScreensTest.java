/*
 * Walks the me tab's secondary screens as member 501 against the test server, reaching each
 * through Me.open, Me.row or Me.screen, and checks both what shows and what the server's store
 * holds afterwards. Feedback is refused with toasts until a type and a text are given, and
 * messages lose their unread marks once opened. History and prizes list the member's own rows,
 * reviews are liked, deleted, rewritten under a length rule, and disliked and undisliked, and
 * notes written straight into the store are counted per book.
 */
package com.valviria.zdbooklibrary.ui.fragment.third.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.frame.Ui;
import com.valviria.booklibrarymvp.ui.myview.BottomBar;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.ui.activity.MainActivity;
import com.valviria.zdbooklibrary.ui.fragment.third.Me;
import com.valviria.zdbooklibrary.ui.fragment.third.ThirdTabFragment;
import com.valviria.zdbooklibrary.ui.fragment.third.child.message.MyMessageDetailFragment;
import com.valviria.zdbooklibrary.ui.fragment.third.child.mycomment.MyCommentFragment;
import com.valviria.zdbooklibrary.ui.fragment.third.child.message.MyMessageFragment;
import com.valviria.zdbooklibrary.ui.fragment.third.child.setting.AboutFragment;
import com.valviria.zdbooklibrary.ui.fragment.third.child.setting.FeedbackFragment;
import com.valviria.zdbooklibrary.ui.fragment.third.child.setting.SettingFragment;

import org.geometerplus.android.fbreader.valviria.ui.fragment.thought.WriteCommentFragment;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unionserver.UnionServer;

/** The me tab's screens: settings, about and feedback; messages; reading history; prizes. */
@RunWith(RobolectricTestRunner.class)
public class MeScreensTest {

    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    @Test
    public void feedbackFromSettingsAndAboutNeedsATypeAndAText() throws Exception {
        UnionServer server = TestSupport.server();
        MainActivity library = Me.open(server);
        // The settings entry is a toolbar menu item, so it is triggered through the menu by its id
        // rather than tapped by text.
        Toolbar bar = Me.screen(library, ThirdTabFragment.class).getView().findViewById(R.id.toolbar);
        bar.getMenu().performIdentifierAction(R.id.action_setting, 0);
        View settings = Me.screen(library, SettingFragment.class).getView();
        // Feedback is reached through settings, then about, each screen waited for by its fragment
        // class.
        Ui.tap(settings, "关于智读图书馆");
        View about = Me.screen(library, AboutFragment.class).getView();
        Ui.tap(about, "意见反馈");
        View feedback = Me.screen(library, FeedbackFragment.class).getView();
        Button send = feedback.findViewById(R.id.save_bt);

        // The first send has no type chosen, and the toast asking for a type is read at once,
        // without waiting.
        send.performClick();
        assertEquals("请选择反馈类型", ShadowToast.getTextOfLatestToast());
        ((Spinner) feedback.findViewById(R.id.spinner)).setSelection(2);
        // Runs the app briefly so that the spinner selection registers before the next send.
        Ui.idle(100);
        send.performClick();
        // With a type but no text, the refusal changes to asking for the content.
        TestSupport.waitFor(() -> "请输入反馈内容".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) feedback.findViewById(R.id.feedback_et)).setText("书架同步后希望保留分组顺序");
        send.performClick();
        TestSupport.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // The sent feedback is read as the first row of library_feedback once the success toast
        // has shown.
        JsonObject sent = server.store().list("library_feedback").get(0).getAsJsonObject();
        assertEquals("书架同步后希望保留分组顺序", sent.get("Content").getAsString());
        // FeedbackType must equal 2, the spinner position selected above, and ServerId must be the
        // member.
        assertEquals(2, sent.get("FeedbackType").getAsInt());
        assertEquals(Me.MEMBER, sent.get("ServerId").getAsInt());
    }

    @Test
    public void messagesOpenAndReadOnesLoseTheirDot() throws Exception {
        UnionServer server = TestSupport.server();
        MainActivity library = Me.open(server);
        View me = Me.screen(library, ThirdTabFragment.class).getView();
        // The dot is first seen VISIBLE, so the final check that it turns GONE shows a change.
        Me.until(() -> me.findViewById(R.id.message_remind_vv).getVisibility() == View.VISIBLE);
        // Each title is opened from the me tab in turn, because the two back presses at the end of
        // each pass leave both the detail and the list.
        for (String title : new String[] {"书屋开放时间调整", "朗读作品审核通过"}) {
            Ui.tap(me, "消息");
            View list = Me.screen(library, MyMessageFragment.class).getView();
            RecyclerView rows = Ui.ofType(list, RecyclerView.class);
            // A third message title serves as the sign that the list has loaded; it is never
            // opened.
            Me.until(() -> Ui.shows(rows, "读书月活动开始"));
            View row = Ui.rowOf(rows, Ui.withText(rows, title));
            // Before opening, the row must show its 未读 mark.
            assertEquals(View.VISIBLE, Ui.withText(row, "未读").getVisibility());
            row.performClick();
            View detail = Me.screen(library, MyMessageDetailFragment.class).getView();
            // The detail must show the opened message's title before going back.
            Me.until(() -> Ui.withText(detail, title) != null);
            library.onBackPressed();
            library.onBackPressed();
            Ui.idle(100);
        }
        // Only the rows of member 501 are checked, and each must have HasRead 1 after both opens.
        for (JsonElement message : server.store().list("library_messages")) {
            if (message.getAsJsonObject().get("ServerId").getAsInt() == Me.MEMBER) {
                assertEquals(1, message.getAsJsonObject().get("HasRead").getAsInt());
            }
        }
        Ui.tap(Ui.ofType(library.getWindow().getDecorView(), BottomBar.class), "我的");
        // Me.until runs frames while polling, and the dot must reach GONE, not merely INVISIBLE.
        Me.until(() -> me.findViewById(R.id.message_remind_vv).getVisibility() == View.GONE);
    }

    @Test
    public void readingHistoryAndPrizesShowTheMembersOwn() throws Exception {
        MainActivity library = Me.open(TestSupport.server());
        // Me.row scrolls the me tab's list to the row, taps it and returns the history fragment
        // once its view exists.
        RecyclerView books = Ui.ofType(Me.row(library, "浏览历史", ReadHistoryFragment.class).getView(), RecyclerView.class);
        Me.until(() -> Ui.shows(books, "铁道线上的星光"));
        // Exactly 3 books are listed for this member.
        assertEquals(3, books.getAdapter().getItemCount());
        assertNotNull(Ui.withText(books, "铁道线上的星光"));
        library.onBackPressed();
        RecyclerView prizes = Ui.ofType(Me.row(library, "我的奖品", MyAwardFragment.class).getView(), RecyclerView.class);
        Me.until(() -> Ui.shows(prizes, "奖 品：蓝牙耳机"));
        assertNotNull(Ui.withText(prizes, "兑换码：SQ2025110801"));
        // No prize row may render its activity as the text null.
        assertNull(Ui.withText(prizes, "活  动：null"));
    }

    @Test
    public void myReviewsAreListedLikedAndDeleted() throws Exception {
        UnionServer server = TestSupport.server();
        MainActivity library = Me.open(server);
        RecyclerView reviews = Ui.ofType(Me.row(library, "我的书评", MyCommentFragment.class).getView(), RecyclerView.class);
        Me.until(() -> Ui.shows(reviews, "春运那一章让人想家。"));
        // The member has exactly 2 reviews listed.
        assertEquals(2, reviews.getAdapter().getItemCount());
        Ui.scrollTo(reviews, "第二章的夜行写得最好。");
        // The like control is clicked on the second review's row after scrolling it into view.
        Ui.rowOf(reviews, Ui.withText(reviews, "第二章的夜行写得最好。")).findViewById(R.id.like_ll).performClick();
        // The review is taken by index 1 of library_comments, so this test depends on the seed's
        // order; the wait then polls this object's Likes.
        JsonObject liked = server.store().list("library_comments").get(1).getAsJsonObject();
        TestSupport.waitFor(() -> liked.getAsJsonArray("Likes").size() == 1);
        // The only like recorded is the member's id 501.
        assertEquals(Me.MEMBER, liked.getAsJsonArray("Likes").get(0).getAsInt());

        Ui.scrollTo(reviews, "春运那一章让人想家。");
        Ui.rowOf(reviews, Ui.withText(reviews, "春运那一章让人想家。")).findViewById(R.id.delete_iv).performClick();
        // Confirming the delete dialog with 确定 removes the review.
        Ui.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        Me.until(() -> reviews.getAdapter().getItemCount() == 1);
        // The store is left with 2 rows, one fewer than the 3 the rewrite test counts.
        assertEquals(2, server.store().list("library_comments").size());
        assertNull(Ui.withText(reviews, "春运那一章让人想家。"));
    }

    @Test
    public void aReviewIsRewrittenWithinItsRulesAndDislikedAndBack() throws Exception {
        UnionServer server = TestSupport.server();
        MainActivity library = Me.open(server);
        RecyclerView reviews = Ui.ofType(Me.row(library, "我的书评", MyCommentFragment.class).getView(), RecyclerView.class);
        Me.until(() -> Ui.shows(reviews, "第二章的夜行写得最好。"));
        // The write icon opens the shared WriteCommentFragment from the reader module, whose ids
        // come from that module's R.
        Ui.rowOf(reviews, Ui.withText(reviews, "第二章的夜行写得最好。")).findViewById(R.id.write_iv).performClick();
        View write = Me.screen(library, WriteCommentFragment.class).getView();
        EditText text = write.findViewById(org.geometerplus.zlibrary.ui.android.R.id.comment_content_et);
        View submit = write.findViewById(org.geometerplus.zlibrary.ui.android.R.id.submit_tv);
        text.setText("夜行写得好");
        submit.performClick();
        // A 5-character text is refused by the minimum of 10, and the toast is read synchronously.
        assertEquals("字数不能少于10", ShadowToast.getTextOfLatestToast());
        ((RatingBar) write.findViewById(org.geometerplus.zlibrary.ui.android.R.id.score_rb)).setRating(5);
        // The rating is set to 5 first, and the new text passes the length rule.
        text.setText("第二章的夜行写得最好，星光一路相随。");
        submit.performClick();
        // After submitting, the list shows the rewritten text.
        Me.until(() -> Ui.shows(reviews, "第二章的夜行写得最好，星光一路相随。"));
        JsonObject review = server.store().list("library_comments").get(1).getAsJsonObject();
        assertEquals(5, review.get("Score").getAsInt());
        // Row 1 now has Score 5, and there are still 3 rows, so the rewrite updates the review
        // rather than adding one.
        assertEquals(3, server.store().list("library_comments").size());

        View row = Ui.rowOf(reviews, Ui.withText(reviews, "第二章的夜行写得最好，星光一路相随。"));
        // The first dislike click adds the member to Unlikes and sets the count text to 1; the
        // second click removes it and sets the count back to 0.
        row.findViewById(R.id.unlike_ll).performClick();
        TestSupport.waitFor(() -> review.getAsJsonArray("Unlikes").size() == 1);
        assertEquals("1", ((TextView) row.findViewById(R.id.unlike_count_tv)).getText().toString());
        row.findViewById(R.id.unlike_ll).performClick();
        TestSupport.waitFor(() -> review.getAsJsonArray("Unlikes").size() == 0);
        assertEquals("0", ((TextView) row.findViewById(R.id.unlike_count_tv)).getText().toString());
    }

    @Test
    public void myNotesListTheBooksTheMemberWroteNotesIn() throws Exception {
        UnionServer server = TestSupport.server();
        // Each pair is NoteId then BookId: two notes in book 101 and one in book 102.
        long[][] notes = {{4001, 101}, {4002, 101}, {4003, 102}};
        for (long[] note : notes) {
            JsonObject row = new JsonObject();
            row.addProperty("NoteId", note[0]);
            row.addProperty("ServerId", Me.MEMBER);
            row.addProperty("BookId", note[1]);
            row.addProperty("Description", "划线旁的笔记" + note[0]);
            // The rows are added before the library opens, so the notes screen finds them when it
            // first loads.
            server.store().list("reader_notes").add(row);
        }
        MainActivity library = Me.open(server);
        RecyclerView books = Ui.ofType(Me.row(library, "我的笔记", com.valviria.zdbooklibrary.ui.fragment.third.child.mynote.MyNoteFragment.class).getView(), RecyclerView.class);
        // Waits for a listed title first, which shows the list has loaded, before scrolling to
        // book 101.
        Me.until(() -> Ui.shows(books, "列车长手记"));
        Ui.scrollTo(books, "铁道线上的星光");
        // The row of book 101, which has two notes, must show 笔记2个.
        assertNotNull(Ui.withText(Ui.rowOf(books, Ui.withText(books, "铁道线上的星光")), "笔记2个"));
    }
}
