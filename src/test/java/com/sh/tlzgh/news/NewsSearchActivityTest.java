/*
 * Searches the news as a member would, starting from the home page's search button, and checks the
 * kept history and the paged results. The helper types a query and presses search. An empty query
 * is refused with a toast and starts nothing, while any other query starts the result screen and
 * is added to the history that preferences store under sp_search_history. The second test expects
 * an empty result list and a toast for a query the server cannot match.
 */
package com.sh.tlzgh.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.sh.tlzgh.R;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.frame.MainActivity;
import com.sh.tlzgh.frame.TestMember;
import com.sh.tlzgh.frame.Ui;
import com.sh.tlzgh.frame.fragment.AppNewHomeFragment;
import com.sh.tlzgh.util.SharedPreferencesManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unionserver.UnionServer;

/** Searching the news from the home page's search button: the history kept, the results paged. */
@RunWith(RobolectricTestRunner.class)
public class NewsSearchActivityTest {

    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    /**
     * Fills the field and presses search, then idles the UI so the toast or the started intent can
     * be checked. It returns the query unchanged.
     */
    private static String search(NewsSearchActivity screen, String query) {
        ((EditText) screen.findViewById(R.id.search)).setText(query);
        screen.findViewById(R.id.do_search).performClick();
        Ui.idle(10);
        return query;
    }

    @Test
    public void searchesAreKeptNewestFirstAndTheirResultsComePageByPage() throws Exception {
        UnionServer server = TestSupport.server();
        TestMember.logIn(server);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.fragment(main, AppNewHomeFragment.class).getView().findViewById(R.id.search_btn).performClick();
        NewsSearchActivity screen = Robolectric.buildActivity(NewsSearchActivity.class,
                Ui.started(main, NewsSearchActivity.class)).setup().get();

        search(screen, "");
        assertEquals("请输入搜索条件", ShadowToast.getTextOfLatestToast());
        // The empty query must not start the result screen.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());

        search(screen, "健康");
        Ui.started(screen, NewsSearchListActivity.class);
        search(screen, "新视窗");
        Intent results = Ui.started(screen, NewsSearchListActivity.class);
        // The result screen receives the query through extra_search_condition.
        assertEquals("新视窗", results.getStringExtra("extra_search_condition"));
        screen.finish();

        // the history is there the next time, newest first; a tap searches again
        NewsSearchActivity again = Robolectric.buildActivity(NewsSearchActivity.class).setup().get();
        RecyclerView history = again.findViewById(R.id.list);
        Ui.idle(20);
        // The newest search comes first: 新视窗 was searched after 健康, so it sits in row 0.
        assertEquals("新视窗", ((TextView) history.getChildAt(0).findViewById(R.id.condition)).getText().toString());
        assertEquals("健康", ((TextView) history.getChildAt(1).findViewById(R.id.condition)).getText().toString());
        Ui.tap(history, "健康");
        assertEquals("健康", Ui.started(again, NewsSearchListActivity.class).getStringExtra("extra_search_condition"));
        // Row 1 holds 健康, and clearing it must also shrink the JSON array in preferences to one
        // entry, not only hide the row.
        history.getChildAt(1).findViewById(R.id.clear_btn).performClick();
        Ui.idle(20);
        assertEquals(null, Ui.withText(history, "健康"));
        assertEquals(1, JsonParser.parseString(SharedPreferencesManager.get(again, "sp_search_history", "")).getAsJsonArray().size());

        // The result screen is built from the intent of the 新视窗 search.
        NewsSearchListActivity list = Robolectric.buildActivity(NewsSearchListActivity.class, results).setup().get();
        RecyclerView found = list.findViewById(R.id.list);
        TestSupport.waitFor(() -> found.getAdapter() != null);
        // The first page holds 10 results plus one row that is not a result, which is why 1 is
        // subtracted.
        assertEquals(10, found.getAdapter().getItemCount() - 1);
        found.scrollToPosition(10);
        // Scrolling to that extra row loads the next page, so the count grows past 11.
        TestSupport.waitFor(() -> found.getAdapter().getItemCount() > 11);
        Ui.scrollTo(found, "新视窗：基层风采第3期");
        Ui.tap(found, "新视窗：基层风采第3期");
        Ui.viewerOpened(list, "https://service.example:16791/app/h5/news/3103.html");
    }

    @Test
    public void aSearchThatFindsNothingSaysSo() throws Exception {
        TestMember.logIn(TestSupport.server());
        NewsSearchActivity screen = Robolectric.buildActivity(NewsSearchActivity.class).setup().get();
        search(screen, "没有这样的新闻");
        NewsSearchListActivity list = Robolectric.buildActivity(NewsSearchListActivity.class,
                Ui.started(screen, NewsSearchListActivity.class)).setup().get();
        RecyclerView found = list.findViewById(R.id.list);
        TestSupport.waitFor(() -> found.getAdapter() != null);
        // A query with no match gives no rows at all, not even the extra row.
        assertEquals(0, found.getAdapter().getItemCount());
        assertEquals("未查询到结果", ShadowToast.getTextOfLatestToast());
    }
}
