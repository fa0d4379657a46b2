/*
 * Uses the old "my" tab for the logged-in member. Before the screen opens, the test stores a
 * favourite on the server. It checks the member's name and the unread count, which then hides once
 * the messages open. It opens the favourites and the messages; the server must then record the
 * message as read. It sends a suggestion, which is refused until a phone is given. Last, it logs
 * out through the settings, which must clear the cache and the App and finish the main screen.
 */
package com.sh.tlzgh.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sh.tlzgh.App;
import com.sh.tlzgh.R;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.activity.index.MainActivity;
import com.sh.tlzgh.activity.login.LoginActivity;
import com.sh.tlzgh.activity.my.AdvicePostActivity;
import com.sh.tlzgh.activity.my.CollectActivity;
import com.sh.tlzgh.activity.my.MyMessageActivity;
import com.sh.tlzgh.activity.my.SettingActivity;
import com.sh.tlzgh.frame.Ui;
import com.sh.tlzgh.utils.CommonUtils;
import com.sh.tlzgh.view.custom.PromptDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unionserver.UnionServer;

/** The old "my" tab: the member, their favourites and messages, a suggestion, and logging out. */
@RunWith(RobolectricTestRunner.class)
public class OldMyTest {

    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    @Test
    public void aMemberSeesTheirFavouritesAndMessagesSendsASuggestionAndLogsOut() throws Exception {
        UnionServer server = TestSupport.server();
        Old.logIn();
        JsonObject favourite = new JsonObject(); // as the new news page keeps a favourite
        favourite.addProperty("uid", 1001);
        favourite.addProperty("id", "1002");
        // Stored before the tab opens, so the favourites screen finds it on its first load.
        server.store().list("collections").add(favourite);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.old_main_tab_my).performClick();
        Ui.idle(10);
        View my = main.findViewById(R.id.old_main_container);
        assertEquals("张伟", ((TextView) my.findViewById(R.id.tv_name)).getText().toString());
        // Asks the main screen to fill the tab's count view. The test waits for the result, which
        // must be one unread message.
        main.getMessageCount(2, my.findViewById(R.id.my_message_count), null);
        TestSupport.waitFor(() -> "1".contentEquals(((TextView) my.findViewById(R.id.my_message_count)).getText()));

        Old.tap(my.findViewById(R.id.user_ecard));
        CollectActivity favourites = Robolectric.buildActivity(CollectActivity.class, Ui.started(main, CollectActivity.class)).setup().get();
        // The stored favourite shows by its article's title.
        TestSupport.waitFor(() -> Ui.withText(favourites.getWindow().getDecorView(), "冬季职工送温暖活动启动") != null);

        Old.tap(my.findViewById(R.id.user_message));
        // Opening the messages hides the count at once.
        assertEquals(View.GONE, my.findViewById(R.id.my_message_count).getVisibility());
        MyMessageActivity messages = Robolectric.buildActivity(MyMessageActivity.class, Ui.started(main, MyMessageActivity.class)).setup().get();
        TestSupport.waitFor(() -> Ui.withText(messages.getWindow().getDecorView(), "新版首页已上线，可自行订阅栏目。") != null);
        // Loading the messages adds one reader to the first message's read_by list.
        TestSupport.waitFor(() -> server.store().list("messages").get(0).getAsJsonObject().getAsJsonArray("read_by").size() == 1);

        Old.tap(my.findViewById(R.id.rl_yijian));
        AdvicePostActivity advice = Robolectric.buildActivity(AdvicePostActivity.class, Ui.started(main, AdvicePostActivity.class)).setup().get();
        Old.type(advice, R.id.et_yijian_contain, "希望增加夜班班车");
        Old.tap(advice, "提交");
        // A suggestion without a phone number is refused before it is sent.
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        Old.type(advice, R.id.et_phone, "13800000001");
        Old.tap(advice, "提交");
        TestSupport.waitFor(() -> server.store().list("old_suggestions").size() == 1);
        // The stored suggestion carries the typed content.
        assertEquals("希望增加夜班班车", server.store().list("old_suggestions").get(0).getAsJsonObject().get("content").getAsString());

        Old.tap(my.findViewById(R.id.title_setting));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, Ui.started(main, SettingActivity.class)).setup().get();
        Old.tap(settings, "退出登录");
        ((PromptDialog) ShadowDialog.getLatestDialog()).getButton(PromptDialog.BUTTON1).performClick();
        Ui.idle(10);
        Ui.started(settings, LoginActivity.class);
        // Logging out clears the cached "user", the App's member info, and the main screen, which
        // must be finishing.
        assertNull(CommonUtils.getAcache().getAsObject("user"));
        assertNull(App.getInstance().getMemberInfo());
        assertTrue(main.isFinishing());
    }
}
