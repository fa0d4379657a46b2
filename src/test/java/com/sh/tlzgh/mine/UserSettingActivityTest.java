/*
 * Three tests share a setup that stores the privacy consent, starts the SDKs, logs in through the
 * login screen and opens settings from the mine tab. The first checks the masked phone, the push
 * id and the password link, then that cancelling the logout dialog sends no logout while
 * confirming it removes the server token. The second deletes the account through its dialog and
 * finds the phone no longer registered. The third changes the phone with an SMS code and logs in
 * with the new number. Logout and deletion both end in loginScreenOpened.
 */
package com.sh.tlzgh.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sh.tlzgh.App;
import com.sh.tlzgh.R;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.activity.ChangeUserPhoneActivity;
import com.sh.tlzgh.frame.MainActivity;
import com.sh.tlzgh.frame.Ui;
import com.sh.tlzgh.login.AlterPasswordActivity;
import com.sh.tlzgh.login.LoginActivity;
import com.sh.tlzgh.util.SharedPreferencesManager;

import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unionserver.UnionServer;

/** Settings from the mine tab: log out, delete the account, change the phone number. */
@RunWith(RobolectricTestRunner.class)
public class UserSettingActivityTest {

    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    private App app;
    private UnionServer server;
    private MainActivity main;
    private UserSettingActivity settings;

    @Before
    public void openSettings() throws Exception {
        app = (App) RuntimeEnvironment.getApplication();
        // the privacy consent given on the splash screen starts the push SDK, which hands out the id
        SharedPreferencesManager.put(app, App.xxKey, true);
        // The consent flag is stored first, so the SDK start below runs as it would after the
        // splash screen.
        app.initAllSdk();
        server = TestSupport.server();
        // Logging in through the screen stores the login info that logout and deletion must clear.
        Mine.logIn("13800000001", "Union2024");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.tap(Mine.mineTab(main), "设置");
        settings = Mine.follow(main, UserSettingActivity.class);
    }

    /**
     * Waits for a start, then checks it is the login screen with FLAG_ACTIVITY_CLEAR_TASK set, so
     * the old task is cleared, and that the stored login info is reset to empty.
     */
    private void loginScreenOpened() throws InterruptedException {
        TestSupport.waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
        Intent login = Ui.started(settings, LoginActivity.class);
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("", SharedPreferencesManager.get(app, "sp_key_login_info", ""));
    }

    @Test
    public void showsTheMaskedPhoneAndPushIdAndLogsOutAfterTheConfirmation() throws Exception {
        assertEquals("138****0001", ((TextView) settings.findViewById(R.id.mobile)).getText().toString());
        assertEquals(JPushInterface.getRegistrationID(app), ((TextView) settings.findViewById(R.id.show_jg_id_tv)).getText().toString());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.show_jg_id_view).getVisibility());
        Mine.click(settings, R.id.change_pwd_container);
        Ui.started(settings, AlterPasswordActivity.class);
        // The token is read before logout, as logging out empties the login info it comes from.
        String token = app.getLoginInfo().tonken;

        Mine.click(settings, R.id.log_out);
        Mine.answer(DialogInterface.BUTTON_NEGATIVE);
        // Cancelling the dialog must send no LoginOut request at all.
        assertTrue(Ui.asked(server, "POST /app/api2/AccountApi/LoginOut") == 0);
        Mine.click(settings, R.id.log_out);
        Mine.answer(Mine.YES);
        loginScreenOpened();
        // After a confirmed logout the server no longer knows the old token.
        assertNull(server.store().memberByToken(token));
    }

    @Test
    public void aDeletedAccountCanNoLongerLogIn() throws Exception {
        Mine.click(settings, R.id.cancellation_layout);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Ui.tap(dialog, "取消");
        // 取消 only closes the dialog; the account remains.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Mine.click(settings, R.id.cancellation_layout);
        Ui.tap(dialog, "注销");
        loginScreenOpened();
        // Deletion removes the member from the server store, so the login below is refused.
        assertNull(server.store().memberByPhone("13800000001"));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Mine.type(login, R.id.phone, "13800000001");
        Mine.type(login, R.id.password, "Union2024");
        ((android.widget.CheckBox) login.findViewById(R.id.login_xx_cb)).setChecked(true);
        login.findViewById(R.id.login_btn).performClick();
        TestSupport.waitFor(() -> "该手机号码未注册".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theNewPhoneWithItsSmsCodeIsTheOneToLogInWith() throws Exception {
        Mine.click(settings, R.id.change_user_phone_layout);
        // The request intent is kept to deliver the phone screen's result to settings.
        Intent toPhone = shadowOf(settings).peekNextStartedActivity();
        ChangeUserPhoneActivity phone = Mine.follow(settings, ChangeUserPhoneActivity.class);
        // The current password goes with the request for a code to the new number.
        Mine.type(phone, R.id.password_phone_et, "Union2024");
        Mine.type(phone, R.id.new_phone_et, "13800000002");
        Mine.click(phone, R.id.new_phone_get_code_tv);
        // A number that another member already uses gets no code.
        TestSupport.waitFor(() -> "该手机号码已被使用".equals(ShadowToast.getTextOfLatestToast()));
        Mine.type(phone, R.id.new_phone_et, "13800000009");
        Mine.click(phone, R.id.new_phone_get_code_tv);
        TestSupport.waitFor(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        // Once a code is sent, the get-code button stays disabled.
        assertFalse(phone.findViewById(R.id.new_phone_get_code_tv).isEnabled());

        // A wrong code is rejected, and the screen stays open.
        Mine.type(phone, R.id.new_phone_code_et, "wrong");
        Mine.click(phone, R.id.change_user_phone_submit_tv);
        TestSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The code is read from the server store, for the new number with the "3" argument as
        // given.
        Mine.type(phone, R.id.new_phone_code_et, server.store().smsCode("13800000009", "3"));
        Mine.click(phone, R.id.change_user_phone_submit_tv);
        TestSupport.waitFor(phone::isFinishing);

        shadowOf(settings).receiveResult(toPhone, shadowOf(phone).getResultCode(), null);
        // The phone screen's result makes settings finish.
        assertTrue(settings.isFinishing());
        // The main screen gets result code 4097 for the activity it started for result, and then
        // starts the login screen.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, 4097, null);
        Ui.started(main, LoginActivity.class);
        Mine.logIn("13800000009", "Union2024");
        // After logging in with the new number, the login info holds that number.
        assertEquals("13800000009", app.getLoginInfo().mobile);
    }
}
