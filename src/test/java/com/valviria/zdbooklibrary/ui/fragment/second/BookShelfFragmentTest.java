/*
 * Tests the shelf tab, whose list Library.shelf returns. The first test checks a folder with its
 * count and a loose book, opens and leaves the folder, then downloads a shelf book. The server
 * holds that file back on a latch until the cell shows the download running. The test then waits
 * for OkDownload's record to finish and opens the book in FBReader through its detail page. The
 * second test checks that an expired account gets a toast and no file; the third compares both
 * GetTimeStamp methods with seconds counted from a fixed local midnight.
 */
package com.valviria.zdbooklibrary.ui.fragment.second;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.frame.Ui;
import com.valviria.booklibrarymvp.model.BookShelfModel;
import com.valviria.zdbooklibrary.Library;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.ui.activity.MainActivity;
import com.valviria.zdbooklibrary.ui.fragment.first.child.BookDetailNewFragment;
import com.valviria.zdbooklibrary.ui.fragment.second.child.BooksShelfFolderFragment;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.android.fbreader.Reader;
import org.geometerplus.android.fbreader.valviria.util.Util;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import unionserver.UnionServer;

/** The member's shelf (書架 tab) from the stand-in, a folder, a shelf book downloaded and opened in the reader. */
@RunWith(RobolectricTestRunner.class)
public class BookShelfFragmentTest {

    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    @Test
    public void showsTheShelfAndItsFolderDownloadsABookAndOpensIt() throws Exception {
        // The server is fetched inside the test because this class has no setUp.
        UnionServer server = TestSupport.server();
        MainActivity library = Library.open(server, 1001);
        RecyclerView list = Library.shelf(library);
        TestSupport.waitFor(() -> Ui.withText(list, "铁路文学") != null);
        // The folder's cell shows its book count.
        assertNotNull(Ui.withText(list, "3"));
        assertNotNull(Ui.withText(list, "高铁运行安全知识"));

        Ui.tap(list, "铁路文学");
        Library.shown(library, BooksShelfFolderFragment.class, "铁路老站的故事");
        library.onBackPressed();
        // Waits until the folder fragment is gone, so the shelf list is showing again before its
        // cells are used.
        TestSupport.waitFor(() -> Library.fragment(library.getSupportFragmentManager(), BooksShelfFolderFragment.class) == null);

        // The stand-in holds the book's file back while the main looper runs, as a phone's does, until the cell shows
        // the download running; then the phone is busy as the download ends, so its reports queue up after the end.
        CountDownLatch release = new CountDownLatch(1);
        // Replaces the public route for the book file. The handler blocks on the latch, keeping
        // the download in progress, then serves the bytes from the stubs folder.
        server.onPublic("/books/101.zdb", (call, store) -> {
            release.await();
            return new UnionServer.Raw("application/epub+zip", Files.readAllBytes(Paths.get("stubs/server/data/books/101.zdb")));
        });
        View cell = Ui.rowOf(list, Ui.withText(list, "铁道线上的星光"));
        cell.findViewById(R.id.book_cover_iv).performClick();
        // The cell's play_iv going GONE is taken as the download running; only then is the file
        // released.
        TestSupport.waitFor(() -> cell.findViewById(R.id.play_iv).getVisibility() == View.GONE);
        release.countDown();
        // Polls DownloadManager's record under the key download101 until its status is FINISH; a
        // null record means not ended yet.
        BooleanSupplier ended = () -> {
            Progress download = DownloadManager.getInstance().get("download101");
            return download != null && download.status == Progress.FINISH;
        };
        // Thread.sleep, unlike Ui.idle, does not run the main looper, so progress reports queue up
        // behind the end. After 1500 tries of 20 ms, about 30 s, the loop falls through to the
        // file check instead of failing on its own.
        for (int i = 0; i < 1500 && !ended.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue(new File(OkDownload.getInstance().getFolder(), "101_1765843200.zdb").isFile());
        // The book's detail page is expected to be showing its start-reading button after the
        // download; that button is then tapped.
        Ui.tap(Library.shown(library, BookDetailNewFragment.class, "开始阅读"), "开始阅读");
        // Exactly one detail fragment must exist, so the queued progress reports did not open a
        // second one.
        assertEquals(1, library.getSupportFragmentManager().getFragments().stream().filter(BookDetailNewFragment.class::isInstance).count());
        Intent[] started = new Intent[1];
        TestSupport.waitFor(() -> (started[0] = shadowOf(library).getNextStartedActivity()) != null);
        // A second call finding nothing shows the tap started one activity only.
        assertNull(shadowOf(library).getNextStartedActivity());
        FBReader reader = Robolectric.buildActivity(FBReader.class, started[0]).setup().get();
        assertNotNull(Ui.withText(Reader.page(reader), "第一章 出发"));
    }

    /** The stand-in refuses the download of an expired library account: the app shows its message, nothing lands. */
    @Test
    public void anExpiredAccountGetsNoDownload() throws Exception {
        // Member 1002's library account is expired, so the server refuses its download.
        MainActivity library = Library.open(TestSupport.server(), 1002);
        RecyclerView list = Library.shelf(library);
        TestSupport.waitFor(() -> Ui.withText(list, "列车长手记") != null);

        Ui.rowOf(list, Ui.withText(list, "列车长手记")).findViewById(R.id.book_cover_iv).performClick();
        // The refusal reaches the user as a toast carrying the expiry message.
        TestSupport.waitFor(() -> "账号已过期".equals(ShadowToast.getTextOfLatestToast()));
        // No file may land for the refused book.
        assertEquals(false, new File(OkDownload.getInstance().getFolder(), "102_1765843200.zdb").exists());
    }

    /** A download's TimeStamp: the seconds since midnight of 2010-01-01 (local time), as the app's two makers of it count. */
    @Test
    public void theDownloadTimeStampCountsTheSecondsSince2010() {
        // Counts the expected seconds with java.time in the system zone. The 2 s tolerance covers
        // the time between reading the clock here and each method's own reading.
        long since = (System.currentTimeMillis()
                - LocalDateTime.of(2010, 1, 1, 0, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()) / 1000;
        assertTrue(Math.abs(Util.GetTimeStamp() - since) <= 2);
        // Both app methods that make the timestamp must agree with this count, so a change to one
        // alone is caught.
        assertTrue(Math.abs(new BookShelfModel(RuntimeEnvironment.getApplication()).GetTimeStamp() - since) <= 2);
    }
}
