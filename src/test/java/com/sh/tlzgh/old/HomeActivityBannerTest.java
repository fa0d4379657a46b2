/*
 * Drives the old home's activity banner against the test server. After logging in, it waits for
 * the banners to load, then taps both pages and checks the screen each one starts. The first page
 * opens an article. The second opens a column screen, which the test then builds from that same
 * intent. On the column screen it checks the cached banner list and both tabbed lists. Finally it
 * adds a banner on the server and pulls the first list down, expecting the column's cache to grow
 * from one banner to two.
 */
package com.sh.tlzgh.old;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.jude.rollviewpager.RollPagerView;
import com.sh.tlzgh.R;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.activity.index.HomeActivityBanner;
import com.sh.tlzgh.activity.index.MainActivity;
import com.sh.tlzgh.base.NewsActivity;
import com.sh.tlzgh.frame.Ui;
import com.sh.tlzgh.utils.CommonUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unionserver.UnionServer;

/** The old home's activity banners: one opens its article, the other its column's page of banner and lists, which a pull reloads. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityBannerTest {

    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    /** Taps the banner's page of that position, as a finger does. */
    private static void tapPage(RollPagerView banner, int position) {
        ViewPager pager = banner.getViewPager();
        // Rounds the current item down to an even index and adds the position, so the pager is
        // assumed to repeat the two banners in pairs. For example, current item 7 gives 6 for
        // position 0 and 7 for position 1. Passing false jumps straight there, with no scroll
        // animation left to finish.
        pager.setCurrentItem(pager.getCurrentItem() - pager.getCurrentItem() % 2 + position, false);
        long time = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap rather than a swipe. The
        // point (20, 20) lies inside the banner.
        banner.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 20, 20, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 20, 20, 0));
        // Gives the click's handler time to start the next screen before the caller checks it with
        // Ui.started.
        Ui.idle(10);
    }

    @Test
    public void aMemberOpensAnActivityBannersArticleAndAnotherBannersColumn() throws Exception {
        UnionServer server = TestSupport.server();
        Old.logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RollPagerView banners = main.findViewById(R.id.index_activity_pager);
        // Waits for both the adapter and the "home_activity_cache" entry, so the banner list has
        // really loaded before any page is tapped.
        TestSupport.waitFor(() -> banners.getViewPager().getAdapter() != null && CommonUtils.getAcache().getAsJSONObject("home_activity_cache") != null);
        assertEquals(View.VISIBLE, banners.getVisibility());
        tapPage(banners, 0);
        // The first banner leads to NewsActivity, carrying its article's title.
        assertEquals("职工摄影大赛征稿", Ui.started(main, NewsActivity.class).getStringExtra("title"));
        tapPage(banners, 1);
        // The second banner leads to a column screen rather than an article.
        Intent toColumn = Ui.started(main, HomeActivityBanner.class);
        assertEquals("职工文体月", toColumn.getStringExtra("title"));

        // Built from the intent the banner sent, so the column screen gets the same extras.
        HomeActivityBanner column = Robolectric.buildActivity(HomeActivityBanner.class, toColumn).setup().get();
        // The column's banners land in the cache under "14". The last step counts them there.
        TestSupport.waitFor(() -> CommonUtils.getAcache().getAsJSONArray("14") != null);
        assertEquals("职工文体月开幕", CommonUtils.getAcache().getAsJSONArray("14").getJSONObject(0).getString("title"));
        View lists = column.findViewById(R.id.viewPager);
        TestSupport.waitFor(() -> Ui.withText(lists, "文体月：拔河比赛结果公布") != null);
        Ui.tap(lists, "文体月：乒乓球团体赛落幕");
        assertEquals("21401", Ui.started(column, NewsActivity.class).getStringExtra("code"));
        ((ViewPager) lists).setCurrentItem(1);
        Ui.idle(10);
        TestSupport.waitFor(() -> Ui.withText(lists, "文体月：报名截止12月20日") != null);

        JsonObject banner = new JsonObject(); // a banner the union adds to the column while the page is open
        banner.addProperty("id", "21410");
        banner.addProperty("column", "1400");
        banner.addProperty("title", "文体月闭幕式预告");
        // Added only after the column has loaded, so the banner can appear in the cache only
        // through a reload.
        server.store().list("old_banners").add(banner);
        // Child 0 of the pager is taken as the first tab's page.
        RecyclerView list = Ui.ofType(((ViewPager) lists).getChildAt(0), RecyclerView.class);
        float below = list.getChildAt(list.getChildCount() - 1).getBottom() + 10; // the list pulled down, from below its rows
        long time = SystemClock.uptimeMillis();
        // Pressing below the last row and moving 900 px down within 300 ms is the pull that the
        // column answers with a reload.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 20, below, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 300, MotionEvent.ACTION_UP, 20, below + 900, 0));
        // A long idle lets the pull's handling and its request run.
        Ui.idle(1000);
        // The banner count goes from the one checked above to two only if the pull fetched again.
        TestSupport.waitFor(() -> CommonUtils.getAcache().getAsJSONArray("14").length() == 2);
    }
}
