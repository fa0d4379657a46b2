/*
 * Covers two old account screens against the test server. First, a forgotten password is reset by
 * SMS code, with a wrong code and then a mismatched repeat refused before the new password is
 * accepted. The server must then hold the new password's MD5. Second, the logged-in member changes
 * their mobile. A number that already belongs to a member is refused, and a fresh number is
 * confirmed by code. The test checks that both the server's member and the app's member info carry
 * the new number.
 */
package com.sh.tlzgh.old;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.sh.tlzgh.App;
import com.sh.tlzgh.R;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.activity.login.LoginActivity;
import com.sh.tlzgh.activity.login.ResertPwActivity;
import com.sh.tlzgh.activity.login.ResetPasswordActivity;
import com.sh.tlzgh.activity.my.MobileUpdateActivity;
import com.sh.tlzgh.frame.Ui;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unionserver.UnionServer;

/** The old account screens: a forgotten password reset by SMS code, and a new mobile number. */
@RunWith(RobolectricTestRunner.class)
public class OldAccountTest {

    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    @Test
    public void aMemberResetsAForgottenPasswordAndChangesTheirMobile() throws Exception {
        UnionServer server = TestSupport.server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The forgot-password link on the login screen starts the reset screen.
        Old.tap(login.findViewById(R.id.tv_wangji));
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class,
                Ui.started(login, ResetPasswordActivity.class)).setup().get();
        Old.type(reset, R.id.et_mobile, "13800000002");
        Old.tap(reset, "获取验证码");
        TestSupport.waitFor(() -> !reset.findViewById(R.id.bt_yz).isEnabled()); // the code came: its countdown runs
        // Types a code that surely differs from the one issued: "111111" if the real code is
        // "000000", otherwise "000000". This makes the first attempt fail every time.
        Old.type(reset, R.id.et_yz, "000000".equals(server.store().smsCode("13800000002", "old2")) ? "111111" : "000000");
        Old.tap(reset, "下一步");
        assertEquals("验证码输入不对", ShadowToast.getTextOfLatestToast());
        // The store keeps each sent code by phone and by the tag "old2".
        Old.type(reset, R.id.et_yz, server.store().smsCode("13800000002", "old2"));
        Old.tap(reset, "下一步");
        Intent toNew = Ui.started(reset, ResertPwActivity.class);
        ResertPwActivity newPassword = Robolectric.buildActivity(ResertPwActivity.class, toNew).setup().get();
        Old.type(newPassword, R.id.et_pw, "Newpass88");
        // The repeat differs by one character, so the screen must refuse it.
        Old.type(newPassword, R.id.sure_pw, "Newpass89");
        Old.tap(newPassword, "确定");
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        Old.type(newPassword, R.id.sure_pw, "Newpass88");
        Old.tap(newPassword, "确定");
        TestSupport.waitFor(newPassword::isFinishing);
        // The server keeps an MD5 of the password, so the test compares against UnionServer.md5 of
        // the new one.
        assertEquals(UnionServer.md5("Newpass88"), server.store().memberByPhone("13800000002").get("password_md5").getAsString());

        // Puts member 1001 in the cache and on the App before the mobile screen opens.
        Old.logIn();
        MobileUpdateActivity mobile = Robolectric.buildActivity(MobileUpdateActivity.class).setup().get();
        Old.type(mobile, R.id.et_mobile, "13800000002");
        Old.tap(mobile, "获取验证码");
        // 13800000002 already belongs to a member, so no code is sent for it.
        TestSupport.waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        Old.type(mobile, R.id.et_mobile, "13900000099");
        Old.tap(mobile, "获取验证码");
        TestSupport.waitFor(() -> !mobile.findViewById(R.id.bt_yz).isEnabled());
        // This code is stored under the tag "old3".
        Old.type(mobile, R.id.et_yz, server.store().smsCode("13900000099", "old3"));
        Old.tap(mobile, "确定");
        TestSupport.waitFor(mobile::isFinishing);
        JsonObject member = server.store().memberByPhone("13900000099");
        // The member found by the new number is still uid 1001, so the number moved to the
        // existing member.
        assertEquals(1001, member.get("uid").getAsInt());
        // The app's own member info must carry the new number too.
        assertEquals("13900000099", App.getInstance().getMemberInfo().getMobile());
    }
}
