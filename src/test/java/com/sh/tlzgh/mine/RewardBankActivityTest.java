/*
 * Seeds reward records in the current month and one and three months back, then opens the reward
 * bank directly. It checks the member's total and the current month's entries, and that each 加载更多
 * tap loads older records until a toast says there are no more. The month helper builds both the
 * record dates and the expected month headers from today, so the test holds in any month. Last,
 * the wheel and rule links open in the viewer, built from the link set the main screen saved to
 * preferences.
 */
package com.sh.tlzgh.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sh.tlzgh.R;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.frame.MainActivity;
import com.sh.tlzgh.frame.TestMember;
import com.sh.tlzgh.frame.Ui;
import com.sh.tlzgh.util.SharedPreferencesManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import unionserver.UnionServer;

/** The reward bank, started by its intent (nothing in the app opens it): points month by month, the wheel and the rule. */
@RunWith(RobolectricTestRunner.class)
public class RewardBankActivityTest {

    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    /**
     * The day is fixed to 1 before going back, so only year and month matter; back = 0 gives this
     * month and back = 3 the month three before it, formatted with the given pattern.
     */
    private static String month(int back, String pattern) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, -back);
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(calendar.getTime());
    }

    /**
     * Each record belongs to the test member and is dated the 1st of its month at 09:00; negative
     * points stand for points spent.
     */
    private static void record(UnionServer server, int monthsBack, String title, int points) {
        JsonObject record = new JsonObject();
        record.addProperty("uid", TestMember.UID);
        record.addProperty("title", title);
        record.addProperty("show_time", month(monthsBack, "yyyy-MM-") + "01 09:00:00");
        record.addProperty("integral", points);
        server.store().list("reward_records").add(record);
    }

    @Test
    public void showsThePointsMonthByMonthAndOpensTheWheelAndTheRule() throws Exception {
        UnionServer server = TestSupport.server();
        TestMember.logIn(server);
        // Two records this month, one last month (a spend), none two months back, one three months
        // back.
        record(server, 0, "每日登录", 5);
        record(server, 0, "阅读资讯", 10);
        record(server, 1, "幸运大转盘", -20);
        record(server, 3, "知识闯关", 30);
        // the page links the main screen fetched for this login
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The wheel and rule URLs checked at the end come from this saved set, so the bank must
        // not open before it is there.
        TestSupport.waitFor(() -> !TextUtils.isEmpty(SharedPreferencesManager.get(main, "sp_key_app_urls", "")));

        RewardBankActivity bank = Robolectric.buildActivity(RewardBankActivity.class).setup().get();
        RecyclerView rows = bank.findViewById(R.id.list);
        TestSupport.waitFor(() -> rows.getAdapter() != null);
        // The total shown is the member's TestMember.POINTS, not the sum of the seeded records.
        assertEquals(String.valueOf(TestMember.POINTS), ((TextView) rows.findViewById(R.id.reward_value)).getText().toString());
        // At first only this month loads: its yyyyMM header and the +10 entry, but not last
        // month's wheel spend.
        assertNotNull(Ui.withText(rows, month(0, "yyyyMM")));
        assertNotNull(Ui.withText(rows, "+10"));
        assertFalse(Ui.shows(rows, "幸运大转盘"));

        Ui.scrollTo(rows, "加载更多");
        Ui.tap(rows, "加载更多");
        // The first tap brings in last month, with its -20 and header.
        TestSupport.waitFor(() -> Ui.shows(rows, "-20"));
        assertTrue(Ui.shows(rows, month(1, "yyyyMM")));
        Ui.scrollTo(rows, "加载更多");
        Ui.tap(rows, "加载更多");
        // The second tap reaches the record from three months back.
        TestSupport.waitFor(() -> Ui.shows(rows, "知识闯关"));
        Ui.scrollTo(rows, "加载更多");
        Ui.tap(rows, "加载更多");
        // A third tap finds nothing older, and the screen only toasts.
        TestSupport.waitFor(() -> "当前没有更多数据".equals(ShadowToast.getTextOfLatestToast()));

        // 积分抽奖 sits near the top of the list, so the list returns there first.
        rows.scrollToPosition(0);
        Ui.idle(20);
        Ui.tap(rows, "积分抽奖");
        // The expected sign is the lower-case MD5 of the uid followed by "+1+" and a fixed suffix;
        // its 1 matches tid=1 in the URL.
        String sign = UnionServer.md5(TestMember.UID + "+1+SIGN_SALT_PLACEHOLDER").toLowerCase(Locale.ROOT);
        assertEquals("幸运大转盘", Ui.viewerOpened(bank, "https://rewards.example:16791/stzgjy/RewardTurnTab.aspx?uid="
                + TestMember.UID + "&tid=1&sign=" + sign));
        Mine.click(bank, R.id.rule);
        assertEquals("积分规则", Ui.viewerOpened(bank, "https://portal.example:16791/stzgjy/h5/integral-rule.html"));
    }
}
