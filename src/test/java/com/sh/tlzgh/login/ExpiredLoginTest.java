/*
 * Plants a stored login whose token the server has no record of, then starts a screen that calls
 * the server; one case uses the unit picker and the other the points screen. The shared helper
 * waits for the application to record a started activity and expects it to be the login screen. It
 * also expects the stored login to be emptied, and the first case checks the expiry toast as well.
 */
package com.sh.tlzgh.login;

import static com.sh.tlzgh.login.Screens.screenOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.sh.tlzgh.App;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.frame.UnitChoiceActivity;
import com.sh.tlzgh.module.integral.MyIntegralActivity;
import com.sh.tlzgh.util.SharedPreferencesManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A stored login whose token the server no longer knows: the first call answers 4000. */
@RunWith(RobolectricTestRunner.class)
public class ExpiredLoginTest {

    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
    }

    @Test
    public void anExpiredTokenSendsTheMemberBackToLogin() throws Exception {
        expectLoginAfterStarting(UnitChoiceActivity.class);
        assertTrue(ShadowToast.showedToast("用户信息已过期，请重新登录"));
    }

    @Test
    public void theKotlinClientSendsTheMemberBackToLoginToo() throws Exception {
        expectLoginAfterStarting(MyIntegralActivity.class);
    }

    private static void expectLoginAfterStarting(Class<? extends Activity> screen) throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        // The JSON is written in the stored login's own shape, including the key spelled "tonken",
        // with a token value the server does not know.
        SharedPreferencesManager.put(app, "sp_key_login_info", "{\"uid\":1001,\"tonken\":\"expired\"}");

        Screens.start(screen, null);

        // The login screen is looked for on the application's shadow, not on the screen under
        // test; peek lets the wait poll without consuming the intent, and get then takes it.
        TestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), screenOf(shadowOf(app).getNextStartedActivity()));
        assertEquals("", SharedPreferencesManager.get(app, "sp_key_login_info", "x"));
    }
}
