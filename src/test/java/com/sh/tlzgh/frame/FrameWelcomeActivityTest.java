/*
 * Tests the launch screen under Robolectric, with one fresh launch per test through launch().
 * Consent is kept in the preference App.xxKey. Without it, a start shows the consent dialog; with
 * it, the countdown runs. Tests advance the main looper's clock rather than waiting in real time.
 * The skip view ends the countdown at once, and skipWithStoredLogin seeds a login and its date in
 * preferences to check which screen follows and what becomes of the stored date.
 */
package com.sh.tlzgh.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import com.sh.tlzgh.App;
import com.sh.tlzgh.R;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.login.LoginActivity;
import com.sh.tlzgh.news.TBSNewsWebViewerActivity;
import com.sh.tlzgh.util.AppUrlsUtils;
import com.sh.tlzgh.util.SharedPreferencesManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import cn.jpush.android.api.JPushInterface;

/**
 * The launcher: the privacy consent on a first start, the server's grey style, then the countdown to
 * the login screen, or to the main screen for a stored login younger than 7 days.
 */
@RunWith(RobolectricTestRunner.class)
public class FrameWelcomeActivityTest {

    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    private App app;

    @Before
    public void setUp() throws Exception {
        app = (App) RuntimeEnvironment.getApplication();
    }

    private FrameWelcomeActivity launch() {
        // setup() runs create, start and resume, so the dialog or countdown has already begun when
        // the activity is returned.
        ActivityController<FrameWelcomeActivity> controller = Robolectric.buildActivity(FrameWelcomeActivity.class).setup();
        return controller.get();
    }

    @Test
    public void firstStartShowsTheConsentDialogAndDecliningCloses() {
        FrameWelcomeActivity activity = launch();
        // With no consent stored, the latest dialog shown in this process is the launcher's
        // consent dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.tv_cancel).performClick();

        assertTrue(activity.isFinishing());
        // The default false also matches a flag that was never written, so this proves only that
        // declining did not store true.
        assertFalse(SharedPreferencesManager.get(app, App.xxKey, false));
    }

    @Test
    public void acceptingNeedsTheTickThenStoresConsentAndStartsTheSdks() {
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();

        dialog.findViewById(R.id.tv_confirm).performClick();
        // A confirm without the ticked box must leave the dialog up; the second click below is the
        // one that accepts.
        assertTrue("not accepted before the box is ticked", dialog.isShowing());

        ((CheckBox) dialog.findViewById(R.id.cb)).setChecked(true);
        dialog.findViewById(R.id.tv_confirm).performClick();

        assertFalse(dialog.isShowing());
        assertTrue(SharedPreferencesManager.get(app, App.xxKey, false));
        // A non-empty push registration id shows that the push SDK was started once consent was
        // stored.
        assertFalse(JPushInterface.getRegistrationID(app).isEmpty());
    }

    @Test
    public void withConsentAndNoLoginTheCountdownOpensLogin() {
        // Storing consent first skips the dialog, so the countdown starts with the launch.
        SharedPreferencesManager.put(app, App.xxKey, true);
        FrameWelcomeActivity activity = launch();
        // Nothing is started at launch, so the next screen waits for the countdown.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Six seconds of looper time run every step the countdown posted, without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingDuringTheCountdownStartsNoScreenLater() {
        SharedPreferencesManager.put(app, App.xxKey, true);
        ActivityController<FrameWelcomeActivity> controller = Robolectric.buildActivity(FrameWelcomeActivity.class).setup();
        // At 1.5 seconds the countdown is still running when the user backs out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        // This idle would run any countdown step still posted after destroy; the null below shows
        // none starts a screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void tappingSkipOpensLoginAtOnce() {
        SharedPreferencesManager.put(app, App.xxKey, true);
        FrameWelcomeActivity activity = launch();

        // The skip view jumps to the next screen without advancing the clock.
        activity.findViewById(R.id.show_cut_tv).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theConsentDialogOpensThePrivacyPage() {
        FrameWelcomeActivity activity = launch();

        ShadowDialog.getLatestDialog().findViewById(R.id.tv_desc).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TBSNewsWebViewerActivity.class.getName(), next.getComponent().getClassName());
        // The privacy link inside the dialog text opens the viewer on AppUrlsUtils.getYHXXUrl(),
        // passed as "extra_url".
        assertEquals(AppUrlsUtils.getYHXXUrl(), next.getStringExtra("extra_url"));
    }

    @Test
    public void theServerCanTurnTheStartScreenGrey() throws Exception {
        // The flag is set in the server's status object before launch, so the launcher's status
        // request already returns it.
        TestSupport.server().store().object("server_status").addProperty("mourning", true);
        SharedPreferencesManager.put(app, App.xxKey, true);
        View window = launch().getWindow().getDecorView();

        // A hardware layer on the window is what the test takes as the grey style. It is awaited
        // because the status comes back after setup.
        TestSupport.waitFor(() -> window.getLayerType() == View.LAYER_TYPE_HARDWARE);
    }

    @Test
    public void aStoredLoginOpensTheMainScreen() {
        // 60 * 24 * 6 = 8640 minutes is six days, inside the seven-day limit.
        Intent next = skipWithStoredLogin(minutesAgo(60 * 24 * 6));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // uid 1001 is the uid in the seeded JSON, so the stored login was loaded onto App.
        assertEquals(1001, App.getInstance().getLoginInfo().uid);
    }

    @Test
    public void aLoginOlderThanSevenDaysOpensLogin() {
        // 60 * 24 * 8 = 11520 minutes is eight days, past the limit.
        Intent next = skipWithStoredLogin(minutesAgo(60 * 24 * 8));
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The default "x" tells a missing key apart from one emptied to "", so this proves the
        // stored login was cleared.
        assertEquals("", SharedPreferencesManager.get(app, "sp_key_login_info", "x"));
    }

    @Test
    public void aStoredLoginWithoutItsDateCountsFromNow() {
        // An empty date stands for a login saved without its date.
        Intent next = skipWithStoredLogin("");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The launcher keeps the login and writes a date into LOGIN_STATUS, which was empty
        // before.
        assertFalse(SharedPreferencesManager.get(app, FrameWelcomeActivity.LOGIN_STATUS, "").isEmpty());
    }

    /** Starts with consent given and a stored login of that date, taps skip; the next screen. */
    private Intent skipWithStoredLogin(String loginDate) {
        SharedPreferencesManager.put(app, App.xxKey, true);
        // The JSON key "tonken" matches the field of LoginResponse.LoginInfo that holds the token.
        SharedPreferencesManager.put(app, "sp_key_login_info", "{\"uid\":1001,\"realname\":\"张伟\",\"tonken\":\"t\"}");
        SharedPreferencesManager.put(app, FrameWelcomeActivity.LOGIN_STATUS, loginDate);
        FrameWelcomeActivity activity = launch();
        activity.findViewById(R.id.show_cut_tv).performClick();
        // Every stored-login case finishes the launcher, whichever screen comes next.
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String minutesAgo(long minutes) {
        // The date is formatted as "yyyy-MM-dd HH:mm". For example, 60 minutes before 10:30 gives
        // 09:30 of the same day, and minutes * 60_000 converts minutes to milliseconds.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(System.currentTimeMillis() - minutes * 60_000));
    }
}
