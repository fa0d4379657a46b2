/*
 * Tests how a union member enters the library under Robolectric, with each test opening the
 * library itself. The first test taps the e-book bar, resolves the started EnterActivity intent
 * through Library.enter into MainActivity's intent, and compares the server's token with the one
 * DBUserUtil stored. The second checks that a mismatched SiteToken starts nothing and that a clean
 * entry afterwards creates the library account. The third waits for both expiry dialogs and
 * confirms that the positive button returns to EnterActivity and removes the local user.
 */
package com.valviria.zdbooklibrary.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.frame.Ui;
import com.sh.tlzgh.news.YueYueZhanActivity;
import com.valviria.booklibrarymvp.model.db.DBUserUtil;
import com.valviria.zdbooklibrary.Library;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unionserver.UnionServer;

/** Opening the library from the union app: the third-party login, the stored session, its expiry. */
@RunWith(RobolectricTestRunner.class)
public class EnterActivityTest {

    /**
     * Wraps every test in this class, so each test starts from its own login or open call rather
     * than from state left by another test.
     */
    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    private UnionServer server;

    @Before
    public void setUp() throws Exception {
        // Fetched before each test, because the tests read and change this server's store
        // directly.
        server = TestSupport.server();
    }

    @Test
    public void theEBookBarLogsTheMemberInToTheLibraryAndTheNextStartResumesTheSession() throws Exception {
        // Union member 1001 corresponds to library member 501, as the userId assertion below
        // shows.
        Library.logIn(server, 1001);
        YueYueZhanActivity bar = Robolectric.buildActivity(YueYueZhanActivity.class).setup().get();
        // Ui.started returns the intent the tap sent to EnterActivity, which Library.enter then
        // runs.
        Ui.tap(bar.getWindow().getDecorView(), "进入书库阅读");
        Intent entry = Ui.started(bar, EnterActivity.class);

        // Library.enter yields the intent EnterActivity starts for MainActivity. Its userId extra
        // is the library member id, and getIntExtra gives 0 when that extra is missing.
        Intent main = Library.enter(entry);
        assertEquals(501, main.getIntExtra("userId", 0));
        // The token the server holds for member 501 must equal the locally stored one, so the
        // saved session is the one the server issued.
        String token = Library.libraryMember(server, 501).get("Token").getAsString();
        assertEquals(token, DBUserUtil.getInstance(RuntimeEnvironment.getApplication()).getUserInfoById(501).token);
        // Building MainActivity from that very intent shows the intent alone is enough to bring up
        // all three tabs.
        MainActivity library = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        View screen = library.getWindow().getDecorView();
        for (String tab : new String[] {"图书馆", "书架", "我的"}) {
            assertNotNull(tab, Ui.withText(screen, tab));
        }

        // The next start (the app's entry again) goes straight in with the stored session.
        assertEquals(501, Library.enter(Library.entry()).getIntExtra("userId", 0));
        // The token is unchanged after the second entry, so resuming reused the stored session
        // instead of logging in again.
        assertEquals(token, Library.libraryMember(server, 501).get("Token").getAsString());
    }

    @Test
    public void aMemberWithoutALibraryAccountGetsOneAndAForeignTokenIsRefused() throws Exception {
        // Member 1004 has no library account yet, so the refused entry below must not create one.
        Library.logIn(server, 1004);
        Intent entry = Library.entry();
        // Replaces the SiteToken that Library.entry() set with one that is not the member's.
        entry.putExtra("SiteToken", "not-the-members-token");
        EnterActivity refused = Robolectric.buildActivity(EnterActivity.class, entry).setup().get();
        // Idling first lets the activity send its request; the wait then confirms the server saw a
        // POST to /api.
        Ui.idle(500);
        TestSupport.waitFor(() -> Ui.asked(server, "POST /api") > 0);
        // A second idle lets the reply be handled on the main looper before checking that no
        // activity was started.
        Ui.idle(500);
        assertNull(shadowOf(refused).getNextStartedActivity());

        // The server id is read from the intent rather than assumed. The store's record must tie
        // it to union uid 1004 and carry the member's nickname.
        int serverId = Library.enter(Library.entry()).getIntExtra("userId", 0);
        JsonObject member = Library.libraryMember(server, serverId);
        assertEquals(1004, member.get("uid").getAsLong());
        assertEquals("李娜", member.get("Nickname").getAsString());
    }

    /**
     * Waits for an AlertDialog whose message view holds exactly the given text. contentEquals
     * compares the CharSequence without converting it to a String.
     */
    private static AlertDialog shown(String text) throws InterruptedException {
        return (AlertDialog) Ui.dialog(d -> {
            TextView message = d.findViewById(android.R.id.message);
            return d instanceof AlertDialog && message != null && text.contentEquals(message.getText());
        });
    }

    @Test
    public void anExpiredAccountIsLoggedOutBackToTheEntry() throws Exception {
        // Union member 1002's library account is expired; its local user id is 502, which is
        // checked at the end.
        MainActivity library = Library.open(server, 1002);
        // The home tab's own session check (after its activities have loaded) and MainActivity's, 30 s after it
        // resumes, both see the expiry.
        shown("账号已过期，即将退出系统");
        // Idling 30 s lets MainActivity's delayed session check run and raise its own dialog,
        // separate from the home tab's.
        Ui.idle(30_000);
        AlertDialog dialog = shown("账号已过期，请重新登录？");
        // Clicking the positive button logs out; the short idle lets that work run before the
        // checks.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.idle(10);

        // Logging out must start EnterActivity, finish MainActivity and delete local user 502.
        Ui.started(library, EnterActivity.class);
        assertTrue(library.isFinishing());
        assertNull(DBUserUtil.getInstance(library).getUserInfoById(502));
    }
}
