/*
 * Drives the reader's top bar under Robolectric: bookmarking, the error report form, the exit
 * question about the shelf, sharing and the offline download. Each test gets a server from
 * TestSupport.server(), opens a book as member 501 (through Reader.open or the library's own
 * screens), and brings the bar up by tapping the page. Results are checked in two places: on
 * screen (views found by text, toasts, dialogs, drawables) and in the rows the server stores. The
 * app's requests finish asynchronously, so each stored result is polled with TestSupport.waitFor
 * rather than read at once.
 */
package org.geometerplus.android.fbreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.frame.Ui;
import com.valviria.booklibrarymvp.model.db.DbBookUtil;
import com.valviria.zdbooklibrary.Library;
import com.valviria.zdbooklibrary.ui.activity.MainActivity;
import com.valviria.zdbooklibrary.ui.fragment.first.FirstTabFragment;
import com.valviria.zdbooklibrary.ui.fragment.first.child.BookDetailNewFragment;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import unionserver.UnionServer;

/** The reader's top bar. */
@RunWith(RobolectricTestRunner.class)
public class MyNavigationPopupTest {
    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    @Test
    public void bookmarksThePageAndHidesTheThoughtMarkers() throws Exception {
        UnionServer server = TestSupport.server();
        FBReader reader = Reader.open(server, 101, null);
        View page = Reader.page(reader);
        assertNotNull(Ui.withText(page, "第一章 出发"));
        // The thought marker must be seen first; otherwise the check at the end that it is gone
        // would pass even if it had never been drawn.
        TestSupport.waitFor(() -> Ui.withText(Reader.page(reader), "想法 1") != null);

        // A tap just below the middle of the page opens the top bar; the next test asserts that
        // this same tap makes MyNavigationPopup the active popup.
        Reader.tap(reader, 0.5f, 0.55f);
        View root = reader.getWindow().getDecorView();
        Ui.tap(root, "设置");
        Ui.tap(root, "添加书签");
        // Reader.rows keeps only rows whose ServerId is 501, so exactly one bookmark of this
        // member must reach the server.
        TestSupport.waitFor(() -> Reader.rows(server, "reader_bookmarks").size() == 1);
        JsonObject mark = Reader.rows(server, "reader_bookmarks").get(0);
        assertEquals(101, mark.get("BookId").getAsInt());
        assertEquals(0, mark.get("ParagraphIndex").getAsInt());
        assertTrue(mark.get("Content").getAsString().startsWith("第一章 出发"));
        // The next tap is held back until the local bookmark at paragraph 0 of book 101 carries
        // the id the server gave it, so the second tap acts on a bookmark already known to both
        // sides.
        TestSupport.waitFor(() -> DbBookUtil.getInstance().queryBookmarkByParagraphIndex(101, 0).get(0).serverBookmarkId != 0);

        // The same button toggles: a second tap on a marked page removes the bookmark, and the
        // member's list on the server empties.
        Ui.tap(root, "添加书签");
        TestSupport.waitFor(() -> Reader.rows(server, "reader_bookmarks").isEmpty());

        // Hiding the thoughts takes effect at once, so no wait is needed before checking the page.
        Ui.tap(root, "显示看法");
        assertNull(Ui.withText(Reader.page(reader), "想法 1"));
    }

    @Test
    public void reportsAnErrorOfThePageOnlyWithItsKindChosen() throws Exception {
        UnionServer server = TestSupport.server();
        FBReader reader = Reader.open(server, 101, null);
        Reader.tap(reader, 0.5f, 0.55f);
        assertTrue(FBReaderApp.Instance().getActivePopup() instanceof MyNavigationPopup);
        // The more menu is a popup window held by MyNavigationPopup, so its 纠错 item is looked up
        // in that window's content view, reached through getPopupById.
        reader.findViewById(org.geometerplus.zlibrary.ui.android.R.id.more_menu).performClick();
        Ui.tap(((MyNavigationPopup) FBReaderApp.Instance().getPopupById(MyNavigationPopup.ID)).popupWindow.getContentView(), "纠错");
        // Of the open dialogs, Ui.dialog picks the one whose decor view shows 提交, which is the
        // error form.
        View form = Ui.dialog(d -> Ui.withText(d.getWindow().getDecorView(), "提交") != null).getWindow().getDecorView();
        // Submitting with no error kind checked is refused with a toast.
        Ui.tap(form, "提交");
        assertEquals("请选择错误类型", ShadowToast.getTextOfLatestToast());

        ((CheckBox) Ui.withText(form, "错别字")).setChecked(true);
        // With 错别字 checked, the report is stored as text fields: BookId "101", a Title starting
        // with the chapter title, and BugType "1" for this kind.
        Ui.tap(form, "提交");
        TestSupport.waitFor(() -> Reader.rows(server, "reader_bug_reports").size() == 1);
        JsonObject report = Reader.rows(server, "reader_bug_reports").get(0);
        assertEquals("101", report.get("BookId").getAsString());
        assertTrue(report.get("Title").getAsString().startsWith("第一章 出发"));
        assertEquals("1", report.get("BugType").getAsString());
    }

