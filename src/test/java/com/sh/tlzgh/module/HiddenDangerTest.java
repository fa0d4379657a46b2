/*
 * Two tests of hidden-danger reports on QueryHiddenDangerActivity, logged in and opened through
 * PointsTest's helpers. The first checks that step one of the form comes filled from the member
 * and their last report and blocks next on an empty team. Step two needs both title and content,
 * and sending awards points, switches to the list with the new report marked 申报, opens its detail,
 * and refills the team next time. The second checks that a seeded pending report shows its reason
 * and a dealt-with one hides the reason and shows the answer. text and type read and set fields in
 * a given view tree, and waitForStart takes the next started intent.
 */
package com.sh.tlzgh.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sh.tlzgh.R;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.frame.Ui;
import com.sh.tlzgh.module.hidden_danger.HiddenDangerDetailActivity;
import com.sh.tlzgh.module.hidden_danger.HiddenDangerListFragment;
import com.sh.tlzgh.module.hidden_danger.QueryHiddenDangerActivity;
import com.sh.tlzgh.module.hidden_danger.UploadFirstFragment;
import com.sh.tlzgh.module.hidden_danger.UploadSecondFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unionserver.UnionServer;

/** Hidden-danger reports: the two-step form, my reports and a report's progress. */
@RunWith(RobolectricTestRunner.class)
public class HiddenDangerTest {

    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    /**
     * The cast to TextView also works for the form's EditText fields.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    @Test
    public void aReportSentFromTheFormIsListedWithItsProgressAndEarnsPoints() throws Exception {
        UnionServer server = TestSupport.server();
        PointsTest.logIn("13800000001", "Union2024");
        QueryHiddenDangerActivity activity = PointsTest.open(new Intent(), QueryHiddenDangerActivity.class);

        View first = Ui.fragment(activity, UploadFirstFragment.class).getView();
        // Prefilled values are waited for on the team field before the others are read straight
        // away.
        TestSupport.waitFor(() -> "G7次乘务组".equals(text(first, R.id.et_bz)));
        assertEquals("列车长", text(first, R.id.et_zw));
        assertEquals("张伟", text(first, R.id.et_name));
        assertEquals("上海客运段", text(first, R.id.et_company));
        assertEquals("13800000001", text(first, R.id.et_lx_dh));
        // The workshop, team and address of the member's last report.
        assertEquals("动车一车间", text(first, R.id.et_cj));
        assertEquals("上海虹桥站", text(first, R.id.et_tx_dz));
        // Clearing the team must disable next, so the form cannot go on without it.
        type(first, R.id.et_bz, "");
        assertFalse("the team is empty", first.findViewById(R.id.btn_next).isEnabled());
        type(first, R.id.et_bz, "G9次乘务组");
        first.findViewById(R.id.btn_next).performClick();
        Ui.idle(20);

        View second = Ui.fragment(activity, UploadSecondFragment.class).getView();
        type(second, R.id.et_title, "候车室灭火器过期");
        // A title alone still leaves the send button disabled.
        assertFalse(second.findViewById(R.id.btn_next).isEnabled());
        type(second, R.id.et_content, "二楼候车室东侧两具灭火器已过检验期。");
        second.findViewById(R.id.btn_next).performClick();

        TestSupport.waitFor(() -> "提交成功，获得5积分".equals(ShadowToast.getTextOfLatestToast()));
        // The server total of 127 includes the 5 just awarded, so the member stood at 122 before.
        assertEquals(127, server.store().memberByPhone("13800000001").get("integral").getAsInt());
        RecyclerView list = activity.findViewById(R.id.base_rv);
        TestSupport.waitFor(() -> Ui.shows(list, "候车室灭火器过期"));
        // After sending, the pager shows page 1, the list.
        assertEquals(1, ((android.support.v4.view.ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("申报", text(Ui.rowOf(list, Ui.withText(list, "候车室灭火器过期")), R.id.item_status));

        Ui.tap(list, "候车室灭火器过期");
        // The row tap starts the detail screen, which is built from the intent taken here.
        HiddenDangerDetailActivity detail = PointsTest.open(waitForStart(activity), HiddenDangerDetailActivity.class);
        assertEquals("候车室灭火器过期", text(detail.getWindow().getDecorView(), R.id.detail_title));
        // Values are checked with endsWith, since each field shows a label before its value.
        assertTrue(text(detail.getWindow().getDecorView(), R.id.tv_detail_bz).endsWith("G9次乘务组"));
        assertTrue(text(detail.getWindow().getDecorView(), R.id.tv_detail_status).endsWith("申报"));

        // Reopening the form fills the team of this last report.
        QueryHiddenDangerActivity again = PointsTest.open(new Intent(), QueryHiddenDangerActivity.class);
        View refill = Ui.fragment(again, UploadFirstFragment.class).getView();
        // The refilled team is the one just reported, not the earlier prefill.
        TestSupport.waitFor(() -> "G9次乘务组".equals(text(refill, R.id.et_bz)));
    }

    @Test
    public void aReportNotDealtWithShowsItsReasonAndADealtOneItsAnswer() throws Exception {
        TestSupport.server();
        PointsTest.logIn("13800000001", "Union2024");
        QueryHiddenDangerActivity activity = PointsTest.open(new Intent(), QueryHiddenDangerActivity.class);
        // The list fragment's rows come from reports already in the server store.
        RecyclerView list = Ui.fragment(activity, HiddenDangerListFragment.class).getView().findViewById(R.id.base_rv);
        TestSupport.waitFor(() -> Ui.shows(list, "车厢连接处渗水"));
        assertEquals("未治理", text(Ui.rowOf(list, Ui.withText(list, "车厢连接处渗水")), R.id.item_status));

        Ui.tap(list, "车厢连接处渗水");
        View pending = PointsTest.open(waitForStart(activity), HiddenDangerDetailActivity.class).getWindow().getDecorView();
        // A pending report shows its reason.
        assertEquals(View.VISIBLE, pending.findViewById(R.id.tv_detail_reason).getVisibility());
        assertTrue(text(pending, R.id.tv_detail_reason).endsWith("需返厂检修，已列入下月计划"));

        Ui.tap(list, "站台边缘警示线磨损");
        View done = PointsTest.open(waitForStart(activity), HiddenDangerDetailActivity.class).getWindow().getDecorView();
        // A dealt-with report hides the reason field and shows the answer instead.
        assertEquals(View.GONE, done.findViewById(R.id.tv_detail_reason).getVisibility());
        assertTrue(text(done, R.id.tv_detail_status).endsWith("已治理"));
        assertTrue(text(done, R.id.tv_detail_opinion).endsWith("已重新喷涂警示线，感谢反映。"));
    }

    /**
     * Peeking leaves the intent queued until it is taken with getNextStartedActivity, so the next
     * call only sees starts made after this one.
     */
    private static Intent waitForStart(android.app.Activity activity) throws InterruptedException {
        TestSupport.waitFor(() -> org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        return org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
    }
}
