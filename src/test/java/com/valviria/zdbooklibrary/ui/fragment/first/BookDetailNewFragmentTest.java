package com.valviria.zdbooklibrary.ui.fragment.first;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.frame.Ui;
import com.google.gson.JsonArray;
import com.valviria.zdbooklibrary.Library;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.ui.activity.MainActivity;
import com.valviria.zdbooklibrary.ui.fragment.first.child.BookDetailNewFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unionserver.UnionServer;

/** A book's detail page opened from the home's hot books: its intro, comments, and adding it to the shelf. */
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
        MainActivity library = Library.open(server, 1001);
        RecyclerView home = Library.fragment(library.getSupportFragmentManager(), FirstTabFragment.class).getView().findViewById(R.id.recyclerView);
        TestSupport.waitFor(() -> Ui.shows(home, "周明"));
        Ui.tap(Ui.rowOf(home, Ui.withText(home, "周明")), "列车长手记");

        RecyclerView[] list = new RecyclerView[1];
        TestSupport.waitFor(() -> {
            BookDetailNewFragment detail = Library.fragment(library.getSupportFragmentManager(), BookDetailNewFragment.class);
            list[0] = detail == null || detail.getView() == null ? null : detail.getView().findViewById(R.id.recyclerView);
            return list[0] != null && Ui.withText(list[0], "作者：周明") != null;
        });
        View header = Ui.rowOf(list[0], Ui.withText(list[0], "作者：周明"));
        assertTrue(Ui.shows(list[0], "\t\t列车长写下的值乘与春运：每一节车厢，每一位回家的人。"));

        Ui.tap(header, "书评");
        TestSupport.waitFor(() -> Ui.shows(list[0], "春运那一章让人想家。"));

        Ui.tap(header, "书架");
        TestSupport.waitFor(() -> Ui.withText(header, "已在书架") != null);
        JsonArray shelf = null;
        for (com.google.gson.JsonElement s : server.store().list("library_shelves")) {
            if (s.getAsJsonObject().get("ServerId").getAsInt() == 501) {
                shelf = s.getAsJsonObject().getAsJsonArray("Books");
            }
        }
        assertEquals("[101,103,102]", shelf.toString());
    }
}
