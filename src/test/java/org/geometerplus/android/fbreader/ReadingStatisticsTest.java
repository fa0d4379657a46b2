/*
 * Fills the device's report store with nineteen earlier reading records of book 101 for this
 * month. It then opens the book against the test server and turns pages until the day's target is
 * reached, and after that the month's. Progress is read from the server's reader_key_points,
 * reader_try_reads and reader_finish_reads tables. Each target is confirmed by the message of the
 * latest alert dialog that is showing.
 */
package org.geometerplus.android.fbreader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.google.gson.JsonObject;
import com.sh.tlzgh.TestSupport;
import com.valviria.booklibrarymvp.database.ZDDatabaseCache;
import com.valviria.booklibrarymvp.utils.DateTimeUtils;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import unionserver.UnionServer;

/** The reading reports of a month's suggested book as its pages are turned, and the targets reached. */
@RunWith(RobolectricTestRunner.class)
public class ReadingStatisticsTest {
    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    /**
     * Returns null when no alert dialog exists or the latest one is not showing, so a dismissed
     * earlier dialog never counts as a match.
     */
    private static String dialogShown() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void turningToTheEndReachesTheDaysTargetAndThenTheMonthsAfterNineteenEarlierDays() throws Exception {
        // The device's report store holds 19 earlier days of this month on book 101, a step of 5 each day up to 95,
        // as the book detail keeps them from the server.
        ZDDatabaseCache reports = ZDDatabaseCache.getsInstance(RuntimeEnvironment.getApplication(), Reader.SERVER_ID);
        long today = DateTimeUtils.getTodayBeginTime();
        for (int day = 1; day <= 19; day++) {
            // Day d is stored with progress 5*d, and its start and end are both today minus (20 -
            // d) days. Day 1 is 19 days back at 5, and day 19 is yesterday at 95.
            reports.AddTryReadRecord(Reader.SERVER_ID, 101, 5 * day, today - (20 - day) * 86400L, today - (20 - day) * 86400L,
                    "phone", 1, DateTimeUtils.getMonthBeginTime());
        }
        UnionServer server = TestSupport.server();
        FBReader reader = Reader.open(server, 101, null);
        // Opening the book records one key point for it before any page is turned.
        TestSupport.waitFor(() -> Reader.rows(server, "reader_key_points").size() == 1);
        assertEquals("101", Reader.rows(server, "reader_key_points").get(0).get("BookId").getAsString());

        Reader.tap(reader, 0.9f, 0.5f);
        Reader.tap(reader, 0.9f, 0.5f);
        // Two forward taps near the right edge land on page 3, and reaching it brings today's
        // try-read progress to 100.
        assertEquals(3, FBReaderApp.Instance().BookTextView.pagePosition().Current);
        TestSupport.waitFor(() -> "今日阅读目标已达成".equals(dialogShown()));
        assertEquals(1, Reader.rows(server, "reader_try_reads").size());
        JsonObject tryRead = Reader.rows(server, "reader_try_reads").get(0);
        assertEquals(101, tryRead.get("BookId").getAsInt());
        assertEquals(100, tryRead.get("Progress").getAsInt());
        // Reaching the day's target writes no finish record yet.
        assertEquals(0, Reader.rows(server, "reader_finish_reads").size());

        // A tap near the left edge turns back a page; the month's dialog follows, and the try-read
        // table still holds a single row.
        Reader.tap(reader, 0.1f, 0.5f);
        TestSupport.waitFor(() -> "本月阅读目标已达成".equals(dialogShown()));
        assertEquals(1, Reader.rows(server, "reader_try_reads").size());
        JsonObject finished = Reader.rows(server, "reader_finish_reads").get(0);
        assertEquals(101, finished.get("BookId").getAsInt());
        // 20 days are the 19 seeded days plus today.
        assertEquals(20, finished.get("Days").getAsInt());
    }
}
