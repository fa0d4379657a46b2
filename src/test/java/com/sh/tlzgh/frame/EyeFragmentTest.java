/*
 * Drives the 基层之窗 tab of the main screen through to a station's news. The test logs a member in,
 * switches tab through the indicator and waits for the station types to load. It then follows the
 * intents from type to station list to news list. Each screen is built from the exact intent the
 * previous screen started, so the extras checked on the way are what the next screen receives.
 */
package com.sh.tlzgh.frame;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.frame.fragment.EyeFragment;
import com.sh.tlzgh.matrix.MatrixListActivity;
import com.sh.tlzgh.news.CommonNewsListActivity;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The grassroots-window tab: the media-station types, a type's stations, a station's news. */
@RunWith(RobolectricTestRunner.class)
public class EyeFragmentTest {

    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    @Test
    public void aTypeListsItsStationsAndAStationOpensItsNews() throws Exception {
        // The member is logged in before the activity is built, so its start already sees the
        // stored login and token.
        TestMember.logIn(TestSupport.server());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.tap(Ui.ofType(activity.getWindow().getDecorView(), MagicIndicator.class), "基层之窗");
        View types = Ui.fragment(activity, EyeFragment.class).getView();
        // The types arrive from the server after setup, so the test waits for the row; tapping
        // earlier would fail the assert inside Ui.tap.
        TestSupport.waitFor(() -> Ui.withText(types, "上海地区") != null);

        Ui.tap(types, "上海地区");
        Intent intent = Ui.started(activity, MatrixListActivity.class);
        // "SH" is the code of the tapped type, and it is the only thing that tells the station
        // list which stations to load.
        assertEquals("SH", intent.getStringExtra(MatrixListActivity.EXTRA_CODE));

        MatrixListActivity stations = Robolectric.buildActivity(MatrixListActivity.class, intent).setup().get();
        View screen = stations.getWindow().getDecorView();
        TestSupport.waitFor(() -> Ui.withText(screen, "上海站工会") != null);
        // The absence of 南京站工会 shows that the list holds only the stations of the requested code,
        // not every station.
        assertEquals(null, Ui.withText(screen, "南京站工会"));

        Ui.tap(screen, "上海站工会");
        Intent news = Ui.started(stations, CommonNewsListActivity.class);
        // The list code and the banner code both come from the tapped station, as two separate
        // extras.
        assertEquals("7101", news.getStringExtra(CommonNewsListActivity.EXTRA_LIST_CODE));
        assertEquals("7102", news.getStringExtra(CommonNewsListActivity.EXTRA_BANNER_CODE));
    }
}
