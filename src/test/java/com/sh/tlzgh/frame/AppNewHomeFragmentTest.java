/*
 * Checks the home tab of the main screen against the feed that the test union server sends. The
 * tests cover the articles, shortcuts, unread dot and picture layouts, and where articles,
 * columns, centre buttons and banners lead. They also check that a shortcut use is logged, that
 * the shop link is signed with a shop token, that the wide banner opens its column page, and that
 * a pull refreshes the feed. Finally they check that the last saved feed shows when the server
 * cannot be reached. Each test logs the member in against a new server, and startHome returns only
 * once the feed has arrived.
 */
package com.sh.tlzgh.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.TextUtils;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sh.tlzgh.R;
import com.sh.tlzgh.activity.BangFuMainActivity;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.data.source.remote.ServerAddressInterceptor;
import com.sh.tlzgh.frame.fragment.AppNewHomeFragment;
import com.sh.tlzgh.module.ShopTest;
import com.sh.tlzgh.news.CommonNewsListActivity;
import com.sh.tlzgh.util.SharedPreferencesManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import unionserver.UnionServer;

/** The home page (main screen tab 0): the feed the union server sends, and where its parts lead. */
@RunWith(RobolectricTestRunner.class)
public class AppNewHomeFragmentTest {

    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    /**
     * Base address of article pages; an article's page is this plus its id and ".html", for
     * example 1002.html.
     */
    private static final String NEWS = "https://service.example:16791/app/h5/news/";

