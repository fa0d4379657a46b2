package com.valviria.zdbooklibrary.ui.fragment.second;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.frame.Ui;
import com.valviria.booklibrarymvp.model.db.DbBookUtil;
import com.valviria.zdbooklibrary.Library;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.ui.activity.MainActivity;
import com.valviria.zdbooklibrary.ui.fragment.first.child.BookDetailNewFragment;
import com.valviria.zdbooklibrary.ui.fragment.second.child.BooksShelfFolderFragment;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.android.fbreader.Reader;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.BooleanSupplier;

import unionserver.UnionServer;

/** Job 62: the member's shelf (書架 tab) from the stand-in, a folder, a shelf book downloaded and opened in the reader. */
@RunWith(RobolectricTestRunner.class)
public class BookShelfFragmentTest {

    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    @Test
    public void showsTheShelfAndItsFolderDownloadsABookAndOpensIt() throws Exception {
        UnionServer server = TestSupport.server();
        MainActivity library = Library.open(server, 1001);
        RecyclerView list = Library.shelf(library);
        TestSupport.waitFor(() -> Ui.withText(list, "铁路文学") != null);
        assertNotNull(Ui.withText(list, "3"));
        assertNotNull(Ui.withText(list, "高铁运行安全知识"));

        Ui.tap(list, "铁路文学");
        Library.shown(library, BooksShelfFolderFragment.class, "铁路老站的故事");
        library.onBackPressed();
        TestSupport.waitFor(() -> Library.fragment(library.getSupportFragmentManager(), BooksShelfFolderFragment.class) == null);

        View cover = Ui.rowOf(list, Ui.withText(list, "铁道线上的星光")).findViewById(R.id.book_cover_iv);
        cover.performClick();
        // The phone is busy while the book downloads: the shelf takes the download's progress after its end (the
        // download waits for the saved states until the shelf has kept the stand-in's first DownloadId and started it).
        synchronized (DownloadManager.getInstance()) {
            TestSupport.waitFor(() -> DbBookUtil.getInstance().queryBy(101).offlineDownloadId == 1);
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        BooleanSupplier ended = () -> {
            Progress download = DownloadManager.getInstance().get("download101");
            return download != null && download.status == Progress.FINISH;
        };
        for (int i = 0; i < 1500 && !ended.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        TestSupport.waitFor(ended);
        assertTrue(new File(OkDownload.getInstance().getFolder(), "101_1765843200.zdb").isFile());
        // The shelf opens the book's detail as its download ends, or the cell clears and its next tap does: the
        // shelf's and the cell's listeners of the download share one tag, so whichever registered last hears the end.
        View progress = ((View) cover.getParent()).findViewById(R.id.round_progressbar);
        TestSupport.waitFor(() -> Library.fragment(library.getSupportFragmentManager(), BookDetailNewFragment.class) != null
                || progress.getVisibility() == View.GONE);
        if (Library.fragment(library.getSupportFragmentManager(), BookDetailNewFragment.class) == null) {
            cover.performClick();
        }
        Ui.tap(Library.shown(library, BookDetailNewFragment.class, "开始阅读"), "开始阅读");
        assertEquals(1, library.getSupportFragmentManager().getFragments().stream().filter(BookDetailNewFragment.class::isInstance).count());
        Intent[] started = new Intent[1];
        TestSupport.waitFor(() -> (started[0] = shadowOf(library).getNextStartedActivity()) != null);
        assertNull(shadowOf(library).getNextStartedActivity());
        FBReader reader = Robolectric.buildActivity(FBReader.class, started[0]).setup().get();
        assertNotNull(Ui.withText(Reader.page(reader), "第一章 出发"));
    }

    /** The stand-in refuses the download of an expired library account: the app shows its message, nothing lands. */
    @Test
    public void anExpiredAccountGetsNoDownload() throws Exception {
        MainActivity library = Library.open(TestSupport.server(), 1002);
        RecyclerView list = Library.shelf(library);
        TestSupport.waitFor(() -> Ui.withText(list, "列车长手记") != null);

        Ui.rowOf(list, Ui.withText(list, "列车长手记")).findViewById(R.id.book_cover_iv).performClick();
        TestSupport.waitFor(() -> "账号已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(false, new File(OkDownload.getInstance().getFolder(), "102_1765843200.zdb").exists());
    }
}
