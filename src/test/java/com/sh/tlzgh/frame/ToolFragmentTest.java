/*
 * Checks that each tool on the main screen's tool list opens the viewer on the link the server
 * sent. The location permission is granted up front, and the test waits for the cached links
 * before any tap. Each row is scrolled into view first, because the RecyclerView creates views
 * only for rows it shows. When a tool first starts Dexter's permission screen, that screen is
 * built and run so the flow can reach the viewer.
 */
package com.sh.tlzgh.frame;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.support.v7.widget.RecyclerView;

import com.karumi.dexter.DexterActivity;
import com.sh.tlzgh.App;
import com.sh.tlzgh.R;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.frame.fragment.ToolFragment;
import com.sh.tlzgh.util.SharedPreferencesManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unionserver.UnionServer;

/** The tools page of the main screen: each tool opens its page from the links the server gave. */
@RunWith(RobolectricTestRunner.class)
public class ToolFragmentTest {

    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    @Test
    public void eachToolOpensItsPageFromTheCachedLinks() throws Exception {
        UnionServer server = TestSupport.server();
        App app = (App) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TestMember.logIn(server);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tools read their pages from the cached links, so taps before the cache is filled
        // would open nothing.
        TestSupport.waitFor(() -> !TextUtils.isEmpty(SharedPreferencesManager.get(app, "sp_key_app_urls", "")));
        RecyclerView tools = Ui.fragment(activity, ToolFragment.class).getView().findViewById(R.id.function_list);

        String[][] pages = {
                {"天气查询", "https://weather.example/h5/index.html"},
                {"万年历", "https://calendar.example/h5/wnl.html"},
                {"列车时刻", "https://train.example/h5/timetable.html"},
                {"航班动态", "https://flight.example/h5/status.html"},
                {"公共电话查询", "https://phone.example/h5/public.html"},
                {"违章查询", "https://traffic.example/h5/violation.html"},
                {"滴滴专车", "https://taxi.example/h5/car.html"},
        };
        for (String[] page : pages) {
            // scrollTo fails the test if no row of the list ever shows the label.
            Ui.scrollTo(tools, page[0]);
            Ui.tap(tools, page[0]);
            // peek leaves the intent queued, so viewerOpened can still take it when no permission
            // screen comes first.
            Intent next = shadowOf(activity).peekNextStartedActivity();
            if (next != null && DexterActivity.class.getName().equals(next.getComponent().getClassName())) {
                // the location permission is asked on Dexter's screen first
                Robolectric.buildActivity(DexterActivity.class, Ui.started(activity, DexterActivity.class)).setup();
                // The idle lets Dexter report the granted permission back, so the tool can go on
                // to start its page.
                Ui.idle(100);
            }
            // The viewer is opened on the tool's link and titled with the tool's own label.
            assertEquals(page[0], Ui.viewerOpened(activity, page[1]));
        }
    }
}
