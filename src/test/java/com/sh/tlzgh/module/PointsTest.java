/*
 * Drives the app in Robolectric the way a member would. The static helpers fill in and submit the
 * login screen, wait until that screen starts the next one, and build that next screen from the
 * captured intent. The other test classes here reuse these helpers. The test opens the points
 * screen from the main screen's indicator and checks the totals and task rows served by the test
 * server. It then follows each task and link to the screen or web address it starts, opens the
 * history and switches to yesterday.
 */
package com.sh.tlzgh.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.sh.tlzgh.R;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.frame.MainActivity;
import com.sh.tlzgh.frame.Ui;
import com.sh.tlzgh.login.CheckPhoneActivity;
import com.sh.tlzgh.login.LoginActivity;
import com.sh.tlzgh.module.hidden_danger.QueryHiddenDangerActivity;
import com.sh.tlzgh.module.integral.MyIntegralActivity;
import com.sh.tlzgh.module.integral.MyIntegralDetailActivity;
import com.sh.tlzgh.news.TBSNewsWebViewerActivity;
import com.valviria.booklibrarymvp.utils.MD5Util;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unionserver.UnionServer;

/** My points: totals, the day's tasks, the lucky wheel and rules, and the history by day. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    /** Logs a seeded member in on the login screen and gives the main screen it opens. */
    static MainActivity logInAndStart(String phone, String password) throws Exception {
        // Passes the start intent that login produced straight into open, so the MainActivity is
        // built with the same extras the login screen gave it.
        return open(logIn(phone, password), MainActivity.class);
    }

    /** Logs a seeded member in on the login screen; gives the start of the main screen that follows. */
    static Intent logIn(String phone, String password) throws Exception {
        return logIn(phone, password, MainActivity.class);
    }

    /**
     * Builds a fresh LoginActivity, types the credentials, ticks login_xx_cb and taps login. It
     * then checks through Ui.started that the screen started is next, and returns that intent for
     * the caller to build.
     */
    private static Intent logIn(String phone, String password, Class<? extends Activity> next) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone)).setText(phone);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        ((CheckBox) login.findViewById(R.id.login_xx_cb)).setChecked(true);
        login.findViewById(R.id.login_btn).performClick();
        // The login answer comes back asynchronously, so without this poll Ui.started would
        // inspect a screen that has not started anything yet.
        TestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return Ui.started(login, next);
    }

    /** Logs the seeded collective account in: its password, then the SMS code sent to its contact phone. */
    static Intent logInCollective(UnionServer server) throws Exception {
        // The collective account's password login leads to CheckPhoneActivity instead of the main
        // screen, so that screen class is passed as the expected next one.
        CheckPhoneActivity check = open(logIn("13800000003", "Group2024", CheckPhoneActivity.class), CheckPhoneActivity.class);
        check.findViewById(R.id.tv_get_code).performClick();
        // Polls the server's store until a code exists for the contact phone 13900000003, then
        // types that same stored code. Asking before it exists would enter null.
        TestSupport.waitFor(() -> server.store().smsCode("13900000003", "4") != null);
        ((EditText) check.findViewById(R.id.et_code)).setText(server.store().smsCode("13900000003", "4"));
        check.findViewById(R.id.login_btn).performClick();
        TestSupport.waitFor(() -> shadowOf(check).peekNextStartedActivity() != null);
        return Ui.started(check, MainActivity.class);
    }

    /**
     * Builds the screen with the given intent and runs it through setup, so its views and start-up
     * requests exist before the caller reads them.
     */
    static <T extends Activity> T open(Intent intent, Class<T> screen) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void theLoginsPointsShowWithTheDaysTasksAndTheHistoryByDay() throws Exception {
        UnionServer server = TestSupport.server();
        MainActivity main = logInAndStart("13800000001", "Union2024");
        // Taps the indicator tab labelled 积分 on the main screen, which is expected to start
        // MyIntegralActivity.
        Ui.tap(Ui.ofType(main.getWindow().getDecorView(), MagicIndicator.class), "积分");
        MyIntegralActivity points = open(Ui.started(main, MyIntegralActivity.class), MyIntegralActivity.class);
        View screen = points.getWindow().getDecorView();
        RecyclerView tasks = points.findViewById(R.id.base_rv);

        assertEquals("我的积分", ((TextView) points.findViewById(R.id.title_tv)).getText().toString());
        // The task rows come from the server, so the test waits until a known task is shown before
        // reading any row.
        TestSupport.waitFor(() -> Ui.shows(tasks, "查隐患"));
        // Returns to the first row and lets the looper run before reading the header views, since
        // the wait above may have left the list scrolled.
        tasks.scrollToPosition(0);
        Ui.idle(20);
        // 122 is the seeded member's total. It arrives separately from the task list, so it is
        // polled rather than asserted at once.
        TestSupport.waitFor(() -> "122".contentEquals(((TextView) points.findViewById(R.id.integral_count)).getText()));
        assertEquals("今日已累计2积分", ((TextView) points.findViewById(R.id.integral_to_day)).getText().toString());
        Ui.scrollTo(tasks, "每日登录");
        // Ui.rowOf finds the row that holds the matching text, so the status is read from that
        // task's own row and not from whichever row is first.
        assertEquals("已完成", ((TextView) Ui.rowOf(tasks, Ui.withText(tasks, "每日登录")).findViewById(R.id.item_status)).getText().toString());
        Ui.scrollTo(tasks, "查隐患");
        // Today shows 0 points earned against a daily cap of 10. The history below shows yesterday
        // at 10 points.
        assertEquals("已获取0分/每日限10分", ((TextView) Ui.rowOf(tasks, Ui.withText(tasks, "查隐患")).findViewById(R.id.item_desc)).getText().toString());
        Ui.tap(tasks, "查隐患");
        Ui.started(points, QueryHiddenDangerActivity.class);
        Ui.scrollTo(tasks, "乐享资源");
        Ui.tap(tasks, "乐享资源");
        // The resource link is not started at once on tap, so the test waits until some screen has
        // been started before checking which one.
        TestSupport.waitFor(() -> shadowOf(points).peekNextStartedActivity() != null);
        Intent resources = Ui.started(points, TBSNewsWebViewerActivity.class);
        assertEquals("乐享资源", resources.getStringExtra("extra_title"));
        // Only the prefix up to sign= is compared; the signature value itself is not checked here.
        assertTrue(resources.getStringExtra("extra_url").startsWith("https://share.example/resource/index.html?uid=1001&sign="));
        tasks.scrollToPosition(0);
        Ui.idle(20);
        points.findViewById(R.id.integral_lucky_cl).performClick();
        // The wheel address signs uid and tid joined with plus signs and the salt: for uid 1001
        // and tid 1 the MD5 input is "1001+1+SIGN_SALT".
        Ui.viewerOpened(points, "https://app.example:16791/portal/RewardTurnTab.aspx?uid=1001&tid=1&sign="
                + MD5Util.encrypt("1001+1+SIGN_SALT"));
        Ui.tap(screen, "积分规则");
        Ui.viewerOpened(points, "https://portal.example:16791/stzgjy/h5/integral-rule.html");

        Ui.tap(screen, "积分明细");
        MyIntegralDetailActivity detail = open(Ui.started(points, MyIntegralDetailActivity.class), MyIntegralDetailActivity.class);
        RecyclerView records = detail.findViewById(R.id.base_rv);
        TextView dayTotal = detail.findViewById(R.id.my_integral_detail_to_day);
        // Today's total of 2 comes from the daily login record, so both the header and that row
        // must arrive.
        TestSupport.waitFor(() -> "当日获得积分：2积分".contentEquals(dayTotal.getText()) && Ui.shows(records, "每日登录"));
        RecyclerView days = detail.findViewById(R.id.my_integral_detail_rv);
        // The day strip is filled from the server; 7 entries are expected.
        TestSupport.waitFor(() -> days.getAdapter().getItemCount() == 7);
        // Yesterday's label in MM.dd form: at 12.16 the current time minus 86,400,000 ms (24
        // hours) formats as "12.15", which is the label tapped in the day strip.
        String yesterday = new SimpleDateFormat("MM.dd", Locale.CHINA).format(new Date(System.currentTimeMillis() - 86_400_000L));
        Ui.tap(days, yesterday);
        TestSupport.waitFor(() -> "当日获得积分：10积分".contentEquals(dayTotal.getText()));
        TestSupport.waitFor(() -> Ui.shows(records, "查隐患"));
        // Yesterday's 10 points are spread over 4 records, one of them the 查隐患 task worth 5.
        assertEquals(4, records.getAdapter().getItemCount());
        assertEquals("5 分", ((TextView) Ui.rowOf(records, Ui.withText(records, "查隐患")).findViewById(R.id.item_desc)).getText().toString());
    }
}
