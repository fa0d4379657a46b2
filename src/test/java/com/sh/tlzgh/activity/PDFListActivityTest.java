/*
 * Drives the magazine screen against the test union server. Each test opens it from the home tile,
 * checks the two year tabs and waits for the first year's issues. One test downloads an issue,
 * opens it in the PDF viewer, jumps to a page through the contents, and confirms that a second
 * opening does not download the file again. The other tests check that a ten-issue year stops
 * growing when the list reaches its end, and that a file the server lacks gives an error toast and
 * no viewer.
 */
package com.sh.tlzgh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.sh.tlzgh.R;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.frame.MainActivity;
import com.sh.tlzgh.frame.TestMember;
import com.sh.tlzgh.frame.Ui;
import com.sh.tlzgh.frame.fragment.AppNewHomeFragment;
import com.sylalio.pdfui.PDFActivity;
import com.sylalio.pdfui.tree.TreeNodeData;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import unionserver.UnionServer;

/** The union magazine: a tab a year, an issue downloaded from the server and read in the PDF viewer. */
@RunWith(RobolectricTestRunner.class)
public class PDFListActivityTest {

    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    private UnionServer server;

    @Before
    public void setUp() throws Exception {
        // The server is started first, because that sets the address property that the login and
        // every screen read.
        server = TestSupport.server();
        TestMember.logIn(server);
    }

    /** The magazine from its home tile, its year tabs, and the issues of the first year. */
    private PDFListActivity openFromHome() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = Ui.fragment(main, AppNewHomeFragment.class).getView();
        // The home feed arrives over the network on the main looper, so the magazine tile exists
        // only once the feed is in.
        TestSupport.waitFor(() -> Ui.withText(home, "工会天地") != null);
        Ui.tap(home, "工会天地");
        // Robolectric records activity starts rather than running them, so the magazine screen is
        // built by hand from the intent that the main screen sent.
        Intent intent = Ui.started(main, PDFListActivity.class);
        PDFListActivity magazine = Robolectric.buildActivity(PDFListActivity.class, intent).setup().get();
        TabLayout tabs = magazine.findViewById(R.id.tabs);
        // The year tabs come from the server's data, newest year first.
        TestSupport.waitFor(() -> tabs.getTabCount() == 2);
        assertEquals("2026", tabs.getTabAt(0).getText().toString());
        assertEquals("2025", tabs.getTabAt(1).getText().toString());
        // The issues of the selected year are listed inside the vp_news pager.
        TestSupport.waitFor(() -> Ui.withText(magazine.findViewById(R.id.vp_news), "2026年第11期") != null);
        return magazine;
    }

    @Test
    public void anIssueIsDownloadedAndReadWithItsContents() throws Exception {
        PDFListActivity magazine = openFromHome();
        Ui.tap(magazine.findViewById(R.id.vp_news), "2026年第11期");
        // The viewer is started only after the download ends, so waiting for the start also waits
        // for the file.
        TestSupport.waitFor(() -> shadowOf(magazine).peekNextStartedActivity() != null);
        Intent viewer = Ui.started(magazine, PDFActivity.class);
        // The intent's data is the path of the downloaded local file, and the file must not be
        // empty.
        assertTrue(new File(viewer.getData().getPath()).length() > 0);
        @SuppressWarnings("unchecked")
        List<TreeNodeData> contents = (List<TreeNodeData>) viewer.getSerializableExtra("mulu");
        assertEquals(4, contents.size());
        // Opening an issue also makes the server record exactly one read.
        assertEquals(1, server.store().list("magazine_reads").size());

        PDFActivity reader = Robolectric.buildActivity(PDFActivity.class, viewer).setup().get();
        assertEquals(4, ((RecyclerView) reader.findViewById(R.id.pdf_pages)).getAdapter().getItemCount());
        TextView page = reader.findViewById(R.id.pdf_page_indicator);
        assertEquals("1 / 4", page.getText().toString());
        // Opens the contents dialog; its third entry is labelled with its target page, 3.
        reader.findViewById(R.id.pdf_contents_btn).performClick();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("健康角  (3)", items.getAdapter().getItem(2));
        items.performItemClick(null, 2, 2);
        // Lets the jump to the page run on the looper before the indicator is read, where it moves
        // from "1 / 4" to "3 / 4".
        Ui.idle(100);
        assertEquals("3 / 4", page.getText().toString());

        // read again: the downloaded file opens without a second download
        Ui.tap(magazine.findViewById(R.id.vp_news), "2026年第11期");
        TestSupport.waitFor(() -> shadowOf(magazine).peekNextStartedActivity() != null);
        Ui.started(magazine, PDFActivity.class);
        // Both openings together asked the server for the PDF only once, so the second opening
        // used the file already on disk.
        assertEquals(1, Ui.asked(server, "GET /files/magazine-2026-11.pdf"));

        // the other year's tab lists its own issue
        ((TabLayout) magazine.findViewById(R.id.tabs)).getTabAt(1).select();
        TestSupport.waitFor(() -> Ui.withText(magazine.findViewById(R.id.vp_news), "2025年第6期") != null);
    }

    @Test
    public void aYearOfTenIssuesIsListedOnceWhenTheListReachesItsEnd() throws Exception {
        // Nine copies of the seed's 2026 issue, each with its own id and number, bring that year
        // to ten issues.
        JsonObject first = server.store().list("magazines").get(0).getAsJsonObject();
        for (int i = 1; i <= 9; i++) {
            JsonObject issue = first.deepCopy();
            issue.addProperty("id", "z2026" + i);
            issue.addProperty("no", "2026年第" + i + "期");
            server.store().list("magazines").add(issue);
        }
        PDFListActivity magazine = openFromHome();
        View row = Ui.withText(magazine.findViewById(R.id.vp_news), "2026年第11期");
        // Climbs from the issue's text view to the row that sits directly in the issue list.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        RecyclerView issues = (RecyclerView) row.getParent();
        Ui.idle(100); // once the rows are laid out, the list adds its load-more row at position 10
        // Counts the list requests made so far, so that the wait below sees only the one made by
        // scrolling to the end.
        long asked = Ui.asked(server, "GET /app/api2/GonghuitiandiApi/GetMagazineList");
        // Position 10 is the load-more row, and showing it makes the list ask the server for the
        // next page.
        issues.scrollToPosition(10);
        TestSupport.waitFor(() -> Ui.asked(server, "GET /app/api2/GonghuitiandiApi/GetMagazineList") > asked);
        // Gives the next page's reply time to arrive and be handled before the size is checked.
        Ui.idle(500);
        // Still ten after the next page arrives, so nothing was added and no issue is listed
        // twice.
        assertEquals(10, ((BaseQuickAdapter<?, ?>) issues.getAdapter()).getData().size());
    }

    @Test
    public void aFileTheServerLacksGivesTheDownloadError() throws Exception {
        // Points the first issue at a file name that the server does not have.
        server.store().list("magazines").get(0).getAsJsonObject().addProperty("file", "magazine-gone.pdf");
        PDFListActivity magazine = openFromHome();
        Ui.tap(magazine.findViewById(R.id.vp_news), "2026年第11期");
        // The error reaches the person only as the toast's text, so the wait looks inside the
        // toast's view.
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null
                && Ui.withText(ShadowToast.getLatestToast().getView(), "PDF文件地址预览异常，请联系管理员。") != null);
        // Nothing was started, so no viewer opens on a failed download.
        assertNull(shadowOf(magazine).getNextStartedActivity());
    }
}
