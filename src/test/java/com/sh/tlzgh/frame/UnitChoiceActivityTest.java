/*
 * Drives the unit picker end to end in one test. A logged-in member opens the vote screen and taps
 * its personal-info entry, and the form dialog that appears asks for a unit. The picker is then
 * built from the intent the vote screen started, waits for the server's list, and a pick plus
 * confirm must close the picker and write both the unit's name and its code into that same dialog.
 */
package com.sh.tlzgh.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.sh.tlzgh.R;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.news.TouPiaoDiaoChaActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Choosing a unit from the server's list for the screen that asked: the vote page's member form. */
@RunWith(RobolectricTestRunner.class)
public class UnitChoiceActivityTest {

    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    @Test
    public void theChosenUnitReachesTheFormThatAsked() throws Exception {
        TestMember.logIn(TestSupport.server());
        TouPiaoDiaoChaActivity votes = Robolectric.buildActivity(TouPiaoDiaoChaActivity.class).setup().get();
        Ui.tap(votes.getWindow().getDecorView(), "个人信息");
        // The form is a dialog rather than an activity, so it is reached as the latest dialog
        // shown; clicking its unit row is what starts the picker.
        Dialog form = ShadowDialog.getLatestDialog();
        form.findViewById(R.id.unit_container).performClick();

        // Robolectric records started activities but does not launch them, so the picker is built
        // by hand from the intent the vote screen recorded.
        UnitChoiceActivity units = Robolectric.buildActivity(UnitChoiceActivity.class,
                Ui.started(votes, UnitChoiceActivity.class)).setup().get();
        View screen = units.getWindow().getDecorView();
        // The unit list arrives asynchronously from the server, so the test waits for the row
        // before tapping it.
        TestSupport.waitFor(() -> Ui.withText(screen, "上海站工会") != null);
        Ui.tap(screen, "上海站工会");
        Ui.tap(screen, "确定");

        assertTrue(units.isFinishing());
        // The result lands in the same dialog instance: the text holds the visible name, and the
        // tag holds the code that goes with it.
        TextView unit = form.findViewById(R.id.unit);
        assertEquals("上海站工会", unit.getText().toString());
        assertEquals("00002", unit.getTag());
    }
}
