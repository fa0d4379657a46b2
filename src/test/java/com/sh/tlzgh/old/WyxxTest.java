/*
 * Opens the old 我要学习 screen and waits for the online-class list. It then taps the quiz tab and
 * checks that the pager moved to page 1 and that its WebView loaded the quiz page for uid 1001.
 */
package com.sh.tlzgh.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import com.sh.tlzgh.R;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.activity.fourCore.WyxxActivity;
import com.sh.tlzgh.frame.Ui;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 我要学习: the online classes and the knowledge-quiz page of the member. */
@RunWith(RobolectricTestRunner.class)
public class WyxxTest {

    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    @Test
    public void aMemberSeesTheOnlineClassesAndOpensTheQuiz() throws Exception {
        TestSupport.server();
        Old.logIn();
        WyxxActivity wyxx = Robolectric.buildActivity(WyxxActivity.class).setup().get();
        ViewPager pages = wyxx.findViewById(R.id.vp_container_wyxx);
        TestSupport.waitFor(() -> Ui.withText(pages, "在线课堂：高铁服务礼仪") != null);
        Old.tap(wyxx, "知识闯关");
        assertEquals(1, pages.getCurrentItem());
        // Ui.ofType finds the WebView inside the pager; the URL is read from its shadow because
        // nothing is rendered.
        WebView quiz = Ui.ofType(pages, WebView.class);
        String url = shadowOf(quiz).getLastLoadedUrl();
        // Only the prefix is compared, so further query parameters may follow.
        assertTrue(url, url.startsWith("http://203.0.113.10:6789/KnowLedgeGame.aspx?uid=1001&sign=Union2024"));
    }
}
