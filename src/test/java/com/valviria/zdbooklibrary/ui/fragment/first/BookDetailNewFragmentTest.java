/*
 * Tests a book's detail page opened from the home tab's hot books, reached through
 * detailOfTheHotBook as book 102. The first test checks the intro, loads comments, adds the book
 * to the shelf, and confirms through the server store that 102 was appended to member 501's shelf.
 * The second downloads the book into OkDownload's folder, opens FBReader with the intent the
 * detail page started, and checks the download record in the library_downloads list. shelf() reads
 * the server store directly instead of the app's own view of the shelf.
 */
package com.valviria.zdbooklibrary.ui.fragment.first;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.frame.Ui;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lzy.okserver.OkDownload;
import com.valviria.zdbooklibrary.Library;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.ui.activity.MainActivity;
import com.valviria.zdbooklibrary.ui.fragment.first.child.BookDetailNewFragment;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.android.fbreader.Reader;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import unionserver.UnionServer;

/** A book's detail page opened from the home's hot books: its intro, comments, adding it to the shelf, its download and reading. */
@RunWith(RobolectricTestRunner.class)
public class BookDetailNewFragmentTest {

    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    private UnionServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
    }

    @Test
    public void theDetailShowsTheBookAndItsCommentsAndAddsItToTheShelf() throws Exception {
        // header is the row holding the author text; buttons are tapped inside it so the same
        // words elsewhere in the list are not hit.
        RecyclerView list = detailOfTheHotBook(Library.open(server, 1001));
        View header = Ui.rowOf(list, Ui.withText(list, "作者：周明"));
        // The leading tabs are part of the expected text, so the intro must keep its indentation.
        assertTrue(Ui.shows(list, "\t\t列车长写下的值乘与春运：每一节车厢，每一位回家的人。"));

        Ui.tap(header, "书评");
        TestSupport.waitFor(() -> Ui.shows(list, "春运那一章让人想家。"));

        Ui.tap(header, "书架");
        // Waits for the button text to change before reading the store. The expected order shows
        // 102 appended after the shelf's existing 101 and 103.
        TestSupport.waitFor(() -> Ui.withText(header, "已在书架") != null);
        assertEquals("[101,103,102]", shelf().toString());
    }

    /** The detail page's download and 开始阅读, which opens the book in the reader: the file lands in the app's files, the reader shows chapter one. */
    @Test
    public void downloadsTheBookAndOpensItInTheReader() throws Exception {
        MainActivity library = Library.open(server, 1001);
        RecyclerView list = detailOfTheHotBook(library);
        View header = Ui.rowOf(list, Ui.withText(list, "作者：周明"));

        Ui.tap(header, "下载");
        TestSupport.waitFor(() -> Ui.withText(header, "已下载") != null);
        // The file is checked only after the header reports the download done.
        assertTrue(new File(OkDownload.getInstance().getFolder(), "102_1765843200.zdb").isFile());
        // Downloading puts the book on the shelf just as the add button does in the other test.
        assertEquals("[101,103,102]", shelf().toString());

        Ui.tap(header, "开始阅读");
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the intent is kept from the
        // call that found it.
        TestSupport.waitFor(() -> (started[0] = shadowOf(library).getNextStartedActivity()) != null);
        // Building FBReader from that intent shows it carries enough to open the downloaded file
        // at its first chapter.
        FBReader reader = Robolectric.buildActivity(FBReader.class, started[0]).setup().get();
        assertNotNull(Ui.withText(Reader.page(reader), "第一章 值乘"));
        // The record at index 1 of the downloads list is expected to be this download of book 102.
        JsonObject download = server.store().list("library_downloads").get(1).getAsJsonObject();
        assertEquals(102, download.get("BookId").getAsInt());
        // DeviceId is awaited rather than asserted at once, because that field may be filled in
        // after the record appears.
        TestSupport.waitFor(() -> download.has("DeviceId"));
    }

    /** The home's hot book 列车长手记 (102, not on member 501's shelf) tapped: its detail list, once shown. */
    private static RecyclerView detailOfTheHotBook(MainActivity library) throws InterruptedException {
        // Assumes the home fragment's view already exists, then waits until the hot row with the
        // author's name has loaded.
        RecyclerView home = Library.fragment(library.getSupportFragmentManager(), FirstTabFragment.class).getView().findViewById(R.id.recyclerView);
        TestSupport.waitFor(() -> Ui.shows(home, "周明"));
        // Tapping the title inside that author's row selects this book, not another row with
        // similar text.
        Ui.tap(Ui.rowOf(home, Ui.withText(home, "周明")), "列车长手记");
        // Library.shown waits for the detail fragment to show the author text and returns its
        // list.
        return Library.shown(library, BookDetailNewFragment.class, "作者：周明");
    }

    /** The books on member 501's shelf at the stand-in (outside folders). */
    private JsonArray shelf() {
        // Returns the first record whose ServerId is 501, or null when there is none, so callers
        // calling toString would throw.
        for (com.google.gson.JsonElement s : server.store().list("library_shelves")) {
            if (s.getAsJsonObject().get("ServerId").getAsInt() == 501) {
                return s.getAsJsonObject().getAsJsonArray("Books");
            }
        }
        return null;
    }
}
