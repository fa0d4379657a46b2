/*
 * Tests search opened from the home toolbar's action. On open, SearchBookFragment shows hot words;
 * as text is typed, name suggestions appear in name_recyclerView. The IME search action shows
 * results with a count line, and an empty search shows the history panel and reports zero results.
 */
package com.valviria.zdbooklibrary.ui.fragment.first;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.frame.Ui;
import com.valviria.zdbooklibrary.Library;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.ui.activity.MainActivity;
import com.valviria.zdbooklibrary.ui.fragment.first.child.SearchBookFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unionserver.UnionServer;

/** Searching books from the library home: hot words, name suggestions, results, an empty search. */
@RunWith(RobolectricTestRunner.class)
public class SearchBookFragmentTest {

    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    private UnionServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
    }

    @Test
    public void hotWordsThenSuggestionsAsTypedThenResultsAndAnEmptySearchFindsNothing() throws Exception {
        MainActivity library = Library.open(server, 1001);
        FirstTabFragment home = Library.fragment(library.getSupportFragmentManager(), FirstTabFragment.class);
        Toolbar toolbar = home.getView().findViewById(R.id.toolbar);
        // performIdentifierAction runs the menu item's action as a tap would, without finding the
        // item's view.
        toolbar.getMenu().performIdentifierAction(R.id.action_search, 0);
        SearchBookFragment[] search = new SearchBookFragment[1];
        // The one-element array carries the fragment out of the lambda; its view must exist before
        // the screen is searched.
        TestSupport.waitFor(() -> (search[0] = Library.fragment(library.getSupportFragmentManager(), SearchBookFragment.class)) != null
                && search[0].getView() != null);
        View screen = search[0].getView();
        // Hot words come from the server, so the test waits for one before asserting another.
        TestSupport.waitFor(() -> Ui.withText(screen, "劳动权益") != null);
        assertNotNull(Ui.withText(screen, "铁路"));

        EditText key = screen.findViewById(R.id.search_ed);
        // setText fires the text watchers, so suggestions appear without any keyboard input.
        key.setText("列车");
        RecyclerView names = screen.findViewById(R.id.name_recyclerView);
        TestSupport.waitFor(() -> Ui.shows(names, "列车长手记"));
        // Exactly one book name matches the typed text.
        assertEquals(1, names.getAdapter().getItemCount());

        key.setText("铁路");
        // onEditorAction with IME_ACTION_SEARCH drives the same listener the keyboard's search key
        // would.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TextView count = screen.findViewById(R.id.search_result_tv);
        // The count line is polled until it reports two results, and only then are both books
        // checked in the results list.
        TestSupport.waitFor(() -> "共2个搜索结果".contentEquals(count.getText()));
        RecyclerView results = screen.findViewById(R.id.recyclerView);
        assertTrue(Ui.shows(results, "铁路老站的故事"));
        assertTrue(Ui.shows(results, "高铁运行安全知识"));

        key.setText("");
        // Checked with no wait, so clearing the text must show the history panel synchronously.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.search_history_ll).getVisibility());
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Searching with empty text still runs and must report zero results.
        TestSupport.waitFor(() -> "共0个搜索结果".contentEquals(count.getText()));
    }
}
