/*
 * Opens the me tab as member 501 and checks the reading record it fills from the seeded data: the
 * book count, percentage, reading time and profile label. It also checks that the unread-message
 * dot shows on this tab and that the shelf tab shows its own message tip for the same messages.
 * Sharing the record offers two choices, and the first reports in a toast that its app is not
 * installed.
 */
package com.valviria.zdbooklibrary.ui.fragment.third;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.frame.Ui;
import com.valviria.booklibrarymvp.ui.myview.BottomBar;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.ui.activity.MainActivity;
import com.valviria.zdbooklibrary.ui.fragment.second.BookShelfFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The library's me tab: the member's reading record, the unread-message dot, sharing the record. */
@RunWith(RobolectricTestRunner.class)
public class ThirdTabFragmentTest {

    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    @Test
    public void showsTheReadingRecordAndTheUnreadDotAndSharesTheRecord() throws Exception {
        MainActivity library = Me.open(TestSupport.server());
        View me = Me.screen(library, ThirdTabFragment.class).getView();
        TextView books = me.findViewById(R.id.read_count_tv);
        // Only the read count is waited for; the other fields are asserted without waiting once
        // the count shows.
        TestSupport.waitFor(() -> "3".contentEquals(books.getText()));
        assertEquals("100%", ((TextView) me.findViewById(R.id.exceed_percent_tv)).getText().toString());
        assertEquals("2.7小时", ((TextView) me.findViewById(R.id.read_time_tv)).getText().toString());
        assertEquals("阿伟的主页", ((TextView) me.findViewById(R.id.name_tv)).getText().toString());
        // The unread dot must be VISIBLE for the seeded member, who has unread messages.
        assertEquals(View.VISIBLE, me.findViewById(R.id.message_remind_vv).getVisibility());

        // The shelf asks HasNewMessage for the same unread messages.
        Ui.tap(Ui.ofType(library.getWindow().getDecorView(), BottomBar.class), "书架");
        View shelf = Me.screen(library, BookShelfFragment.class).getView();
        // Switching to the shelf tab must make its message tip container VISIBLE as well.
        TestSupport.waitFor(() -> shelf.findViewById(R.id.message_tip_container).getVisibility() == View.VISIBLE);

        // The tab is switched back so that the me screen's share row is the one clicked.
        Ui.tap(Ui.ofType(library.getWindow().getDecorView(), BottomBar.class), "我的");
        me.findViewById(R.id.share_ll).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        // The share dialog is an AlertDialog whose list holds exactly two items.
        assertEquals(2, ((AlertDialog) share).getListView().getCount());
        ((AlertDialog) share).getListView().performItemClick(null, 0, 0);
        // Clicking position 0 leads to a toast saying the app is not installed, read synchronously
        // right after the click.
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
    }
}
