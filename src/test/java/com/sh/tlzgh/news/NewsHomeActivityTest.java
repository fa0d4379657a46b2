/*
 * Opens the news hub straight from an intent and checks each of its four tabs against the test
 * server: the columns and articles they list, the screens and list codes their entries start, and
 * the dot on a column with unseen news. The main screen has to run before the hub is built,
 * because the dot compares the seen time stored in preferences with the column times that the main
 * screen loads into App. A second test stops the server after login and expects a reload view on
 * three of the tabs.
 */
package com.sh.tlzgh.news;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.Fragment;
import android.view.View;

import com.sh.tlzgh.App;
import com.sh.tlzgh.R;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.frame.MainActivity;
import com.sh.tlzgh.frame.TestMember;
import com.sh.tlzgh.frame.Ui;
import com.sh.tlzgh.module.hidden_danger.QueryHiddenDangerActivity;
import com.sh.tlzgh.news.fragment.InteractionParkFragment;
import com.sh.tlzgh.news.fragment.LearningSpaceFragment;
import com.sh.tlzgh.news.fragment.NewsPlaceFragment;
import com.sh.tlzgh.news.fragment.ServiceStationFragment;
import com.sh.tlzgh.util.SharedPreferencesManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import unionserver.UnionServer;

/**
 * The news hub (only the old home tab, which nothing creates, opens it: started by its intent) and
 * its four tabs, filled by the server's hub calls.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsHomeActivityTest {

    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    @Test
    public void theFourTabsShowTheServersColumnsAndOpenTheirScreens() throws Exception {
        UnionServer server = TestSupport.server();
        TestMember.logIn(server);
        // The member last looked at 新视窗 before its newest article; the main screen learns the newest times.
        SharedPreferencesManager.put(App.getInstance(), "sp_column_seen_time_0", "2026-12-01 00:00:00");
        Robolectric.buildActivity(MainActivity.class).setup();
        // The hub is built only after these times are loaded, so its dots are computed against
        // them.
        TestSupport.waitFor(() -> App.getInstance().getColumnNewsTimeList() != null);

        NewsHomeActivity hub = Robolectric.buildActivity(NewsHomeActivity.class,
                new Intent().putExtra(NewsHomeActivity.EXTRA_INIT_POSITION, 1)).setup().get();
        assertEquals("学创空间", hub.mTitle.getText().toString());

        View place = Ui.fragment(hub, NewsPlaceFragment.class).getView();
        RecyclerView placeList = place.findViewById(R.id.list);
        TestSupport.waitFor(() -> Ui.withText(placeList, "资讯天地：职工文化节专题") != null);
        View dot = placeList.findViewById(R.id.news_place_menu_00_dot);
        // The stored seen time for the first column is earlier than its newest article, so its dot
        // shows, and the second column has no dot.
        assertEquals(View.VISIBLE, dot.getVisibility());
        assertEquals(View.GONE, placeList.findViewById(R.id.news_place_menu_01_dot).getVisibility());
        // Tapping the column opens its list with that column's code, hides the dot, and stores the
        // newest article time as the new seen time.
        Ui.tap(placeList, "新视窗");
        Intent column = Ui.started(hub, CommonNewsListActivity.class);
        assertEquals("31", column.getStringExtra(CommonNewsListActivity.EXTRA_LIST_CODE));
        assertEquals(View.GONE, dot.getVisibility());
        assertEquals("2026-12-11 09:00:00", SharedPreferencesManager.get(hub, "sp_column_seen_time_0", ""));
        Ui.scrollTo(placeList, "新视窗：沪宁线职工文化节开幕");
        Ui.scrollTo(placeList, "群安网：冬季安全生产提示");
        Ui.tap(placeList, "群安网：冬季安全生产提示");
        // Tapping an article opens the viewer at that article's page.
        Ui.viewerOpened(hub, "https://service.example:16791/app/h5/news/3201.html");

        RecyclerView learning = Ui.fragment(hub, LearningSpaceFragment.class).getView().findViewById(R.id.list);
        TestSupport.waitFor(() -> learning.getAdapter() != null);
        Ui.tap(learning, "金点子");
        // Here 金点子 only shows a hint toast and starts no screen.
        assertEquals(hub.getString(R.string.jdz_hint), ShadowToast.getTextOfLatestToast());
        Ui.tap(learning, "查隐患");
        Ui.started(hub, QueryHiddenDangerActivity.class);
        Ui.tap(learning, "乐学堂");
        assertEquals("42", Ui.started(hub, CommonNewsListActivity.class).getStringExtra(CommonNewsListActivity.EXTRA_LIST_CODE));
        Ui.scrollTo(learning, "网上学校：铁路安全规章精讲（一）");

        View station = Ui.fragment(hub, ServiceStationFragment.class).getView();
        TestSupport.waitFor(() -> Ui.withText(station, "医补查询") != null);
        Ui.tap(station, "医补查询");
        Ui.started(hub, YiBaoChaXunActivity.class);
        Ui.tap(station, "健康常识");
        assertEquals("52", Ui.started(hub, CommonNewsListActivity.class).getStringExtra(CommonNewsListActivity.EXTRA_LIST_CODE));

        RecyclerView park = Ui.fragment(hub, InteractionParkFragment.class).getView().findViewById(R.id.list);
        TestSupport.waitFor(() -> Ui.withText(park, "互动乐园：摄影大赛") != null);
        Ui.tap(park, "我要展示");
        Ui.started(hub, WoYaoZhanShiActivity.class);
        Ui.tap(park, "知识闯关");
        // 知识闯关 opens the web viewer with its own name as the title extra.
        assertEquals("知识闯关", Ui.started(hub, TBSNewsWebViewerActivity.class).getStringExtra("extra_title"));
        Ui.tap(park, "投票调查");
        Ui.started(hub, TouPiaoDiaoChaActivity.class);
        Ui.tap(park, "网络直播");
        assertEquals("62", Ui.started(hub, CommonNewsListActivity.class).getStringExtra(CommonNewsListActivity.EXTRA_LIST_CODE));
        Ui.scrollTo(park, "文联之窗：职工摄影作品展");
    }

    @Test
    public void tabsThatCannotReachTheServerOfferToLoadAgain() throws Exception {
        UnionServer server = TestSupport.server();
        TestMember.logIn(server);
        // The login already succeeded, so only the tab loads fail.
        server.stop();
        NewsHomeActivity hub = Robolectric.buildActivity(NewsHomeActivity.class).setup().get();
        // The service station tab is left out of the loop, so only these three tabs are expected
        // to offer a reload.
        for (Class<? extends Fragment> tab : Arrays.asList(NewsPlaceFragment.class, LearningSpaceFragment.class, InteractionParkFragment.class)) {
            View reload = Ui.fragment(hub, tab).getView().findViewById(R.id.reload);
            TestSupport.waitFor(() -> reload.getVisibility() == View.VISIBLE);
        }
    }
}
