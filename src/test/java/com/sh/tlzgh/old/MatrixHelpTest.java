/*
 * Walks the old matrix's help requests for one station against the test server. The member opens
 * the station, goes through its activities screen to the help list, and posts two requests. Each
 * post passes through an empty-content check, a successful submit, and a reload of the list. The
 * test then opens the first request's detail. A second test opens the culture-and-sports page
 * directly and checks the news behind two of its tabs.
 */
package com.sh.tlzgh.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.sh.tlzgh.R;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.activity.matrix.MatrixChildGvNextActivity;
import com.sh.tlzgh.activity.matrix.MatrixChildNewsActivity;
import com.sh.tlzgh.activity.matrix.MatrixHelpDetailActivity;
import com.sh.tlzgh.activity.matrix.MatrixHelpListActivity;
import com.sh.tlzgh.activity.matrix.MatrixHelpPostActivity;
import com.sh.tlzgh.activity.matrix.MatrixWtActivity;
import com.sh.tlzgh.frame.Ui;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unionserver.UnionServer;

/** The old matrix's help requests of a station (list, post, detail) and its culture-and-sports page. */
@RunWith(RobolectricTestRunner.class)
public class MatrixHelpTest {

    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    @Test
    public void aMemberAsksAStationForHelpTwiceAndReadsARequest() throws Exception {
        UnionServer server = TestSupport.server();
        Old.logIn();
        // Starts the station screen directly, with the extras the matrix passes, instead of
        // navigating from the home.
        Intent toStation = new Intent(RuntimeEnvironment.getApplication(), MatrixChildNewsActivity.class)
                .putExtra("colum_id", "71").putExtra("title", "上海站工会");
        MatrixChildNewsActivity station = Robolectric.buildActivity(MatrixChildNewsActivity.class, toStation).setup().get();
        Old.tapItem((GridView) station.findViewById(R.id.matrix_gv), "职工活动");
        MatrixChildGvNextActivity activities = Robolectric.buildActivity(MatrixChildGvNextActivity.class,
                Ui.started(station, MatrixChildGvNextActivity.class)).setup().get();
        // The second tab of the activities screen holds the help entry.
        activities.findViewById(R.id.rb_tab_menu_TAX).performClick();
        Ui.idle(10);
        Old.tap(activities, "帮扶救助");
        Intent toList = Ui.started(activities, MatrixHelpListActivity.class);
        // The help list is opened for column "7101".
        assertEquals("7101", toList.getStringExtra("columnId"));
        MatrixHelpListActivity list = Robolectric.buildActivity(MatrixHelpListActivity.class, toList).setup().get();

        // The add button shows its placeholder picture with "新增" over it.
        Old.picture(list.findViewById(R.id.title_setting), "新增");
        // Both requests go through the same steps, so the list must take a second post and show it
        // after the first.
        for (String content : new String[]{"孩子入托困难，希望工会协调", "家中老人住院，申请临时救助"}) {
            Old.tap(list.findViewById(R.id.title_setting));
            Intent toPost = Ui.started(list, MatrixHelpPostActivity.class);
            MatrixHelpPostActivity post = Robolectric.buildActivity(MatrixHelpPostActivity.class, toPost).setup().get();
            // The post screen fills the name from the logged-in member.
            assertEquals("张伟", ((TextView) post.findViewById(R.id.et_name)).getText().toString());
            Old.tap(post, "提交");
            // An empty request is refused with a toast before anything is sent.
            assertEquals("咨询内容不能为空！", ShadowToast.getTextOfLatestToast());
            Old.type(post, R.id.et_yijian_contain, content);
            Old.tap(post, "提交");
            TestSupport.waitFor(post::isFinishing);
            // The two screens were built separately, so the post screen's result intent is handed
            // to the list by hand. The list's reload depends on receiving it.
            shadowOf(list).receiveResult(toPost, Activity.RESULT_OK, shadowOf(post).getResultIntent());
            Ui.idle(1000);
            RecyclerView rows = list.findViewById(R.id.recycler_view);
            // Waits until the row with this request's content appears.
            TestSupport.waitFor(() -> rows.getAdapter() != null && Ui.shows(rows, content));
        }
        // Index 1 is the second stored request, and its columnid is checked as the server received
        // it.
        assertEquals("71010302", server.store().list("legal_aids").get(1).getAsJsonObject().get("columnid").getAsString());

        Ui.tap(list.findViewById(R.id.recycler_view), "孩子入托困难，希望工会协调");
        MatrixHelpDetailActivity detail = Robolectric.buildActivity(MatrixHelpDetailActivity.class,
                Ui.started(list, MatrixHelpDetailActivity.class)).setup().get();
        View page = detail.getWindow().getDecorView();
        assertNotNull(Ui.withText(page, "孩子入托困难，希望工会协调"));
        // A request with no answer yet shows "暂无回复" on its detail screen.
        assertNotNull(Ui.withText(page, "暂无回复"));
    }

    @Test
    public void theCultureAndSportsPageShowsEachTabsNews() throws Exception {
        // The server is started for its seeded data; its handle is not needed here.
        TestSupport.server();
        Old.logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatrixWtActivity.class)
                .putExtra("colum_id", "7104").putExtra("title", "文体活动");
        MatrixWtActivity page = Robolectric.buildActivity(MatrixWtActivity.class, intent).setup().get();
        View tabs = page.findViewById(R.id.vp_container_wygz);
        TestSupport.waitFor(() -> Ui.withText(tabs, "精彩活动：站区职工篮球赛开赛") != null);
        // Tapping this tab button moves the pager to item 2, whose news the test then waits for.
        page.findViewById(R.id.rb_tab_menu_TAX).performClick();
        Ui.idle(10);
        TestSupport.waitFor(() -> Ui.withText(tabs, "职工才艺：剪纸作品展") != null);
        assertEquals(2, ((android.support.v4.view.ViewPager) tabs).getCurrentItem());
    }
}
