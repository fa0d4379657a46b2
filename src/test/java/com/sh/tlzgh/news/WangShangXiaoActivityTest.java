/*
 * Logs a member in against the test server, opens the online-school screen and waits for the
 * banner to load. It then checks that each of the three course tabs' fragments lists exactly its
 * expected titles. Last, it checks that tapping a course or the banner opens the viewer on that
 * item's page. The course fragments are gathered from the support fragment manager, and the
 * expected titles are matched to them by index in the order the manager returns them.
 */
package com.sh.tlzgh.news;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sh.tlzgh.R;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.frame.TestMember;
import com.sh.tlzgh.frame.Ui;
import com.sh.tlzgh.news.fragment.WangShangXiaoFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The online school (opened from the 乐学堂 column's menu): its banner and three course columns. */
@RunWith(RobolectricTestRunner.class)
public class WangShangXiaoActivityTest {

    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    @Test
    public void eachTabListsItsCoursesAndOpensThem() throws Exception {
        TestMember.logIn(TestSupport.server());
        WangShangXiaoActivity school = Robolectric.buildActivity(WangShangXiaoActivity.class).setup().get();
        View banner = school.findViewById(R.id.banner_container);
        // The banner fills in asynchronously, so the test polls until its title text shows before
        // it reads the tabs.
        TestSupport.waitFor(() -> Ui.withText(banner, "网上学校开课啦") != null);

        TabLayout tabs = school.findViewById(R.id.tabs);
        assertEquals("创新拓展", tabs.getTabAt(1).getText().toString());
        List<WangShangXiaoFragment> pages = new ArrayList<>();
        // The course pages are kept in fragment-manager order, and the loop below pairs courses[i]
        // with pages.get(i), so that order must match the tabs.
        for (Fragment f : school.getSupportFragmentManager().getFragments()) {
            if (f instanceof WangShangXiaoFragment) {
                pages.add((WangShangXiaoFragment) f);
            }
        }
        String[][] courses = {
                {"网上学校：铁路安全规章精讲（一）", "网上学校：铁路安全规章精讲（二）"},
                {"网上学校：调度业务基础"},
                {"网上学校：职场沟通十讲"}};
        for (int i = 0; i < courses.length; i++) {
            View page = pages.get(i).getView().findViewById(R.id.list);
            for (String course : courses[i]) {
                TestSupport.waitFor(() -> Ui.withText(page, course) != null);
            }
            // Each title is awaited first, and then the row count is compared, so the list holds
            // exactly those rows: for the first tab, both titles and an item count of 2.
            assertEquals(courses[i].length, ((RecyclerView) page).getAdapter().getItemCount());
        }
        Ui.tap(pages.get(1).getView(), "网上学校：调度业务基础");
        Ui.viewerOpened(school, "https://service.example:16791/app/h5/news/4301.html");
        Ui.tap(banner, "网上学校开课啦");
        Ui.viewerOpened(school, "https://service.example:16791/app/h5/news/4011.html");
    }
}