    @Test
    public void exitAsksToPutABookReadFromItsDetailOnTheShelf() throws Exception {
        UnionServer server = TestSupport.server();
        // Unlike Reader.open, this test opens the book itself through the library, so that the
        // reader is started from the book's detail screen.
        MainActivity library = Library.open(server, 1001);
        RecyclerView home = Library.fragment(library.getSupportFragmentManager(), FirstTabFragment.class).getView()
                .findViewById(com.valviria.zdbooklibrary.R.id.recyclerView);
        TestSupport.waitFor(() -> Ui.shows(home, "周明"));
        // The row is found by the author's name, and the tap lands on the book's title inside that
        // row.
        Ui.tap(Ui.rowOf(home, Ui.withText(home, "周明")), "列车长手记");
        // A one-element array lets the polling lambda hand out the detail view it finds.
        View[] detail = new View[1];
        TestSupport.waitFor(() -> {
            BookDetailNewFragment f = Library.fragment(library.getSupportFragmentManager(), BookDetailNewFragment.class);
            detail[0] = f == null ? null : f.getView();
            return detail[0] != null && Ui.withText(detail[0], "作者：周明") != null;
        });
        Ui.tap(detail[0], "开始阅读");
        Intent[] started = new Intent[1];
        // The assignment inside the condition keeps the intent the first time one has been
        // started.
        TestSupport.waitFor(() -> (started[0] = shadowOf(library).getNextStartedActivity()) != null);
        FBReader reader = Robolectric.buildActivity(FBReader.class, started[0]).setup().get();
        assertNotNull(Ui.withText(Reader.page(reader), "第一章 值乘"));

        Reader.tap(reader, 0.5f, 0.55f);
        // Leaving through the bar's back button asks whether to put the book on the shelf before
        // the reader finishes.
        reader.findViewById(org.geometerplus.zlibrary.ui.android.R.id.back_iv).performClick();
        View question = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(Ui.withText(question, "喜欢这本书就加入书架吧"));
        Ui.tap(question, "加入书架");
        TestSupport.waitFor(reader::isFinishing);
        // Only the shelf of member 501 is checked. Its Books array is compared as JSON text, so
        // both the ids and their order must match.
        for (JsonElement shelf : server.store().list("library_shelves")) {
            if (shelf.getAsJsonObject().get("ServerId").getAsInt() == Reader.SERVER_ID) {
                assertEquals("[101,103,102]", shelf.getAsJsonObject().get("Books").toString());
            }
        }
    }

    @Test
    public void sharesTheBookFromTheTopBar() throws Exception {
        FBReader reader = Reader.open(TestSupport.server(), 101, null);
        Reader.tap(reader, 0.5f, 0.55f);
        Ui.tap(reader.getWindow().getDecorView(), "分享");
        // the day's reading target may show its dialog after it
        android.support.v7.app.AlertDialog share = (android.support.v7.app.AlertDialog) Ui.dialog(d -> d instanceof android.support.v7.app.AlertDialog);
        // The share dialog lists two targets; choosing the second one, with WeChat absent from the
        // test device, ends in that toast.
        assertEquals(2, share.getListView().getCount());
        share.getListView().performItemClick(null, 1, 1);
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadsTheBookForOfflineReading() throws Exception {
        FBReader reader = Reader.open(TestSupport.server(), 101, null);
        Reader.tap(reader, 0.5f, 0.55f);
        ImageView download = reader.findViewById(org.geometerplus.zlibrary.ui.android.R.id.download_iv);
        // The icon is identified by the resource it was created from; before any download it is
        // download01.
        assertEquals(org.geometerplus.zlibrary.ui.android.R.drawable.download01, shadowOf(download.getDrawable()).getCreatedFromResId());
        download.performClick();
        // OkGo's DownloadManager keys the task as "download" plus the book id, so book 101's task
        // is "download101". Its status must reach FINISH.
        TestSupport.waitFor(() -> {
            Progress saved = DownloadManager.getInstance().get("download101");
            return saved != null && saved.status == Progress.FINISH;
        });
        // Two taps hide the bar and bring it back; the icon is then checked as the reopened bar
        // shows it.
        Reader.tap(reader, 0.5f, 0.55f);
        Reader.tap(reader, 0.5f, 0.55f);
        assertEquals(org.geometerplus.zlibrary.ui.android.R.drawable.download01_gray, shadowOf(download.getDrawable()).getCreatedFromResId());
    }
}
