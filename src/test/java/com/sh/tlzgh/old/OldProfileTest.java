/*
 * Checks the old profile screen under Robolectric. It must first refuse to open without a login.
 * After Old.logIn it is reached from the main screen's my tab, shows the member's name, gender and
 * nickname, and saves a new nickname through a popup. The new nickname is checked in four places:
 * the view, the server's member row, the ACache entry "user" and App's member info, so every copy
 * has to be updated. The about page is opened from the same tab.
 */
package com.sh.tlzgh.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.sh.tlzgh.R;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.activity.index.MainActivity;
import com.sh.tlzgh.activity.my.MyAboutActivity;
import com.sh.tlzgh.activity.my.MyInformationActivity;
import com.sh.tlzgh.base.App;
import com.sh.tlzgh.frame.Ui;
import com.sh.tlzgh.model.MemberInfo;
import com.sh.tlzgh.utils.CommonUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unionserver.UnionServer;

/** The old "my" tab's profile (shown, and the nickname edited) and its about page. */
@RunWith(RobolectricTestRunner.class)
public class OldProfileTest {

    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    @Test
    public void aMemberEditsTheirNicknameAndReadsAboutTheApp() throws Exception {
        UnionServer server = TestSupport.server();
        // Built with no login, the screen is expected to toast and finish itself at once.
        MyInformationActivity nobody = Robolectric.buildActivity(MyInformationActivity.class).setup().get();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertTrue(nobody.isFinishing());

        Old.logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.old_main_tab_my).performClick();
        // Lets the tab switch settle before the container's views are looked up.
        Ui.idle(10);
        View my = main.findViewById(R.id.old_main_container);
        Old.picture(my.findViewById(R.id.iv_background), "个人信息");
        Old.tap(my.findViewById(R.id.iv_background));
        // Ui.started returns the intent the main screen started, and the test builds the next
        // screen from it itself.
        MyInformationActivity profile = Robolectric.buildActivity(MyInformationActivity.class,
                Ui.started(main, MyInformationActivity.class)).setup().get();
        assertEquals("张伟", ((TextView) profile.findViewById(R.id.info_real_name)).getText().toString());
        assertEquals("男", ((TextView) profile.findViewById(R.id.info_gender)).getText().toString());
        TextView nickname = profile.findViewById(R.id.info_nickname);
        assertEquals("阿伟", nickname.getText().toString());
        // Tapping the nickname opens a popup whose input is already filled with the current
        // nickname.
        nickname.performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("阿伟", ((TextView) popup.findViewById(R.id.et_comm)).getText().toString());
        ((TextView) popup.findViewById(R.id.et_comm)).setText("老张");
        popup.findViewById(R.id.tv_send).performClick();
        // The view changes only after the save has gone through, hence the wait before the store
        // and the caches are read.
        TestSupport.waitFor(() -> "老张".contentEquals(nickname.getText()));
        assertEquals("老张", server.store().memberByPhone("13800000001").get("nickname").getAsString());
        assertEquals("老张", ((MemberInfo) CommonUtils.getAcache().getAsObject("user")).getNickname());
        assertEquals("老张", App.app.getMemberInfo().getNickname());

        // my is the container view found earlier, so the about row is tapped there without
        // switching tabs again.
        Old.tap(my.findViewById(R.id.rl_guanyu));
        MyAboutActivity about = Robolectric.buildActivity(MyAboutActivity.class, Ui.started(main, MyAboutActivity.class)).setup().get();
        assertEquals("版本 3.1.4", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
    }
}
