/*
 * Checks that a district chosen on the region screen is written back to the member-details screen
 * that asked for it. The region screen is built from the exact intent the details screen started.
 * After the choice is confirmed, the test reads the region field of the same details activity.
 */
package com.sh.tlzgh.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.sh.tlzgh.R;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.mine.UserInformationActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Choosing a Shanghai district for the screen that asked: the member's details. */
@RunWith(RobolectricTestRunner.class)
public class SHRegionChoiceActivityTest {

    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    @Test
    public void theChosenDistrictReachesTheDetailsThatAsked() throws Exception {
        TestMember.logIn(TestSupport.server());
        UserInformationActivity details = Robolectric.buildActivity(UserInformationActivity.class).setup().get();
        // Clicking the region row is what makes the details screen start the region screen.
        details.findViewById(R.id.region_container).performClick();

        SHRegionChoiceActivity regions = Robolectric.buildActivity(SHRegionChoiceActivity.class,
                Ui.started(details, SHRegionChoiceActivity.class)).setup().get();
        View screen = regions.getWindow().getDecorView();
        // The idle lets the district list fill in before a district is tapped.
        Ui.idle(20);
        Ui.tap(screen, "徐汇区");
        Ui.tap(screen, "确定");

        // Confirming finishes the region screen.
        assertTrue(regions.isFinishing());
        // The finished region screen delivered the choice back to the details screen it came from.
        assertEquals("徐汇区", ((TextView) details.findViewById(R.id.region)).getText().toString());
    }
}
