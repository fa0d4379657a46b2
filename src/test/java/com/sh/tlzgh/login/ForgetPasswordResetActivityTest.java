/*
 * Walks the forgotten-password path from the login screen's link to the reset screen. It requests
 * an SMS code, reads the code the server stored for that phone, and submits it with a new
 * password. The reset screen finishing marks success, and a fresh login with the new password must
 * then reach the main screen.
 */
package com.sh.tlzgh.login;

import static com.sh.tlzgh.login.Screens.logIn;
import static com.sh.tlzgh.login.Screens.next;
import static com.sh.tlzgh.login.Screens.screenOf;
import static com.sh.tlzgh.login.Screens.type;
import static org.junit.Assert.assertEquals;

import com.sh.tlzgh.R;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.frame.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unionserver.UnionServer;

/** Resetting a forgotten password with an SMS code, from the login screen's link. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordResetActivityTest {

    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    private UnionServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
    }

    @Test
    public void theNewPasswordLogsIn() throws Exception {
        LoginActivity login = Screens.start(LoginActivity.class, null);
        login.findViewById(R.id.forget_password).performClick();
        ForgetPasswordResetActivity reset = Screens.start(ForgetPasswordResetActivity.class, next(login));
        type(reset, R.id.phone, "13800000001");
        reset.findViewById(R.id.get_code).performClick();
        // The code request goes out asynchronously, so the test waits until the server has stored
        // a code for the phone before reading it.
        TestSupport.waitFor(() -> server.store().smsCode("13800000001", "2") != null);
        type(reset, R.id.password, "Fresh2025");
        type(reset, R.id.confirm_password, "Fresh2025");
        type(reset, R.id.code, server.store().smsCode("13800000001", "2"));
        reset.findViewById(R.id.submit).performClick();

        // Here success is taken as the reset screen finishing, not as another screen starting.
        TestSupport.waitFor(reset::isFinishing);
        // Logging in with the new password proves the server now holds it.
        assertEquals(MainActivity.class.getName(), screenOf(next(logIn("13800000001", "Fresh2025"))));
    }
}
