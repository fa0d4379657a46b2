/*
 * Tests the library's activities, starting from the home tab's activity entry. The test opens
 * LibraryActivityListFragment, then one activity's detail and its award list. It then goes back
 * twice and opens the read-aloud activity, whose detail lists books and has its own winners
 * button. showing polls the fragment manager until the fragment of a class shows a given text, so
 * each step waits for server data rather than a fixed time.
 */
package com.valviria.zdbooklibrary.ui.fragment.first;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.frame.Ui;
import com.valviria.zdbooklibrary.Library;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.ui.activity.MainActivity;
import com.valviria.zdbooklibrary.ui.fragment.first.child.AwardListFragment;
import com.valviria.zdbooklibrary.ui.fragment.first.child.LibraryActivityDetailFragment;
import com.valviria.zdbooklibrary.ui.fragment.first.child.LibraryActivityListFragment;
import com.valviria.zdbooklibrary.ui.fragment.first.child.LibraryVoiceActivityDetailFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unionserver.UnionServer;

/** The library's activities: the list, an activity's detail, the read-aloud activity's books, the winners. */
@RunWith(RobolectricTestRunner.class)
public class LibraryActivityTest {

    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    private UnionServer server;
    /**
     * Assigned at the start of the test; showing reads its fragment manager.
     */
    private MainActivity library;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
    }

    /** The view of the fragment of that class once it shows the text. */
    private View showing(Class<? extends Fragment> type, String text) throws InterruptedException {
        // The one-element array carries the view out of the lambda, so the returned view is the
        // one the condition matched.
        View[] view = new View[1];
        TestSupport.waitFor(() -> {
            // A missing fragment, or one with no view yet, counts as not showing, so the poll goes
            // on instead of throwing.
            Fragment f = Library.fragment(library.getSupportFragmentManager(), type);
            view[0] = f == null ? null : f.getView();
            return view[0] != null && Ui.withText(view[0], text) != null;
        });
        return view[0];
    }

    @Test
    public void anActivityShowsItsDetailAndWinnersAndTheReadAloudActivityItsBooks() throws Exception {
        library = Library.open(server, 1001);
        RecyclerView home = Library.fragment(library.getSupportFragmentManager(), FirstTabFragment.class).getView().findViewById(R.id.recyclerView);
        TestSupport.waitFor(() -> Ui.shows(home, "书香铁路·读书月"));
        Ui.tap(home, "书香铁路·读书月");

        View list = showing(LibraryActivityListFragment.class, "我为工友读本书");
        // Every row has a detail button, so it is tapped inside the row holding this activity's
        // title.
        Ui.tap(Ui.rowOf(list.findViewById(R.id.recyclerView), Ui.withText(list, "书香铁路·读书月")), "查看详情");
        // The detail counts as loaded only once its award text shows.
        View detail = showing(LibraryActivityDetailFragment.class, "优秀书评奖：图书卡一张");
        assertNotNull(Ui.withText(detail, "读完活动书目中的一本并写下书评，即可参加评选。"));
        Ui.tap(detail, "获奖名单");
        // The winners list counts as loaded once its reader card number shows.
        View winners = showing(AwardListFragment.class, "读者卡号ZG0002");
        assertNotNull(Ui.withText(winners, "阿伟"));

        // Two backs pop the winners and the detail; the idle lets the pops finish before the
        // earlier list view is used again.
        library.onBackPressed();
        library.onBackPressed();
        Ui.idle(1000);
        Ui.tap(Ui.rowOf(list.findViewById(R.id.recyclerView), Ui.withText(list, "我为工友读本书")), "查看详情");
        View readAloud = showing(LibraryVoiceActivityDetailFragment.class, "列车长手记");
        RecyclerView books = readAloud.findViewById(R.id.recyclerView);
        // The winners button sits after the read-aloud books, so the list is scrolled past the
        // last book to bind it.
        Ui.scrollTo(books, "职工劳动权益读本");
        Ui.scrollTo(books, "获奖名单");
        Ui.tap(books, "获奖名单");
        View readAloudWinners = showing(AwardListFragment.class, "读者卡号ZG0001");
        // This winners list shows its own card number and not the name checked here.
        assertNull(Ui.withText(readAloudWinners, "王芳"));
    }
}
