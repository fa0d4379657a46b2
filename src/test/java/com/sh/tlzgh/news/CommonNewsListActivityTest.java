/*
 * Logs the member in before each test, then reaches column lists the way the app does: from a cell
 * on a NewsHomeActivity tab, building the CommonNewsListActivity it starts. Tests check that rows
 * open the web viewer at their address and that a second page loads at the list's end. They also
 * check that an empty link gives a toast, that pulling to refresh shows added news, and that the
 * learning menu opens the library, school and resource screens. The health column's 更多 leads to
 * the all-news list. The last test stops the server to check how a failed first page is shown.
 */
package com.sh.tlzgh.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.sh.tlzgh.R;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.activity.XinLiMainActivity;
import com.sh.tlzgh.data.model.response.LoginResponse;
import com.sh.tlzgh.frame.TestMember;
import com.sh.tlzgh.frame.Ui;
import com.sh.tlzgh.news.fragment.LearningSpaceFragment;
import com.sh.tlzgh.news.fragment.NewsPlaceFragment;
import com.sh.tlzgh.news.fragment.ServiceStationFragment;
import com.valviria.zdbooklibrary.ui.activity.EnterActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unionserver.UnionServer;

/** A column's news list (banner and pages from the server), its two menus, and the all-news list. */
@RunWith(RobolectricTestRunner.class)
public class CommonNewsListActivityTest {

    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    /**
     * Article pages are this base plus the news id and ".html", e.g. 3101 gives NEWS +
     * "3101.html".
     */
    private static final String NEWS = "https://service.example:16791/app/h5/news/";

