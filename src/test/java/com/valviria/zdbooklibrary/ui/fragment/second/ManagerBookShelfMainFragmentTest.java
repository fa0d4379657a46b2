/*
 * Drives the shelf's manage mode against the server from TestSupport, with the library opened for
 * uid 1001 and 管理 tapped through manage. Books are selected by their covers and acted on with the
 * download, folder and delete icons of the main manage fragment, and 完成 writes the shelf back.
 * Each test checks both sides: the server's library_shelves row for member 501, read through
 * shelfAt, and the shelf list that manage returned, which must show the result afterwards.
 */
package com.valviria.zdbooklibrary.ui.fragment.second;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.frame.Ui;
import com.valviria.zdbooklibrary.Library;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.ui.activity.MainActivity;
import com.valviria.zdbooklibrary.ui.fragment.second.child.ManagerBookShelfFolderFragment;
import com.valviria.zdbooklibrary.ui.fragment.second.child.ManagerBookShelfMainFragment;
import com.valviria.zdbooklibrary.ui.fragment.second.child.ManagerBooksFragment;
import com.valviria.zdbooklibrary.ui.fragment.second.child.ManagerBooksGroupFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import unionserver.UnionServer;

/** Managing the shelf (管理): a book downloaded and moved into a folder, one deleted, 完成 syncs the shelf to the stand-in and the shelf shows it. */
@RunWith(RobolectricTestRunner.class)
public class ManagerBookShelfMainFragmentTest {

    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    @Test
    public void movesABookIntoAFolderDeletesAnotherAndSyncs() throws Exception {
        UnionServer server = TestSupport.server();
        MainActivity library = Library.open(server, 1001);
        // The returned list is the shelf itself, kept so that the last wait can check what the
        // shelf shows once manage mode has closed.
        RecyclerView shelf = manage(library);

        // Library.shown is given the list fragment and a title that must appear there, so the
        // book's row exists before its cover is looked up.
        RecyclerView books = Library.shown(library, ManagerBooksFragment.class, "铁道线上的星光");
        // The main manage fragment holds the selection count and the action icons, so its view is
        // looked up once and reused for every tap below.
        View main = Library.fragment(library.getSupportFragmentManager(), ManagerBookShelfMainFragment.class).getView();
        // Clicking the cover selects the book; the wait below is for the count text to read one
        // selected.
        cover(books, "铁道线上的星光").performClick();
        TestSupport.waitFor(() -> Ui.withText(main, "已选1本") != null);
        // The download icon acts on the current selection, which is only book 101 at this point.
        main.findViewById(R.id.download_iv).performClick();
        // Polls the OkGo download database for task download101 until its status is FINISH; a task
        // that exists but is still running does not pass.
        TestSupport.waitFor(() -> {
            Progress download = DownloadManager.getInstance().get("download101");
            return download != null && download.status == Progress.FINISH;
        });
        // The finished file must exist as a regular file in OkDownload's folder, under a name that
        // starts with the book id 101.
        assertTrue(new File(OkDownload.getInstance().getFolder(), "101_1765843200.zdb").isFile());

        // With book 101 still selected, the folder icon opens the group picker, and tapping the
        // existing folder moves the book into it.
        main.findViewById(R.id.folder_iv).performClick();
        Ui.tap(Library.shown(library, ManagerBooksGroupFragment.class, "铁路文学"), "铁路文学");
        // The moved book must leave the top-level list while the other book stays, which shows
        // that only the selection was moved.
        TestSupport.waitFor(() -> Ui.withText(books, "铁道线上的星光") == null && Ui.withText(books, "高铁运行安全知识") != null);

        // The remaining loose book is selected alone, so the delete prompt must name a count of 1.
        cover(books, "高铁运行安全知识").performClick();
        main.findViewById(R.id.delete_iv).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(Ui.withText(dialog, "确定从书架中删除这1本书吗？"));
        Ui.tap(dialog, "确定");
        TestSupport.waitFor(() -> Ui.withText(books, "高铁运行安全知识") == null);

        Ui.tap(main, "完成");
        // The whole JSON string is compared, so key order and spacing matter: no loose books, and
        // folder 1 holds 105 alongside the moved 101, with the deleted book in neither.
        TestSupport.waitFor(() -> "{\"ServerId\":501,\"Books\":[],\"Folders\":[{\"FolderId\":1,\"FolderName\":\"铁路文学\",\"Books\":[101,105]}]}"
                .equals(shelfAt(server).toString()));
        // Afterwards the shelf must show a text of 2 and must no longer show the deleted book.
        TestSupport.waitFor(() -> Ui.withText(shelf, "2") != null && Ui.withText(shelf, "高铁运行安全知识") == null);
    }

    @Test
    public void renamesAFolderAndSyncs() throws Exception {
        UnionServer server = TestSupport.server();
        MainActivity library = Library.open(server, 1001);
        RecyclerView shelf = manage(library);

        // Tapping the folder's name in the books list opens the folder's own manage fragment.
        Ui.tap(Library.shown(library, ManagerBooksFragment.class, "铁路文学"), "铁路文学");
        // The one-element array lets the lambda below store the fragment it finds, because a
        // lambda cannot assign a local variable.
        ManagerBookShelfFolderFragment[] folder = new ManagerBookShelfFolderFragment[1];
        // Waits for both the fragment and its view, since findViewById on the next line needs the
        // view.
        TestSupport.waitFor(() -> (folder[0] = Library.fragment(library.getSupportFragmentManager(), ManagerBookShelfFolderFragment.class)) != null
                && folder[0].getView() != null);
        EditText name = folder[0].getView().findViewById(R.id.name_et);
        // The field is overwritten only after it holds the current folder name, so the edit is not
        // made before the field is filled.
        TestSupport.waitFor(() -> "铁路文学".equals(name.getText().toString()));
        name.setText("乘务读物");

        View main = Library.fragment(library.getSupportFragmentManager(), ManagerBookShelfMainFragment.class).getView();
        Ui.tap(main, "完成");
        // Only the new name is checked, as a substring of the stored shelf JSON; the folder's
        // books are left out of the check.
        TestSupport.waitFor(() -> shelfAt(server).toString().contains("\"FolderName\":\"乘务读物\""));
        TestSupport.waitFor(() -> Ui.withText(shelf, "乘务读物") != null);
    }

    /** The 书架 tab's 管理 tapped: the shelf's list. */
    private static RecyclerView manage(MainActivity library) throws InterruptedException {
        // Opens nothing new: it takes the shelf list of the library as it stands.
        RecyclerView shelf = Library.shelf(library);
        // Waits until 管理 shows, so the tap lands on the shelf once it is filled.
        TestSupport.waitFor(() -> Ui.withText(shelf, "管理") != null);
        Ui.tap(shelf, "管理");
        return shelf;
    }

    private static View cover(RecyclerView list, String book) {
        // The row is found by the view carrying the title, and the cover inside that row is what
        // selects the book.
        return Ui.rowOf(list, Ui.withText(list, book)).findViewById(R.id.book_cover_iv);
    }

    private static JsonObject shelfAt(UnionServer server) {
        // Iterates the store's list while holding the store's monitor, so the read does not
        // interleave with code that synchronizes on the same store.
        synchronized (server.store()) {
            for (JsonElement s : server.store().list("library_shelves")) {
                if (s.getAsJsonObject().get("ServerId").getAsInt() == 501) {
                    // Returns a deep copy, so the JSON the caller compares cannot change after the
                    // lock is released.
                    return s.getAsJsonObject().deepCopy();
                }
            }
        }
        // Returns null when no row has ServerId 501.
        return null;
    }
}
