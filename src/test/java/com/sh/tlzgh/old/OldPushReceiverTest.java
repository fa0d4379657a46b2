/*
 * Feeds JPush broadcasts to the app and checks what its receiver does. A registration-id broadcast
 * must be kept in the ACache under register_id and on App. A notification-opened broadcast starts
 * a screen chosen from the JSON extra's mode and openData. When logged out, INFO leads to
 * LoginActivity with type 1, and other openData starts nothing. When logged in, INFO leads to
 * MainActivity, and mode 0 passes a URL with {uid} filled in through MainActivity on to
 * NewsActivity.
 */
package com.sh.tlzgh.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.sh.tlzgh.App;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.activity.index.MainActivity;
import com.sh.tlzgh.activity.login.LoginActivity;
import com.sh.tlzgh.base.NewsActivity;
import com.sh.tlzgh.frame.Ui;
import com.sh.tlzgh.utils.CommonUtils;

import cn.jpush.android.api.JPushInterface;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The old push receiver: the registration id it keeps, and the screens an opened notification leads to. */
@RunWith(RobolectricTestRunner.class)
public class OldPushReceiverTest {

    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    /**
     * Sends one opened notification with the given JSON extra and returns the activity it started,
     * or null. The peek after taking that activity asserts that no second screen was started.
     * setPackage keeps the broadcast inside the app.
     */
    private static Intent opened(Application app, String extra) {
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory("com.sh.tlzgh")
                .setPackage(app.getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, extra));
        Ui.idle(10);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNull("one screen only", shadowOf(app).peekNextStartedActivity());
        return next;
    }

    @Test
    public void keepsTheRegistrationIdAndOpensTheScreenANotificationNames() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The registration id also arrives as a broadcast; the idle lets the receiver run before
        // the stores are read.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_REGISTRATION_ID).addCategory("com.sh.tlzgh")
                .setPackage(app.getPackageName()).putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "reg-0042"));
        Ui.idle(10);
        assertEquals("reg-0042", CommonUtils.getAcache().getAsString("register_id"));
        assertEquals("reg-0042", App.getInstance().getRegId());

        Intent toLogin = opened(app, "{\"title\":\"新消息\",\"mode\":\"1\",\"openData\":\"INFO\"}");
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertEquals(1, toLogin.getIntExtra("type", 0));
        // While logged out, openData other than INFO starts no screen at all.
        assertNull(opened(app, "{\"mode\":\"1\",\"openData\":\"OTHER\"}"));

        Old.logIn();
        assertEquals(MainActivity.class.getName(), opened(app, "{\"mode\":\"1\",\"openData\":\"INFO\"}").getComponent().getClassName());
        // Mode 0 carries a URL whose {uid} placeholder is replaced by the logged-in uid, 1001
        // here.
        Intent toNews = opened(app, "{\"title\":\"工会通知\",\"mode\":\"0\",\"openData\":\"http://news.example/n?uid={uid}\"}");
        assertEquals(MainActivity.class.getName(), toNews.getComponent().getClassName());
        assertEquals("http://news.example/n?uid=1001", toNews.getStringExtra("url"));
        // The server is started only now, before MainActivity is built; the receiver steps above
        // ran without it.
        TestSupport.server();
        // MainActivity is built with the push intent and passes the title on to the NewsActivity
        // it starts.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toNews).setup().get();
        assertEquals("工会通知", Ui.started(main, NewsActivity.class).getStringExtra("title"));
    }
}