    private UnionServer server;
    private MainActivity activity;
    private View home;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        TestMember.logIn(server);
    }

    /** Starts the main screen and waits for the home page's feed. */
    private void startHome() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        home = Ui.fragment(activity, AppNewHomeFragment.class).getView();
        list = home.findViewById(R.id.list);
        // The feed arrives asynchronously, and the magazine shortcut's text shows only once it is
        // in.
        TestSupport.waitFor(() -> Ui.withText(list, "工会天地") != null);
    }

    @Test
    public void showsTheServersFeedAndOpensItsArticlesAndColumns() throws Exception {
        startHome();
        assertNotNull(Ui.withText(list, "职工疗休养报名开始"));
        for (String shortcut : new String[] {"工会天地", "知识闯关", "法律服务", "职工书屋", "更多栏目"}) {
            assertNotNull(shortcut, Ui.withText(list, shortcut));
        }
        // The unread dot in the search_friend view turns visible only after its own reply, so the
        // test waits for it.
        View unreadDot = home.findViewById(R.id.search_friend).findViewById(R.id.indicator);
        TestSupport.waitFor(() -> unreadDot.getVisibility() == View.VISIBLE);

        // The row must be scrolled into view before the list lays it out.
        Ui.scrollTo(list, "冬季职工送温暖活动启动");
        View twoPictures = Ui.rowOf(list, Ui.withText(list, "冬季职工送温暖活动启动"));
        assertEquals(View.VISIBLE, twoPictures.findViewById(R.id.center_image2).getVisibility());
        // A two-picture row leaves its third image INVISIBLE, so the image is hidden but keeps its
        // space.
        assertEquals(View.INVISIBLE, twoPictures.findViewById(R.id.center_image3).getVisibility());

        Ui.tap(list, "冬季职工送温暖活动启动");
        // viewerOpened returns the title that the opened web viewer was given for this address.
        assertEquals("冬季职工送温暖活动启动", Ui.viewerOpened(activity, NEWS + "1002.html"));

        Ui.scrollTo(list, "基层动态");
        Ui.tap(list, "基层动态");
        Intent column = Ui.started(activity, CommonNewsListActivity.class);
        // A column page is opened with its list code and banner code from the feed, here 12 and
        // 1202.
        assertEquals("12", column.getStringExtra(CommonNewsListActivity.EXTRA_LIST_CODE));
        assertEquals("1202", column.getStringExtra(CommonNewsListActivity.EXTRA_BANNER_CODE));
    }

    @Test
    public void theCentreButtonsAndAShortcutOpenTheirPagesAndAreLogged() throws Exception {
        startHome();
        // Waits until the server's list of app addresses has been saved, before the centre buttons
        // are tapped.
        TestSupport.waitFor(() -> !TextUtils.isEmpty(SharedPreferencesManager.get(activity, "sp_key_app_urls", "")));
        list.findViewById(R.id.main_action1_iv).performClick();
        assertEquals("健康上铁", Ui.viewerOpened(activity, "http://health.example/health/home"));
        // ButterKnife ignores a tap until a message on the looper turns taps back on, so the
        // looper runs before the next click.
        Ui.idle(10);
        list.findViewById(R.id.main_action3_iv).performClick();
        Ui.started(activity, BangFuMainActivity.class);

        // a column shortcut asks the server for its page first
        Ui.tap(list, "法律服务");
        // The page is started only after the server's reply, so the test waits for the start.
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Ui.viewerOpened(activity, "https://law.example/h5/index.html");
        TestSupport.waitFor(() -> {
            // The server thread writes the logs while this thread reads them, so the store is read
            // under its own lock.
            synchronized (server.store()) {
                for (JsonElement log : server.store().list("operation_logs")) {
                    JsonObject entry = log.getAsJsonObject();
                    // The log entry must name both the shortcut's window and the member's id,
                    // 90001.
                    if ("法律服务".equals(entry.get("window").getAsString()) && "90001".equals(entry.get("uid").getAsString())) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Test
    public void theLuckyWheelBannerOpensTheShopSignedInWithAShopToken() throws Exception {
        startHome();
        Ui.tap(list, "幸运大转盘：积分抽好礼");
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        // The server issues the shop token when the member signs in, so the test reads it back
        // from the server's data.
        String token = server.store().list("shop_tokens").get(0).getAsString();
        // The sign is the lowercase MD5 of "id=90001&token=" followed by the token, and the
        // expected URL carries the member's name percent-encoded and {redirecturl} as literal
        // text.
        String sign = UnionServer.md5("id=90001&token=" + token).toLowerCase();
        String url = "http://mall.shop.example/wap/login.html?id=90001"
                + "&name=%E5%BC%A0%E5%BB%BA%E5%8D%8E&phone=13800000001&ispc=0&sign=" + sign + "&redirecturl={redirecturl}";
        assertEquals("幸运大转盘", Ui.viewerOpened(activity, url));
        // The shop page greets the member by name only when it accepts the sign.
        assertTrue(ShopTest.page(server, url).contains("欢迎您，" + TestMember.NAME));
    }

    @Test
    public void theWideBannerOpensItsColumnPage() throws Exception {
        startHome();
        ViewGroup belts = list.findViewById(R.id.pager_container).findViewById(R.id.view_pager);
        // Clicks the first page of the wide banner's view pager.
        belts.getChildAt(0).performClick();
        Intent intent = Ui.started(activity, AppIndexMiddleBannerActivity.class);

        AppIndexMiddleBannerActivity page = Robolectric.buildActivity(AppIndexMiddleBannerActivity.class, intent).setup().get();
        View screen = page.getWindow().getDecorView();
        assertEquals("职工书屋", ((TextView) page.findViewById(R.id.title)).getText().toString());
        // The column page lists its items after a server reply, so both titles are waited for
        // together.
        TestSupport.waitFor(() -> Ui.withText(screen, "本月好书推荐：《铁道纪行》") != null
                && Ui.withText(screen, "职工书屋新书上架") != null);

        Ui.tap(screen, "本月好书推荐：《铁道纪行》");
        Ui.viewerOpened(page, NEWS + "9001.html");
        Ui.tap(screen, "职工书屋新书上架");
        Ui.viewerOpened(page, NEWS + "b91.html");
    }

    @Test
    public void pullingRefreshesAndTheLastCopyShowsWhileTheServerIsDown() throws Exception {
        startHome();
        // The article is added after the first load, so it can appear only through a refresh.
        JsonObject news = new JsonObject();
        news.addProperty("id", "1004");
        news.addProperty("column", "11");
        news.addProperty("title", "路局工会发布年度职工服务清单");
        news.addProperty("show_time", "2026-12-20 08:00:00");
        news.addProperty("tmp_num", "1");
        news.addProperty("url", NEWS + "1004.html");
        server.store().list("news").add(news);

        // The pull makes the home tab ask the server for its feed again.
        Ui.pull(home.findViewById(R.id.refresh_layout));
        TestSupport.waitFor(() -> Ui.shows(list, "路局工会发布年度职工服务清单"));

        // Opening and then closing a socket yields a free port that nothing listens on, so every
        // request to it fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty(ServerAddressInterceptor.PROPERTY, "http://127.0.0.1:" + closed.getLocalPort() + "/");
        }
        // A new main screen while the server is down; there is no feed reply to wait for.
        startHomeWhileDown();
        // The article added before the outage can still be scrolled to, so it comes from the copy
        // saved by the earlier refresh.
        Ui.scrollTo(list, "路局工会发布年度职工服务清单");
        // The failed request shows the refresh-failed toast alongside the saved copy.
        TestSupport.waitFor(() -> "刷新失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
    }

    private void startHomeWhileDown() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        home = Ui.fragment(activity, AppNewHomeFragment.class).getView();
        list = home.findViewById(R.id.list);
        // Runs the looper briefly, so the saved copy and the failed request are handled before the
        // list is read.
        Ui.idle(20);
    }
}
