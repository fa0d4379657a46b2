/*
 * Opens each section channel against the test server. The first, XscActivity, is checked fully:
 * its banner data gets cached, its first tab lists two articles, tapping one starts the news
 * screen, and its second tab loads its own list. The other nine channels are only checked for
 * making a list request, and two of them also for a known title. Last, the 文艺苑 fragment is hosted
 * in a plain FragmentActivity to check that its sub-list opens and loads.
 */
package com.sh.tlzgh.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.jude.rollviewpager.RollPagerView;
import com.sh.tlzgh.R;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.activity.tenCore.CkgActivity;
import com.sh.tlzgh.activity.tenCore.HlsActivity;
import com.sh.tlzgh.activity.tenCore.HlsWyyChildListActivity;
import com.sh.tlzgh.activity.tenCore.JgyActivity;
import com.sh.tlzgh.activity.tenCore.JjcActivity;
import com.sh.tlzgh.activity.tenCore.JycActivity;
import com.sh.tlzgh.activity.tenCore.LxqActivity;
import com.sh.tlzgh.activity.tenCore.MjyActivity;
import com.sh.tlzgh.activity.tenCore.QawActivity;
import com.sh.tlzgh.activity.tenCore.QypActivity;
import com.sh.tlzgh.activity.tenCore.XscActivity;
import com.sh.tlzgh.base.NewsActivity;
import com.sh.tlzgh.fragment.tenCore.HlsWyyFragment;
import com.sh.tlzgh.frame.TestMember;
import com.sh.tlzgh.frame.Ui;
import com.sh.tlzgh.utils.CommonUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unionserver.UnionServer;

/** The ten section channels: each one's banner and list tabs, and the 文艺苑 sub-lists. */
@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {

    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    /**
     * Returns the list in the pager's first child, which after the pager has moved need not be the
     * page on screen.
     */
    private static RecyclerView list(Activity screen) {
        return Ui.ofType(((ViewPager) screen.findViewById(R.id.viewPager)).getChildAt(0), RecyclerView.class);
    }

    @Test
    public void eachChannelShowsItsBannerAndItsTabsNewsAndOpensAnArticle() throws Exception {
        UnionServer server = TestSupport.server();
        TestMember.logIn(server);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XscActivity.class).putExtra("position", 1);
        XscActivity xsc = Robolectric.buildActivity(XscActivity.class, intent).setup().get();
        RollPagerView banner = xsc.findViewById(R.id.loop_view_pager);
        // The banner is ready once its data is cached under key "01", and the first entry's title
        // is then read from that cache.
        TestSupport.waitFor(() -> CommonUtils.getAcache().getAsJSONArray("01") != null);
        assertEquals(android.view.View.VISIBLE, banner.getVisibility());
        assertEquals("新视窗头条：春运动员大会", CommonUtils.getAcache().getAsJSONArray("01").getJSONObject(0).getString("title"));
        RecyclerView first = list(xsc);
        // Waits until the adapter exists and holds exactly 2 articles.
        TestSupport.waitFor(() -> first.getAdapter() != null && first.getAdapter().getItemCount() == 2);
        assertTrue(Ui.shows(first, "沪宁线路职工迎战寒潮"));
        assertTrue(Ui.shows(first, "新视窗：站区文化墙落成"));
        Ui.tap(first, "新视窗：站区文化墙落成");
        // The tapped article reaches the news screen by its code, 20102.
        assertEquals("20102", Ui.started(xsc, NewsActivity.class).getStringExtra("code"));
        ((ViewPager) xsc.findViewById(R.id.viewPager)).setCurrentItem(1);
        Ui.idle(10);
        TestSupport.waitFor(() -> Ui.withText(xsc.findViewById(R.id.viewPager), "新视窗：职工食堂改造完工") != null);

        Object[][] channels = {
                {QawActivity.class, "群安网：冬季行车安全提示"}, {JycActivity.class, "减压舱：冬季睡眠小知识"},
                {QypActivity.class, null}, {CkgActivity.class, null}, {MjyActivity.class, null}, {HlsActivity.class, null},
                {JjcActivity.class, null}, {JgyActivity.class, null}, {LxqActivity.class, null},
        };
        for (Object[] channel : channels) {
            // Counts the list requests before the channel opens, so the wait below succeeds only
            // on a new request from this screen.
            long asked = Ui.asked(server, "POST /api/info/querylist");
            @SuppressWarnings("unchecked")
            FragmentActivity screen = Robolectric.buildActivity((Class<? extends FragmentActivity>) channel[0]).setup().get();
            TestSupport.waitFor(() -> Ui.asked(server, "POST /api/info/querylist") > asked);
            // Entries with null check only that a request was made, not what the list shows.
            if (channel[1] != null) {
                TestSupport.waitFor(() -> list(screen).getAdapter() != null && Ui.shows(list(screen), (String) channel[1]));
            }
        }

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get(); // no screen hosts the 文艺苑 sub-lists
        // commitNow attaches the fragment at once, so its views exist before Old.tap looks for
        // 文章佳作.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HlsWyyFragment()).commitNow();
        Old.tap(host, "文章佳作");
        HlsWyyChildListActivity child = Robolectric.buildActivity(HlsWyyChildListActivity.class,
                Ui.started(host, HlsWyyChildListActivity.class)).setup().get();
        TestSupport.waitFor(() -> Ui.withText(child.getWindow().getDecorView(), "文艺苑：职工诗歌朗诵会") != null);
    }
}
