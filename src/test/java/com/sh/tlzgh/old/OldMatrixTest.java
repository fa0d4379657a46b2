/*
 * Opens the old union matrix tab from the home and picks a kind of union. The test checks the
 * index that kind passes on. It then waits for the kind's screen to list its two stations, opens
 * one, and checks that the station screen shows its name, its column and its news.
 */
package com.sh.tlzgh.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.sh.tlzgh.R;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.activity.index.MainActivity;
import com.sh.tlzgh.activity.matrix.MatrixChildNewsActivity;
import com.sh.tlzgh.activity.matrix.MatrixDetailActivity;
import com.sh.tlzgh.frame.Ui;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The old union matrix: a kind of union, its stations, and one station's news. */
@RunWith(RobolectricTestRunner.class)
public class OldMatrixTest {

    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    @Test
    public void aMemberOpensTheStationsOfAKindAndOneStationsNews() throws Exception {
        TestSupport.server();
        Old.logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Switches the main screen to the matrix tab, whose grid the next step reads.
        main.findViewById(R.id.old_main_tab_matrix).performClick();
        Ui.idle(10);
        Old.tapItem((GridView) main.findViewById(R.id.matrix_first_gv), "各直属站工会");
        Intent toKind = Ui.started(main, MatrixDetailActivity.class);
        // The kind is passed on as an int extra "index", here 16. The default of -1 makes a
        // missing extra fail the check.
        assertEquals(16, toKind.getIntExtra("index", -1));

        MatrixDetailActivity kind = Robolectric.buildActivity(MatrixDetailActivity.class, toKind).setup().get();
        GridView stations = kind.findViewById(R.id.matrix_second_gv);
        // The stations arrive asynchronously, so the test waits until the adapter holds both.
        TestSupport.waitFor(() -> stations.getAdapter() != null && stations.getAdapter().getCount() == 2);
        Old.tapItem(stations, "上海站工会");
        Intent toStation = Ui.started(kind, MatrixChildNewsActivity.class);
        // The station is passed on as "colum_id", the extra the station screen reads.
        assertEquals("71", toStation.getStringExtra("colum_id"));

        MatrixChildNewsActivity station = Robolectric.buildActivity(MatrixChildNewsActivity.class, toStation).setup().get();
        View root = station.getWindow().getDecorView();
        // The station's news loads after the screen opens.
        TestSupport.waitFor(() -> Ui.withText(root, "上海站工会：职工运动会报名") != null);
        assertNotNull(Ui.withText(root, "上海站工会"));
        assertNotNull(Ui.withText(root, "上海站动态")); // the station's column
    }
}
