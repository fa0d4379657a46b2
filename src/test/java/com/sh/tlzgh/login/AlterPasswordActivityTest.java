/*
 * Checks the password change from the settings screen. After logging in, it opens settings and
 * follows the change-password row into the change screen, which is built from the intent settings
 * started. It fills the old, new and confirm fields and submits. It then expects a move back to
 * login with the task cleared, the stored login emptied, and the old password refused by the
 * server.
 */
package com.sh.tlzgh.login;

import static com.sh.tlzgh.login.Screens.logIn;
import static com.sh.tlzgh.login.Screens.next;
import static com.sh.tlzgh.login.Screens.screenOf;
import static com.sh.tlzgh.login.Screens.type;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.sh.tlzgh.App;
import com.sh.tlzgh.R;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.mine.UserSettingActivity;
import com.sh.tlzgh.util.SharedPreferencesManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Changing the password from the settings screen of a logged-in member. */
@RunWith(RobolectricTestRunner.class)
public class AlterPasswordActivityTest {

    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    @Before
    public void setUp() throws Exception {
        // The server is started before each test; its handle is not kept because this test reads
        // no server state.
        TestSupport.server();
    }

    @Test
    public void afterTheChangeTheOldPasswordFailsAndTheAppIsBackAtLogin() throws Exception {
        next(logIn("13800000001", "Union2024"));
        UserSettingActivity settings = Screens.start(UserSettingActivity.class, null);
        settings.findViewById(R.id.change_pwd_container).performClick();
        // next(settings) waits for the intent the row click started, so the change screen receives
        // whatever extras settings put on it.
        AlterPasswordActivity alter = Screens.start(AlterPasswordActivity.class, next(settings));
        type(alter, R.id.old_password, "Union2024");
        type(alter, R.id.password, "Other2025");
        type(alter, R.id.confirm_password, "Other2025");
        alter.findViewById(R.id.submit).performClick();

        Intent back = next(alter);
        assertEquals(LoginActivity.class.getName(), screenOf(back));
        // Masking with the flag checks only that bit, so other flags on the intent cannot break
        // the assertion.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The non-empty default lets this assertion tell an emptied stored value apart from the
        // default.
        assertEquals("", SharedPreferencesManager.get((App) RuntimeEnvironment.getApplication(), "sp_key_login_info", "x"));

        // A fresh login with the old password must now draw the server's error toast, which
        // arrives asynchronously.
        logIn("13800000001", "Union2024");
        TestSupport.waitFor(() -> "手机号码或密码错误".equals(ShadowToast.getTextOfLatestToast()));
    }
}
