/*
 * Drives the feedback screen from the mine tab. It checks the two past items loaded for the member
 * with their statuses and the masked phone, then the toasts for empty and over-length input, then
 * sends ten items one by one. It follows show-more into the paged list, where the oldest item
 * appears only on a second page. Finally it opens details for an answered item and for a just-sent
 * one.
 */
package com.sh.tlzgh.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sh.tlzgh.R;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.dialog.AllHintDialog;
import com.sh.tlzgh.frame.MainActivity;
import com.sh.tlzgh.frame.TestMember;
import com.sh.tlzgh.frame.Ui;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import unionserver.UnionServer;

/** Feedback from the mine tab: sending it, the past items, the paged list and an item's reply. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    @Test
    public void sentFeedbackIsListedAndAnAnsweredOneShowsItsReply() throws Exception {
        UnionServer server = TestSupport.server();
        TestMember.logIn(server);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.tap(Mine.mineTab(main), "意见反馈");
        FeedbackActivity feedback = Mine.follow(main, FeedbackActivity.class);
        LinearLayout past = feedback.findViewById(R.id.show_list_layout);
        // The member starts with two past items, one answered and one not accepted, so the inline
        // list must reach two rows first.
        TestSupport.waitFor(() -> past.getChildCount() == 2);
        // The phone is shown masked, keeping the first three and last four digits.
        assertEquals("138****0001", ((TextView) feedback.findViewById(R.id.mobile)).getText().toString());
        assertNotNull(Ui.withText(past, "已回复"));
        assertNotNull(Ui.withText(past, "不受理"));

        Mine.click(feedback, R.id.submit_btn);
        assertEquals("请输入反馈意见", ShadowToast.getTextOfLatestToast());
        // 201 characters is one past the 200 named in the toast, so the send must be refused.
        char[] tooLong = new char[201];
        Arrays.fill(tooLong, '长');
        Mine.type(feedback, R.id.feedback_content, new String(tooLong));
        Mine.click(feedback, R.id.submit_btn);
        assertEquals("反馈意见目前最多200个字哦", ShadowToast.getTextOfLatestToast());
        // Each send adds one row: after the i-th send there are 2 + i rows, so 12 after the tenth;
        // rows is copied into a final local so the lambda can use it.
        for (int i = 1; i <= 10; i++) {
            Mine.type(feedback, R.id.feedback_content, "建议" + i + "：食堂增加夜班餐");
            Mine.click(feedback, R.id.submit_btn);
            int rows = 2 + i;
            TestSupport.waitFor(() -> past.getChildCount() == rows);
        }
        // All shown dialogs are searched rather than only the latest, because several success
        // dialogs appear over the ten sends.
        assertTrue(ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d instanceof AllHintDialog && Ui.withText(d.getWindow().getDecorView(), "提交成功") != null));
        // A successful send clears the input.
        assertEquals("", ((TextView) feedback.findViewById(R.id.feedback_content)).getText().toString());
        assertNotNull(Ui.withText(past, "建议10：食堂增加夜班餐"));
        // The newest item is at the top and unanswered.
        assertEquals("未回复", ((TextView) past.getChildAt(0).findViewById(R.id.status)).getText().toString());

        Mine.click(feedback, R.id.show_more_tv);
        FeedbackListActivity list = Mine.follow(feedback, FeedbackListActivity.class);
        RecyclerView rows = list.findViewById(R.id.list);
        TestSupport.waitFor(() -> rows.getAdapter() != null);
        // A recent item appears on the first page; the oldest needs the second page, so it takes a
        // further wait.
        assertTrue(Ui.shows(rows, "建议3：食堂增加夜班餐"));
        TestSupport.waitFor(() -> Ui.shows(rows, "希望App增加夜间模式。")); // the oldest, on page 2
        // The adapter holds twelve items (two old plus ten sent) and one extra row for loading
        // more.
        assertEquals(12, rows.getAdapter().getItemCount() - 1); // and the load-more row

        Ui.tap(rows, "希望App增加夜间模式。");
        // Details for the answered item show the reply text and who replied.
        FeedbackDetailsInfoActivity details = Mine.follow(list, FeedbackDetailsInfoActivity.class);
        assertEquals("感谢建议，夜间模式已列入下一版本计划。", ((TextView) details.findViewById(R.id.an_content_tv)).getText().toString());
        assertEquals("路局工会信息中心", ((TextView) details.findViewById(R.id.an_hint_tv)).getText().toString());
        // An unanswered item opened from the inline list hides the reply view.
        Ui.tap(past, "建议10：食堂增加夜班餐");
        FeedbackDetailsInfoActivity unanswered = Mine.follow(feedback, FeedbackDetailsInfoActivity.class);
        assertEquals(View.GONE, unanswered.findViewById(R.id.an_content_tv).getVisibility());
    }
}
