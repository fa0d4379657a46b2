/*
 * Tests browsing by category from the home tab for member 1001. The test taps the category entry,
 * then a sub-category, and expects ClassifyBookListFragment to list only that sub-category's
 * books. After going back, it taps a whole category and expects books from all of its
 * sub-categories. The shown helper polls the fragment manager until a fragment of the class exists
 * and has a view, because fragments appear asynchronously after taps.
 */
package com.valviria.zdbooklibrary.ui.fragment.first;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.frame.Ui;
import com.valviria.zdbooklibrary.Library;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.ui.activity.MainActivity;
import com.valviria.zdbooklibrary.ui.fragment.first.child.BookClassifyFragment;
import com.valviria.zdbooklibrary.ui.fragment.first.child.ClassifyBookListFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unionserver.UnionServer;

/** Browsing by category: the category tree, then the books of a sub-category or of a whole category. */
@RunWith(RobolectricTestRunner.class)
public class BookClassifyFragmentTest {

    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    private UnionServer server;
    /**
     * Assigned by the test before shown is called; shown reads its fragment manager.
     */
    private MainActivity library;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
    }

    /**
     * The one-element array carries the found fragment out of the lambda, which can only capture
     * effectively final locals. The cast is unchecked and relies on Library.fragment returning an
     * instance of type.
     */
    private <T extends android.support.v4.app.Fragment> View shown(Class<T> type) throws InterruptedException {
        Object[] found = new Object[1];
        // Assigning inside the condition keeps the last lookup, so the returned view belongs to
        // the fragment the condition accepted.
        TestSupport.waitFor(() -> (found[0] = Library.fragment(library.getSupportFragmentManager(), type)) != null
                && ((T) found[0]).getView() != null);
        return ((T) found[0]).getView();
    }

    @Test
    public void aSubCategoryListsItsBooksAndACategoryListsAllOfItsSubCategories() throws Exception {
        library = Library.open(server, 1001);
        RecyclerView home = shown(FirstTabFragment.class).findViewById(R.id.recyclerView);
        // Waits for the loaded entry before tapping, because a tap on text that is not shown yet
        // finds no view.
        TestSupport.waitFor(() -> Ui.withText(home, "分类") != null);
        Ui.tap(home, "分类");

        View types = shown(BookClassifyFragment.class);
        TestSupport.waitFor(() -> Ui.withText(types, "安全生产") != null);
        Ui.tap(types, "安全生产");
        RecyclerView books = shown(ClassifyBookListFragment.class).findViewById(R.id.recyclerView);
        // A sub-category's list must hold its own book and leave out a book from another category.
        TestSupport.waitFor(() -> Ui.shows(books, "高铁运行安全知识"));
        assertFalse(Ui.shows(books, "列车长手记"));

        // Back pops the book list, and the idle lets the pop finish so the category tree's view is
        // showing before the next tap.
        library.onBackPressed();
        Ui.idle(1000);
        Ui.tap(types, "文学");
        // The lookup is repeated inside the wait because the earlier list fragment was popped and
        // a new instance serves the whole category.
        TestSupport.waitFor(() -> {
            ClassifyBookListFragment list = Library.fragment(library.getSupportFragmentManager(), ClassifyBookListFragment.class);
            return list != null && list.getView() != null && Ui.shows(list.getView().findViewById(R.id.recyclerView), "铁路老站的故事");
        });
        RecyclerView all = Library.fragment(library.getSupportFragmentManager(), ClassifyBookListFragment.class).getView().findViewById(R.id.recyclerView);
        assertTrue(Ui.shows(all, "铁道线上的星光"));
        assertTrue(Ui.shows(all, "列车长手记"));
        // The whole category's list holds books from its sub-categories but not the book seen
        // under the first sub-category.
        assertFalse(Ui.shows(all, "高铁运行安全知识"));
    }
}
