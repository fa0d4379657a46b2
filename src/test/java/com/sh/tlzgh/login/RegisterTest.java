/*
 * Follows registration from the login screen's register link. The first step checks two identity
 * fields and starts the second step. The second step requests an SMS code, reads it back from the
 * server's store, and submits it with a password. Success is read from both steps finishing and
 * from a login with the new password reaching the main screen.
 */
package com.sh.tlzgh.login;

import static com.sh.tlzgh.login.Screens.logIn;
import static com.sh.tlzgh.login.Screens.next;
import static com.sh.tlzgh.login.Screens.screenOf;
import static com.sh.tlzgh.login.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.sh.tlzgh.R;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.frame.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unionserver.UnionServer;

/** Registering in two steps from the login screen (identity check, then SMS code and password). */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    private UnionServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
    }

    @Test
    public void aRosterMemberRegistersAndThenLogsIn() throws Exception {
        LoginActivity login = Screens.start(LoginActivity.class, null);
        login.findViewById(R.id.register).performClick();
        RegisterInfoCheckActivity check = Screens.start(RegisterInfoCheckActivity.class, next(login));
        // Whatever the field is named, the value typed here must be one the server accepts
        // together with the name; otherwise the first step will not pass.
        type(check, R.id.id_no, "13800000004");
        type(check, R.id.real_name, "李娜");
        check.findViewById(R.id.confirm_btn).performClick();

        // The second step is built from the intent the check step started, so any data the check
        // passes along reaches registration.
        Intent step2 = next(check);
        assertEquals(RegisterActivity.class.getName(), screenOf(step2));
        RegisterActivity register = Screens.start(RegisterActivity.class, step2);
        register.findViewById(R.id.get_code).performClick();
        // The code is stored under the number typed in the first step, which shows the second step
        // received it.
        TestSupport.waitFor(() -> server.store().smsCode("13800000004", "3") != null);
        type(register, R.id.password, "Lina2024");
        type(register, R.id.confirm_password, "Lina2024");
        type(register, R.id.code, server.store().smsCode("13800000004", "3"));
        register.findViewById(R.id.register_btn).performClick();

        // Registration success shows as the second screen finishing.
        TestSupport.waitFor(register::isFinishing);
        // The first step must be finishing too, even though only the second step was submitted.
        assertTrue("the first step closes too", check.isFinishing());
        // The new account logs in, which proves the password was saved.
        assertEquals(MainActivity.class.getName(), screenOf(next(logIn("13800000004", "Lina2024"))));
    }
}
