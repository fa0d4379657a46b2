/*
 * Collects two articles from the home feed through the article viewer, whose collect button text
 * shows a count, then opens favourites from the mine tab. The list must hold both articles with
 * the later-collected one first. Reopening one must show it as collected, and the list must drop
 * it once it is un-collected there and favourites returns to the front. The helpers handle the
 * viewer in one place: find the viewer started from a screen, wait for its collect label, toggle
 * it and close it.
 */
package com.sh.tlzgh.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.sh.tlzgh.R;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.frame.MainActivity;
import com.sh.tlzgh.frame.TestMember;
import com.sh.tlzgh.frame.Ui;
import com.sh.tlzgh.frame.fragment.AppNewHomeFragment;
import com.sh.tlzgh.news.TBSNewsWebViewerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unionserver.UnionServer;

/** Favourites: what was collected in the article viewer is listed, opens again, and is gone once un-collected. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {

    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    /**
     * These are the titles of two feed articles; the list order is checked against them.
     */
    private static final String WARMTH = "冬季职工送温暖活动启动";
    private static final String CONGRESS = "路局工会召开第三次会员代表大会";

    /**
     * The label reads as a collect count, for example 收藏 0 before collecting and 收藏 1 after.
     */
    private static TextView collect(TBSNewsWebViewerActivity viewer) {
        return viewer.findViewById(R.id.btn_2);
    }

    /** The viewer that the activity opened, once it shows the article's collect state. */
    private static TBSNewsWebViewerActivity viewer(Activity from, String collected) throws InterruptedException {
        TBSNewsWebViewerActivity viewer = Mine.follow(from, TBSNewsWebViewerActivity.class);
        // The label is filled asynchronously, so matching it shows the viewer has loaded the state
        // the caller expects; contentEquals compares the CharSequence without converting it.
        TestSupport.waitFor(() -> collected.contentEquals(collect(viewer).getText()));
        return viewer;
    }

    private static void toggleCollection(TBSNewsWebViewerActivity viewer, String after) throws InterruptedException {
        collect(viewer).performClick();
        TestSupport.waitFor(() -> after.contentEquals(collect(viewer).getText()));
        // Closing the viewer and idling lets the starting screen return to the front before the
        // next tap.
        viewer.finish();
        Ui.idle(10);
    }

    @Test
    public void collectedArticlesAreListedReopenedAndGoneOnceUncollected() throws Exception {
        UnionServer server = TestSupport.server();
        TestMember.logIn(server);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView feed = Ui.fragment(main, AppNewHomeFragment.class).getView().findViewById(R.id.list);
        // The feed fills from the server; once the section title appears, there are rows to scroll
        // to.
        TestSupport.waitFor(() -> Ui.withText(feed, "工会天地") != null);
        for (String title : new String[] {WARMTH, CONGRESS}) {
            // A RecyclerView binds only rows near the screen, so the title is scrolled into view
            // before the tap.
            Ui.scrollTo(feed, title);
            Ui.tap(feed, title);
            // Each article starts uncollected (count 0) and must read 1 after the toggle.
            toggleCollection(viewer(main, "收藏 0"), "收藏 1");
        }

        Ui.tap(Mine.mineTab(main), "我的收藏");
        // The controller is kept so the favourites screen's lifecycle can be paused and restarted
        // later in the test.
        ActivityController<FavoriteActivity> controller = Robolectric.buildActivity(FavoriteActivity.class,
                Ui.started(main, FavoriteActivity.class)).setup();
        FavoriteActivity favourites = controller.get();
        RecyclerView list = favourites.findViewById(R.id.list);
        // Two items are expected, one per collected article; the adapter may not be set yet, hence
        // the null check.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Idling lets the RecyclerView lay out its rows so findViewByPosition can find them.
        Ui.idle(20);
        LinearLayoutManager rows = (LinearLayoutManager) list.getLayoutManager();
        // Position 0 holds the article collected second, so the list shows the newest first.
        assertEquals(CONGRESS, ((TextView) rows.findViewByPosition(0).findViewById(R.id.title)).getText().toString());

        Ui.tap(list, WARMTH);
        // Pausing and stopping favourites mirrors the viewer covering it, so the later restart
        // goes through its return path.
        controller.pause().stop();
        Intent opened = shadowOf(favourites).peekNextStartedActivity();
        // The tapped item must open its article page, passed as the extra_url extra.
        assertEquals("https://service.example:16791/app/h5/news/1002.html", opened.getStringExtra("extra_url"));
        TBSNewsWebViewerActivity again = viewer(favourites, "收藏 1");
        // Besides the count, the reopened viewer marks the button as selected for a collected
        // article.
        assertTrue(collect(again).isSelected());
        toggleCollection(again, "收藏 0");
        // After favourites is restarted and resumed, the list is expected to shrink to one row.
        controller.restart().resume();

        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        Ui.idle(20);
        assertTrue(Ui.shows(list, CONGRESS));
        assertFalse(Ui.shows(list, WARMTH));
    }
}
