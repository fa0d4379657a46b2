package com.valviria.zdbooklibrary.ui.fragment.first;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.frame.Ui;
import com.valviria.zdbooklibrary.Library;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.ui.activity.MainActivity;
import com.valviria.zdbooklibrary.ui.fragment.first.child.RankFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unionserver.UnionServer;

/** Rankings: the click rank of books and the reader rank, each over the last month, year or all time. */
@RunWith(RobolectricTestRunner.class)
public class RankFragmentTest {

    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    private UnionServer server;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
    }

    /** Whether the list shows the first text in a row above the second's. */
    private boolean above(String first, String second) {
        Ui.scrollTo(list, first);
        int a = list.getChildAdapterPosition(Ui.rowOf(list, Ui.withText(list, first)));
        Ui.scrollTo(list, second);
        return a < list.getChildAdapterPosition(Ui.rowOf(list, Ui.withText(list, second)));
    }

    @Test
    public void bookAndReaderRanksFollowTheReadingOfTheChosenPeriod() throws Exception {
        MainActivity library = Library.open(server, 1001);
        RecyclerView home = Library.fragment(library.getSupportFragmentManager(), FirstTabFragment.class).getView().findViewById(R.id.recyclerView);
        TestSupport.waitFor(() -> Ui.withText(home, "排行") != null);
        Ui.tap(home, "排行");
        RankFragment[] rank = new RankFragment[1];
        TestSupport.waitFor(() -> (rank[0] = Library.fragment(library.getSupportFragmentManager(), RankFragment.class)) != null
                && rank[0].getView() != null);
        list = rank[0].getView().findViewById(R.id.recyclerView);

        // Books read in the last month; one read 900 days ago only counts in the total.
        TestSupport.waitFor(() -> Ui.shows(list, "铁路老站的故事"));
        assertTrue(Ui.shows(list, "铁道线上的星光"));
        assertFalse(Ui.shows(list, "职工劳动权益读本"));
        Ui.scrollTo(list, "总榜");
        Ui.tap(list, "总榜");
        TestSupport.waitFor(() -> Ui.shows(list, "职工劳动权益读本"));

        // Readers by reading time: 阿伟 read more this month, 王芳 more this year. A first load that
        // fails (the library session gone at the stand-in for that call) is retried as the reader rank.
        JsonObject member = Library.libraryMember(server, 501);
        JsonElement session = member.remove("Token");
        Ui.scrollTo(list, "智读读者榜");
        Ui.tap(list, "智读读者榜");
        View retry = rank[0].getView().findViewById(R.id.retry);
        TestSupport.waitFor(retry::isShown);
        member.add("Token", session);
        retry.performClick();
        TestSupport.waitFor(() -> Ui.shows(list, "王芳") && !Ui.shows(list, "铁道线上的星光"));
        assertTrue(above("阿伟", "王芳"));
        Ui.scrollTo(list, "最近一年");
        Ui.tap(list, "最近一年");
        TestSupport.waitFor(() -> Ui.shows(list, "阿伟") && Ui.shows(list, "王芳") && above("王芳", "阿伟"));
    }
}
