/*
 * Exercises the login screen against the test server through the Screens helpers. The cases are: a
 * good login that stores the member, the stored phone shown on the next visit, a wrong password,
 * an empty field refused on the client, a weak password routed to reset, and a collective account
 * that must pass an SMS check. Each test reads the outcome from the next started screen, the app's
 * login info and the stored preferences.
 */
package com.sh.tlzgh.login;

import static com.sh.tlzgh.login.Screens.logIn;
import static com.sh.tlzgh.login.Screens.next;
import static com.sh.tlzgh.login.Screens.screenOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.sh.tlzgh.App;
import com.sh.tlzgh.R;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.frame.MainActivity;
import com.sh.tlzgh.util.SharedPreferencesManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unionserver.UnionServer;

/** Logging in with phone and password, against the union server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    private App app;
    private UnionServer server;

    @Before
    public void setUp() throws Exception {
        app = (App) RuntimeEnvironment.getApplication();
        // The server handle is kept so tests can read its request log and its stored SMS codes.
        server = TestSupport.server();
    }

    @Test
    public void aMemberReachesTheMainScreenAndTheLoginIsStored() throws Exception {
        Intent next = next(logIn("13800000001", "Union2024"));

        assertEquals(MainActivity.class.getName(), screenOf(next));
        assertEquals("13800000001", app.getLoginInfo().mobile);
        // Only a fragment of the stored JSON is checked, so field order and extra fields do not
        // matter.
        assertTrue(SharedPreferencesManager.get(app, "sp_key_login_info", "").contains("\"uid\":1001"));
        // login_status only has to be non-empty; its content is not asserted.
        assertFalse(SharedPreferencesManager.get(app, "login_status", "").isEmpty());
    }

    @Test
    public void theLoginScreenShowsTheNumberTheMemberLastLoggedInWith() throws Exception {
        next(logIn("13800000001", "Union2024"));

        // A fresh login screen with no intent must fill the phone field from what the earlier
        // login stored.
        LoginActivity again = Screens.start(LoginActivity.class, null);

        assertEquals("13800000001", ((EditText) again.findViewById(R.id.phone)).getText().toString());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        logIn("13800000001", "Wrong2024");

        // The toast shows the server's own message, so it appears only after the reply, hence the
        // wait.
        TestSupport.waitFor(() -> "手机号码或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A failed login leaves the stored login empty.
        assertEquals("", SharedPreferencesManager.get(app, "sp_key_login_info", ""));
    }

    @Test
    public void anEmptyFieldIsRefusedBeforeAnyCall() {
        // No wait follows, because the empty password is rejected within the click itself, before
        // any request.
        logIn("13800000001", "");

        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // When the check fails, nothing is remembered, not even the phone.
        assertEquals("", SharedPreferencesManager.get(app, "sp_key_login_phone", ""));
        // The server log holds no PostLogin entry, which shows no request was sent.
        assertFalse(server.log.toString().contains("PostLogin"));
    }

    @Test
    public void aWeakPasswordLeadsToResettingIt() throws Exception {
        // For this account the next screen is the password reset, not the main screen, and no
        // login is stored.
        Intent next = next(logIn("13800000002", "12345678"));

        assertEquals(ForgetPasswordResetActivity.class.getName(), screenOf(next));
        assertEquals("", SharedPreferencesManager.get(app, "sp_key_login_info", ""));
    }

    @Test
    public void aCollectiveAccountPassesTheSmsCheckToTheMainScreen() throws Exception {
        // A collective account does not go straight to main; the first screen started is the phone
        // check.
        Intent check = next(logIn("13800000003", "Group2024"));
        assertEquals(CheckPhoneActivity.class.getName(), screenOf(check));

        CheckPhoneActivity activity = Screens.start(CheckPhoneActivity.class, check);
        activity.findViewById(R.id.tv_get_code).performClick();
        // The SMS code is stored under a different number from the login phone, and that is the
        // number the check screen sends to.
        TestSupport.waitFor(() -> server.store().smsCode("13900000003", "4") != null);
        Screens.type(activity, R.id.et_code, server.store().smsCode("13900000003", "4"));
        activity.findViewById(R.id.login_btn).performClick();

        assertEquals(MainActivity.class.getName(), screenOf(next(activity)));
        // After the check, the app's login info belongs to the collective account, and the stored
        // JSON carries its member type.
        assertEquals(1003, app.getLoginInfo().uid);
        assertTrue(SharedPreferencesManager.get(app, "sp_key_login_info", "").contains("\"member_type\":1"));
    }
}
