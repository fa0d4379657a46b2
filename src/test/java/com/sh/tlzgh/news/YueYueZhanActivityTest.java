/*
 * Seeds the server with this member's reading of one book and opens the e-book bar. It checks each
 * book tile's progress text, progress bar and points. It then checks that tapping a book or the
 * read link starts the library with the member's uid and token. A second test stops the server
 * before the screen opens and waits for the failure toast.
 */
package com.sh.tlzgh.news;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sh.tlzgh.R;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.data.model.response.LoginResponse;
import com.sh.tlzgh.frame.TestMember;
import com.sh.tlzgh.frame.Ui;
import com.valviria.zdbooklibrary.ui.activity.EnterActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unionserver.UnionServer;

/** The e-book bar (opened from the 乐学堂 column's menu): this month's books with the member's progress, into the library. */
@RunWith(RobolectricTestRunner.class)
public class YueYueZhanActivityTest {

    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    /** The grid's tile of the book with that title. */
    private static View tile(View screen, String title) {
        // Climbs from the view showing the title through its parents until it reaches one with a
        // tag, which is taken as the tile; the title must be on screen.
        View tile = Ui.withText(screen, title);
        while (tile.getTag() == null) {
            tile = (View) tile.getParent();
        }
        return tile;
    }

    @Test
    public void theBooksShowTheMembersProgressAndOpenTheLibraryAsTheMember() throws Exception {
        UnionServer server = TestSupport.server();
        LoginResponse.LoginInfo member = TestMember.logIn(server);
        JsonObject reading = new JsonObject();
        reading.addProperty("uid", TestMember.UID);
        reading.addProperty("id", "m02");
        reading.addProperty("readed_day", 5);
        // Adds 5 read days for book m02 under this member's uid, and the first tile's figures
        // below come from this record.
        server.store().list("month_reading").add(reading);

        YueYueZhanActivity bar = Robolectric.buildActivity(YueYueZhanActivity.class).setup().get();
        View screen = bar.getWindow().getDecorView();
        TestSupport.waitFor(() -> Ui.withText(screen, "工匠精神") != null);
        View book = tile(screen, "工匠精神");
        assertEquals("已完成5/20天", ((TextView) book.findViewById(R.id.status)).getText().toString());
        // 5 of 20 days is 25 percent on the progress bar.
        assertEquals(25, ((ProgressBar) book.findViewById(R.id.progress)).getProgress());
        assertEquals("80", ((TextView) book.findViewById(R.id.jifen)).getText().toString());
        // another member's reading of the first book is not this member's
        assertEquals("已完成0/10天", ((TextView) tile(screen, "铁道纪行").findViewById(R.id.status)).getText().toString());

        Ui.tap(screen, "工匠精神");
        Intent library = Ui.started(bar, EnterActivity.class);
        // The library intent carries the logged-in member's uid and token, as returned by the
        // login.
        assertEquals(member.uid, library.getLongExtra("ProvideUserId", 0));
        assertEquals(member.tonken, library.getStringExtra("SiteToken"));
        bar.findViewById(R.id.jump_to_read_tv).performClick();
        // The read link starts the library again, this time with SiteId 1.
        assertEquals(1, Ui.started(bar, EnterActivity.class).getIntExtra("SiteId", 0));
    }

    @Test
    public void aFailedLoadSaysSo() throws Exception {
        UnionServer server = TestSupport.server();
        TestMember.logIn(server);
        // With the server stopped the load fails, and the screen reports it with a toast.
        server.stop();
        Robolectric.buildActivity(YueYueZhanActivity.class).setup();
        TestSupport.waitFor(() -> "抱歉，加载失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
