/*
 * Tests the home tab for member 1001. The test waits until the list holds more than 12 rows,
 * scrolls to each section and book, then checks the activities dialog fragment and the version tip
 * dialog. Finally it pages the recommendations with the change button and expects page 2 to
 * replace page 1.
 */
package com.valviria.zdbooklibrary.ui.fragment.first;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.frame.Ui;
import com.valviria.zdbooklibrary.Library;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.ui.activity.MainActivity;
import com.valviria.zdbooklibrary.ui.fragment.first.child.LibraryActivityDialogFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unionserver.UnionServer;

/** The library's home tab: the station's books, the month's recommendations, hot books, the pop-ups. */
@RunWith(RobolectricTestRunner.class)
public class FirstTabFragmentTest {

    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    private UnionServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
    }

    @Test
    public void theHomeShowsItsListsAndPopUpsAndChangeShowsTheNextRecommendations() throws Exception {
        MainActivity library = Library.open(server, 1001);
        FirstTabFragment home = Library.fragment(library.getSupportFragmentManager(), FirstTabFragment.class);
        RecyclerView list = home.getView().findViewById(R.id.recyclerView);
        // Requiring more than 12 rows as well as a known book keeps the scroll loop from running
        // against a list that is still filling.
        TestSupport.waitFor(() -> Ui.shows(list, "铁路老站的故事") && list.getAdapter().getItemCount() > 12);

        // 3 station books, 3 recommended of the month (page 1 of 2), 3 hot books.
        for (String book : new String[] {"铁道线上的星光", "列车长手记", "职工劳动权益读本", "本月推荐", "热门阅读"}) {
            // A RecyclerView binds only rows near the visible area, so each text is scrolled into
            // view before anything looks for it.
            Ui.scrollTo(list, book);
        }
        // This book belongs to page 2 of the recommendations, so it must not show yet.
        assertFalse(Ui.shows(list, "高铁运行安全知识"));

        // The activities pop up, once a day; the version tip shows its text.
        assertNotNull(Library.fragment(library.getSupportFragmentManager(), LibraryActivityDialogFragment.class));
        // Ui.dialog waits for a dialog matching the test; here the version tip is recognised by
        // the opening of its text.
        Ui.dialog(dialog -> {
            TextView text = dialog.findViewById(R.id.versiontip_tv);
            return text != null && text.getText().toString().startsWith("职工书屋新版上线");
        });

        Ui.scrollTo(list, "换一换");
        Ui.tap(list, "换一换");
        // After the change the page-2 book appears and a page-1 book is gone, so the
        // recommendations were replaced rather than added to.
        TestSupport.waitFor(() -> Ui.shows(list, "高铁运行安全知识"));
        assertFalse(Ui.shows(list, "职工劳动权益读本"));
    }
}
