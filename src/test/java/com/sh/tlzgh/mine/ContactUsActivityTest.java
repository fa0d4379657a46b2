/*
 * Logs in, opens the main screen's mine tab, and waits for the member refresh to put the unit
 * phone into the app's login info. It then follows the contact-us row, checks the unit name and
 * phone shown, and checks that tapping the phone starts a dial intent for it.
 */
package com.sh.tlzgh.mine;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sh.tlzgh.App;
import com.sh.tlzgh.R;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.frame.MainActivity;
import com.sh.tlzgh.frame.Ui;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Contact us from the mine tab: the member's own unit and its phone, which a tap dials. */
@RunWith(RobolectricTestRunner.class)
public class ContactUsActivityTest {

    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    @Test
    public void showsTheMembersUnitAndDialsItsPhone() throws Exception {
        // The server handle is not kept; this test reads only the app's state and the screen.
        TestSupport.server();
        Mine.logIn("13800000001", "Union2024");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View mine = Mine.mineTab(main);
        // the mine tab's member refresh brings the unit phone decrypted
        TestSupport.waitFor(() -> "02151230001".equals(App.getInstance().getLoginInfo().link_phone));
        Ui.tap(mine, "联系我们");
        ContactUsActivity contact = Mine.follow(main, ContactUsActivity.class);

        assertEquals("上海客运段", ((TextView) contact.findViewById(R.id.contact_unit_name)).getText().toString());
        assertEquals("02151230001", ((TextView) contact.findViewById(R.id.contact_unit_phone)).getText().toString());
        // ACTION_DIAL opens the dialer with the number filled in and needs no call permission; the
        // number travels as a tel: URI in the intent data.
        Mine.click(contact, R.id.contact_unit_phone);
        // The intent is read without waiting, because the click starts it within the call.
        Intent dial = Shadows.shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02151230001", dial.getDataString());
    }
}
