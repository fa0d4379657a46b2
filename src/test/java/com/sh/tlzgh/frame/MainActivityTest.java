/*
 * Starts the main screen with a member logged in through TestMember and checks what its start
 * does. The tests cover tab paging, the agreement dialog, the update download, the birthday page,
 * a push saved while logged out, and new-content dots. Server state is changed through
 * server.store() before start(), because the activity's requests read it at start. Results that
 * arrive after setup are awaited with TestSupport.waitFor, and Ui.asked counts the logged requests
 * to prove that a reload happened.
 */
package com.sh.tlzgh.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sh.tlzgh.App;
import com.sh.tlzgh.R;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.activity.MainActionListActivity2;
import com.sh.tlzgh.dialog.AgreementDialog;
import com.sh.tlzgh.module.integral.MyIntegralActivity;
import com.sh.tlzgh.util.ColumnDotUtils;
import com.sh.tlzgh.view.NoAnimationViewPager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cn.jpush.android.api.JPushInterface;
import net.lucode.hackware.magicindicator.MagicIndicator;
import unionserver.UnionServer;

/** The main screen: its tabs and what it does at its start against the union server. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    private App app;
    private UnionServer server;

    @Before
    public void setUp() throws Exception {
        app = (App) RuntimeEnvironment.getApplication();
        // The server is kept so tests can change its stored objects and count the requests it was
        // asked.
        server = TestSupport.server();
    }

    private MainActivity start() {
        // Each call is a complete new create, start and resume of the main screen.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void tabsPageThePointsTabOpensThePointsScreenAndAResultRefreshesTheShownPage() throws Exception {
        TestMember.logIn(server);
        MainActivity activity = start();
        View screen = activity.getWindow().getDecorView();
        View tabs = Ui.ofType(screen, MagicIndicator.class);
        NoAnimationViewPager pager = activity.findViewById(R.id.vp);

        Ui.tap(tabs, "我的");
        // The tabs map to pager pages: "我的" gives 3, "基层之窗" gives 2 and "首页" gives 0.
        assertEquals(3, pager.getCurrentItem());
        Ui.tap(tabs, "基层之窗");
        assertEquals(2, pager.getCurrentItem());
        Ui.tap(tabs, "首页");
        assertEquals(0, pager.getCurrentItem());

        Ui.tap(tabs, "积分");
        Ui.started(activity, MyIntegralActivity.class);
        // The points tab opens a separate screen instead of paging, so the pager stays on page 0.
        assertEquals(0, pager.getCurrentItem());

        // Back on the home page, its column editor answers that the columns changed: the page
        // shown (home) reads its columns again.
        TestSupport.waitFor(() -> Ui.withText(screen, "更多栏目") != null);
        Ui.tap(screen, "更多栏目");
        Intent editor = Ui.started(activity, MainActionListActivity2.class);
        // The count is taken before the result is delivered, so the wait below passes only on a
        // new column request.
        long asked = Ui.asked(server, "GET /app/api2/InfoApi/GetAppALLColum");
        // The result is delivered for the editor's intent with code 2457 and no data.
        shadowOf(activity).receiveResult(editor, 2457, null);
        TestSupport.waitFor(() -> Ui.asked(server, "GET /app/api2/InfoApi/GetAppALLColum") > asked);
    }

    @Test
    public void aServerThatIsNotOpenShowsTheAgreementDialog() throws Exception {
        server.store().object("server_status").addProperty("open", false);
        TestMember.logIn(server);
        start();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AgreementDialog
                && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aNewerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        JsonObject version = server.store().object("app_version");
        // These are the version fields the server returns; the test expects them to bring up the
        // update offer.
        version.addProperty("ver_no", 315);
        version.addProperty("name", "3.1.5");
        // Storage permissions are granted up front, so the download is not held up by a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestMember.logIn(server);
        MainActivity activity = start();

        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        // The offer shows the server's "desc" text as its message.
        assertEquals(version.get("desc").getAsString(), ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent[] install = new Intent[1];
        // The one-element array lets the lambda keep the intent it found. getNextStartedActivity
        // removes it from the queue, so a second call would return nothing.
        TestSupport.waitFor(() -> (install[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The downloaded file is looked up by the last path segment of the install intent's data,
        // in the app's external downloads directory.
        File apk = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), install[0].getData().getLastPathSegment());
        assertEquals("stand-in package of the union app 3.1.5", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void onTheMembersBirthdayTheGreetingPageOpens() throws Exception {
        // The year is fixed at 1985, and the month and day are today's, so the member's birthday
        // is today whenever the test runs.
        TestMember.logIn(server, "1985-" + new SimpleDateFormat("MM-dd", Locale.getDefault()).format(new Date()));
        MainActivity activity = start();

        // peek leaves the intent queued so that viewerOpened can take and check it.
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("生日祝福", Ui.viewerOpened(activity, "https://portal.example:16791/stzgjy/h5/birthday.html"));
    }

    @Test
    public void aPushOpenedWhileLoggedOutIsShownOnceAfterLogin() throws Exception {
        String page = "https://service.example:16791/app/h5/news/1001.html";
        // This broadcasts a push "notification opened" message to the app's receiver before anyone
        // is logged in, with the page to open in its extras.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_RECEIVE_MESSAGE)
                .putExtra(JPushInterface.EXTRA_MESSAGE_KIND, JPushInterface.ACTION_NOTIFICATION_OPENED)
                .addCategory(app.getPackageName()).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "会员代表大会")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"mode\":\"0\",\"openData\":\"" + page + "\"}"));
        // The idle lets the receiver handle the broadcast before the login.
        Ui.idle(10);

        TestMember.logIn(server);
        MainActivity first = start();
        // The first start after login opens the viewer on the saved page, titled with the push
        // title.
        assertEquals("会员代表大会", Ui.viewerOpened(first, page));

        MainActivity second = start();
        // The second start opens nothing, so the saved push is shown once only.
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    @Test
    public void newsPublishedSinceTheLastStartShowsANewContentDot() throws Exception {
        TestMember.logIn(server);
        start();
        // The column news times are loaded during start; the wait ensures hasNew reads loaded
        // data.
        TestSupport.waitFor(() -> app.getColumnNewsTimeList() != null);
        // Before any new news is added, hasNew for 3 is false.
        assertFalse(ColumnDotUtils.hasNew(app, 3));

        JsonObject news = new JsonObject();
        news.addProperty("id", "1004");
        news.addProperty("column", "11");
        news.addProperty("title", "路局工会发布年度职工服务清单");
        news.addProperty("show_time", "2026-12-20 08:00:00");
        server.store().list("news").add(news);
        // Clearing the cached list makes the next wait pass only after the second start has loaded
        // it again.
        app.setColumnNewsTimeList(null);
        start();
        TestSupport.waitFor(() -> app.getColumnNewsTimeList() != null);
        assertTrue(ColumnDotUtils.hasNew(app, 3));
        // True for 3 and false for 4 shows that the new item marks only one index.
        assertFalse(ColumnDotUtils.hasNew(app, 4));
    }
}