    private UnionServer server;
    private LoginResponse.LoginInfo member;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        member = TestMember.logIn(server);
    }

    /** The column list that a cell of a news hub tab opens (the hub is where the app opens these columns). */
    private Intent fromHub(Class<? extends Fragment> tab, String cell) throws Exception {
        // The hub is built without extras, and the tab's fragment is looked up by class.
        NewsHomeActivity hub = Robolectric.buildActivity(NewsHomeActivity.class).setup().get();
        View page = Ui.fragment(hub, tab).getView();
        TestSupport.waitFor(() -> Ui.withText(page, cell) != null);
        Ui.tap(page, cell);
        return Ui.started(hub, CommonNewsListActivity.class);
    }

    /** Starts the list and waits until it shows the text. */
    private <T extends Activity> T open(Class<T> screen, Intent intent, String shown) throws Exception {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Waits on R.id.list, so only screens whose list carries that id can be opened this way.
        TestSupport.waitFor(() -> Ui.withText(activity.findViewById(R.id.list), shown) != null);
        return activity;
    }

    @Test
    public void aColumnShowsItsBannerAndPagesAndRefreshes() throws Exception {
        // A column-31 item with an empty url, added to the store before the list is built so it is
        // among the column's served items.
        JsonObject noPage = new JsonObject();
        noPage.addProperty("id", "3199");
        noPage.addProperty("column", "31");
        noPage.addProperty("title", "新视窗：链接待补");
        noPage.addProperty("show_time", "2026-11-01 09:00:00");
        noPage.addProperty("url", "");
        server.store().list("news").add(noPage);

        CommonNewsListActivity activity = open(CommonNewsListActivity.class, fromHub(NewsPlaceFragment.class, "新视窗"), "新视窗专题");
        RecyclerView list = activity.findViewById(R.id.list);
        Ui.tap(list, "新视窗：沪宁线职工文化节开幕");
        Ui.viewerOpened(activity, NEWS + "3101.html");
        Ui.tap(list, "新视窗专题");
        Ui.viewerOpened(activity, NEWS + "3011.html");

        // the second page comes as the list reaches its end
        int firstPage = list.getAdapter().getItemCount();
        list.scrollToPosition(firstPage - 1);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() > firstPage);
        Ui.scrollTo(list, "新视窗：基层风采第3期");
        Ui.scrollTo(list, "新视窗：链接待补");
        Ui.tap(list, "新视窗：链接待补");
        assertEquals("抱歉，当前链接为空，加载失败", ShadowToast.getTextOfLatestToast());
        // For the empty link nothing is started, only the toast is shown.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        // Exactly two list requests: the first page and the second. Tapping the empty link makes
        // no further request.
        assertEquals(2, Ui.asked(server, "GET /app/api2/InfoApi/GetColumnDataList"));

        JsonObject fresh = new JsonObject();
        fresh.addProperty("id", "3150");
        fresh.addProperty("column", "31");
        fresh.addProperty("title", "新视窗：今日新闻");
        fresh.addProperty("show_time", "2026-12-16 09:00:00");
        fresh.addProperty("url", NEWS + "3150.html");
        server.store().list("news").add(fresh);
        // Refresh is pulled from the top, so the list returns to its first row and the looper runs
        // before the pull.
        list.scrollToPosition(0);
        Ui.idle(20);
        Ui.pull(activity.findViewById(R.id.refresh_layout));
        TestSupport.waitFor(() -> Ui.withText(list, "新视窗：今日新闻") != null);
    }

    @Test
    public void theLearningColumnsMenuOpensTheBooksTheSchoolAndTheSharedResources() throws Exception {
        CommonNewsListActivity activity = open(CommonNewsListActivity.class, fromHub(LearningSpaceFragment.class, "乐学堂"), "电子书吧");
        RecyclerView list = activity.findViewById(R.id.list);
        Ui.scrollTo(list, "网上学校：职场沟通十讲");

        list.scrollToPosition(0);
        Ui.idle(20);
        Ui.tap(list, "电子书");
        Intent library = Ui.started(activity, EnterActivity.class);
        // The library receives the member's uid, site 1 and the login token.
        assertEquals(member.uid, library.getLongExtra("ProvideUserId", 0));
        assertEquals(1, library.getIntExtra("SiteId", 0));
        assertEquals(member.tonken, library.getStringExtra("SiteToken"));
        Ui.tap(list, "电子书吧");
        Ui.started(activity, YueYueZhanActivity.class);
        Ui.tap(list, "网上学校");
        Ui.started(activity, WangShangXiaoActivity.class);

        Ui.tap(list, "乐享资源");
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The resource sign is the lowercase MD5 of the uid followed by "lexiang2026": for uid
        // 90001 the input is "90001lexiang2026".
        assertEquals("乐享资源", Ui.viewerOpened(activity, "https://share.example/resource/index.html?uid=90001&sign="
                + UnionServer.md5("90001lexiang2026").toLowerCase()));
    }

    /** The all-news list that the health column's 更多 opens. */
    private Intent allHealthNews() throws Exception {
        CommonNewsListActivity activity = open(CommonNewsListActivity.class, fromHub(ServiceStationFragment.class, "健康常识"), "健康常识专题");
        RecyclerView list = activity.findViewById(R.id.list);
        Ui.tap(list, "心理咨询");
        Ui.started(activity, XinLiMainActivity.class);
        Ui.scrollTo(list, "更多");
        Ui.tap(list, "更多");
        Intent all = Ui.started(activity, AllNewsListActivity.class);
        // The health column's code 52 is passed on, so the all-news list shows that column.
        assertEquals("52", all.getStringExtra(CommonNewsListActivity.EXTRA_LIST_CODE));
        return all;
    }

    @Test
    public void theHealthColumnsMoreOpensTheAllNewsList() throws Exception {
        AllNewsListActivity allNews = open(AllNewsListActivity.class, allHealthNews(), "健康常识专题");
        RecyclerView allList = allNews.findViewById(R.id.list);
        Ui.scrollTo(allList, "冬季如何预防流感");
        Ui.tap(allList, "冬季健步走活动开始报名");
        Ui.viewerOpened(allNews, NEWS + "5202.html");
    }

    @Test
    public void aFirstPageThatFailsLeavesTheReloadViewWithoutTheProgressDialog() throws Exception {
        Intent all = allHealthNews();
        // Stopping the server after the intent has been captured makes the all-news list's first
        // request fail.
        server.stop();
        AllNewsListActivity activity = Robolectric.buildActivity(AllNewsListActivity.class, all).setup().get();
        View reload = activity.findViewById(R.id.reload);
        TestSupport.waitFor(() -> reload.getVisibility() == View.VISIBLE);
        // The last dialog shown, taken to be the progress dialog, must be closed once the reload
        // view appears.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.refresh_layout)).isRefreshing());
    }
}
