/*
 * Fakes the push SDK handing the app an opened notification by broadcasting its receive action to
 * the app's own package, then builds the MainActivity that this starts. A message with mode "1"
 * and openData INFO is expected to reach the message list. Mode "0" is expected to open the web
 * viewer at openData, with {1} replaced by the member's uid. The second test enables App.xxKey,
 * initialises the SDKs and checks that settings shows the registration id that was stored.
 */
package com.sh.tlzgh.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.sh.tlzgh.App;
import com.sh.tlzgh.AppConfig;
import com.sh.tlzgh.R;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.frame.MainActivity;
import com.sh.tlzgh.frame.TestMember;
import com.sh.tlzgh.frame.Ui;
import com.sh.tlzgh.mine.MyMessageListActivity;
import com.sh.tlzgh.mine.UserSettingActivity;
import com.sh.tlzgh.util.SharedPreferencesManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

/** Opening a push notification while logged in, and the registration id that settings shows. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    private final App app = (App) RuntimeEnvironment.getApplication();

    /** The push SDK hands the app an opened notification; gives the main screen it brings up. */
    private MainActivity open(String title, String extras) {
        // The category and package keep the broadcast to the app's own receiver. The message kind
        // marks it as a notification the user opened, not one merely received.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_RECEIVE_MESSAGE)
                .putExtra(JPushInterface.EXTRA_MESSAGE_KIND, JPushInterface.ACTION_NOTIFICATION_OPENED)
                .addCategory(app.getPackageName()).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, title)
                .putExtra(JPushInterface.EXTRA_EXTRA, extras));
        Ui.idle(10);
        // getNextStartedActivity removes the intent it returns, so each call to open takes only
        // the start caused by its own broadcast.
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Builds the main screen with the push intent so that its handling of the notification
        // extras runs.
        return PointsTest.open(main, MainActivity.class);
    }

    @Test
    public void aPushOpensThePageOrTheMessagesItNames() throws Exception {
        TestMember.logIn(TestSupport.server());

        MainActivity messages = open("您有一条新消息", "{\"mode\":\"1\",\"openData\":\"INFO\"}");
        Ui.started(messages, MyMessageListActivity.class);

        String page = "https://service.example:16791/app/h5/news/1002.html?uid={1}";
        MainActivity news = open(null, "{\"title\":\"职工疗休养报名开始\",\"mode\":\"0\",\"openData\":\"" + page + "\"}");
        // With a null notification title, the expected title is the one in the extras JSON;
        // viewerOpened returns the title the viewer was started with.
        assertEquals("职工疗休养报名开始", Ui.viewerOpened(news, page.replace("{1}", String.valueOf(TestMember.UID))));
    }

    @Test
    public void settingsShowTheRegistrationIdThatThePushSdkHandsOut() throws Exception {
        TestMember.logIn(TestSupport.server());
        // Stores true under App.xxKey before initAllSdk runs, so the SDK set-up reads it already
        // set.
        SharedPreferencesManager.put(app, App.xxKey, true);
        app.initAllSdk();
        Ui.idle(10);
        // The "" default stands for no id stored; the assertion then compares the stored id with
        // the SDK's own registration id.
        String id = SharedPreferencesManager.get(app, AppConfig.JPUSHID, "");
        assertEquals(JPushInterface.getRegistrationID(app), id);

        UserSettingActivity settings = PointsTest.open(new Intent(), UserSettingActivity.class);
        assertEquals(id, ((TextView) settings.findViewById(R.id.show_jg_id_tv)).getText().toString());
    }
}
