/*
 * Runs the old registration and password-change screens against UnionServer. Registration goes
 * from the login screen to the roster check (name and ID number, where an invalid number only
 * toasts), then to the account form with an SMS code read back from the store, and ends back at
 * the login screen. The new password must be stored as its MD5 and must then log in. The password
 * change follows a login on the new screens and then on the old one, and rejects a wrong old
 * password. It must update both the server and App's member info, and the new password is then
 * used to log in. Each screen is built from the intent the previous one started.
 */
package com.sh.tlzgh.old;

import static org.junit.Assert.assertEquals;

import com.sh.tlzgh.R;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.activity.index.MainActivity;
import com.sh.tlzgh.activity.login.ChangePasswordActivity;
import com.sh.tlzgh.activity.login.IDCCheckActivity;
import com.sh.tlzgh.activity.login.LoginActivity;
import com.sh.tlzgh.activity.login.RegisterActivity;
import com.sh.tlzgh.activity.my.SettingActivity;
import com.sh.tlzgh.base.App;
import com.sh.tlzgh.frame.Ui;
import com.sh.tlzgh.login.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unionserver.UnionServer;

/**
 * The old registration (roster check, then the account) and the old password change (after a login on the new
 * screens and the old one), each ending in the old login.
 */
@RunWith(RobolectricTestRunner.class)
public class OldRegisterTest {

    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    /** Logs in on the old login screen and checks that it leads to the old main screen. */
    private static void logIn(String phone, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Old.type(login, R.id.et_phoneNumber, phone);
        Old.type(login, R.id.et_password, password);
        Old.tap(login.findViewById(R.id.btn_login));
        TestSupport.waitFor(login::isFinishing);
        Ui.started(login, MainActivity.class);
    }

    @Test
    public void aMemberOnTheRosterRegistersAndLogsIn() throws Exception {
        UnionServer server = TestSupport.server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Old.tap(login.findViewById(R.id.title_register));
        IDCCheckActivity check = Robolectric.buildActivity(IDCCheckActivity.class, Ui.started(login, IDCCheckActivity.class)).setup().get();
        Old.type(check, R.id.et_realName, "李娜");
        // This number differs from the accepted one only in its last character, the check digit of
        // an 18-digit resident ID, so the screen rejects it as invalid.
        Old.type(check, R.id.et_IDNumber, "310101199205050041");
        Old.tap(check, "下一步");
        assertEquals("身份证号码输入不合法！", ShadowToast.getTextOfLatestToast());
        Old.type(check, R.id.et_IDNumber, "310101199205050040");
        Old.tap(check, "下一步");
        // A valid name and number finish the check screen, which starts RegisterActivity.
        TestSupport.waitFor(check::isFinishing);

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, Ui.started(check, RegisterActivity.class)).setup().get();
        Old.type(register, R.id.et_phoneNumber, "13800000004");
        Old.tap(register.findViewById(R.id.get_verificationCode));
        // The code button turning disabled marks the request as handled; the code is then read
        // from the store for this phone and the key old0.
        TestSupport.waitFor(() -> !register.findViewById(R.id.get_verificationCode).isEnabled());
        Old.type(register, R.id.et_verificationCode, server.store().smsCode("13800000004", "old0"));
        Old.type(register, R.id.et_passWord, "Lina2026");
        Old.type(register, R.id.et_passWord_sure, "Lina2026");
        Old.tap(register.findViewById(R.id.btn_submit));
        TestSupport.waitFor(register::isFinishing);
        Ui.started(register, LoginActivity.class);
        // The store keeps the MD5 of the password, compared here with UnionServer.md5 of the same
        // text.
        assertEquals(UnionServer.md5("Lina2026"), server.store().memberByPhone("13800000004").get("password_md5").getAsString());

        logIn("13800000004", "Lina2026");
        assertEquals("李娜", App.app.getMemberInfo().getReal_name());
        // The new account gets uid 1004, which App returns as a String.
        assertEquals("1004", App.app.getUid());
    }

    @Test
    public void aMemberChangesTheirPasswordAndLogsInWithTheNewOne() throws Exception {
        UnionServer server = TestSupport.server();
        Screens.next(Screens.logIn("13800000001", "Union2024")); // a login on the new screens first
        logIn("13800000001", "Union2024");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Old.tap(settings, "修改密码");
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class,
                Ui.started(settings, ChangePasswordActivity.class)).setup().get();
        // A wrong old password must be refused with a toast before the right one is tried.
        Old.type(change, R.id.et_old, "Union2023");
        Old.type(change, R.id.et_pw, "Union2025");
        Old.type(change, R.id.sure_pw, "Union2025");
        Old.tap(change, "确认修改");
        TestSupport.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        Old.type(change, R.id.et_old, "Union2024");
        Old.tap(change, "确认修改");
        // The screen finishes only on success; after that the server holds the new MD5, and App's
        // member info holds the new password as typed.
        TestSupport.waitFor(change::isFinishing);
        assertEquals(UnionServer.md5("Union2025"), server.store().memberByPhone("13800000001").get("password_md5").getAsString());
        assertEquals("Union2025", App.app.getMemberInfo().getPassWord());

        // Logging in with the new password confirms the change end to end.
        logIn("13800000001", "Union2025");
    }
}
