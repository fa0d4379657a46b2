/*
 * Opens the "我的" tab of the main screen for the member TestMember logs in. The test checks the
 * header against that member's fields, then taps each row in turn. Every tap is followed by
 * Ui.started, which removes the started intent, so each check sees only the screen its own row
 * opened. The rows that open web pages depend on links the server sends, so the test first waits
 * until those links are cached in preferences.
 */
package com.sh.tlzgh.frame;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sh.tlzgh.App;
import com.sh.tlzgh.R;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.activity.BangFuMainActivity;
import com.sh.tlzgh.frame.fragment.MineFragment;
import com.sh.tlzgh.mine.ContactUsActivity;
import com.sh.tlzgh.mine.FavoriteActivity;
import com.sh.tlzgh.mine.FeedbackActivity;
import com.sh.tlzgh.mine.MyMessageListActivity;
import com.sh.tlzgh.mine.UserInformationActivity;
import com.sh.tlzgh.mine.UserSettingActivity;
import com.sh.tlzgh.module.integral.MyIntegralActivity;
import com.sh.tlzgh.util.AppUrlsUtils;
import com.sh.tlzgh.util.SharedPreferencesManager;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The mine tab: the member's name, unit and points, and the screen each of its rows opens. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    @Test
    public void showsTheMemberAndTheirPointsAndEachRowOpensItsScreen() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        TestMember.logIn(TestSupport.server());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.tap(Ui.ofType(activity.getWindow().getDecorView(), MagicIndicator.class), "我的");
        View mine = Ui.fragment(activity, MineFragment.class).getView();

        assertEquals(TestMember.NAME, ((TextView) mine.findViewById(R.id.user_name)).getText().toString());
        assertEquals(TestMember.UNIT, ((TextView) mine.findViewById(R.id.user_company)).getText().toString());
        TextView points = mine.findViewById(R.id.mine_show_jf_tv);
        // The points are fetched from the server after setup, so the text is awaited until it
        // equals the member's integral value.
        TestSupport.waitFor(() -> String.valueOf(TestMember.POINTS).contentEquals(points.getText()));
        // The links cached under sp_key_app_urls must be filled before the web-page rows are
        // tapped.
        TestSupport.waitFor(() -> !TextUtils.isEmpty(SharedPreferencesManager.get(app, "sp_key_app_urls", "")));

        // Each entry pairs a row's text with the screen class that tapping it must start.
        Object[][] rows = {
                {"我的积分", MyIntegralActivity.class},
                {"我的收藏", FavoriteActivity.class},
                {"我的消息", MyMessageListActivity.class},
                {"意见反馈", FeedbackActivity.class},
                {"联系我们", ContactUsActivity.class},
                {"我的援助", BangFuMainActivity.class},
                {"设置", UserSettingActivity.class},
        };
        for (Object[] row : rows) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) row[1];
            Ui.tap(mine, (String) row[0]);
            Ui.started(activity, screen);
        }
        // The avatar shows no text, so it is clicked by its id.
        mine.findViewById(R.id.show_round_iv).performClick();
        // Ten milliseconds of looper time let the avatar's click work run before the started
        // screen is checked.
        Ui.idle(10);
        Ui.started(activity, UserInformationActivity.class);
        Ui.tap(mine, "我的场馆");
        // The venue address is one of the links the server supplied and the app cached.
        Ui.viewerOpened(activity, "https://venue.example/h5/mine.html");
        Ui.tap(mine, "操作手册");
        Ui.viewerOpened(activity, AppUrlsUtils.getCaoZuoShouCeUrl());
    }
}
