/*
 * Exercises the article viewer against the test server: the page and title, the like and collect
 * buttons, the operation log, the share panel, the long-press picture overlay with its back
 * handling, and the error view for a failed or empty address. openArticle starts the viewer
 * through its static open helper, builds it from the intent that helper started, and waits for the
 * like text, so each test begins once the server's state is shown. The like, collection and log
 * rows are read back from the server's store, and the first test opens the same article twice, so
 * its second opening sees what the first one left.
 */
package com.sh.tlzgh.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sh.tlzgh.R;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.frame.TestMember;
import com.sh.tlzgh.frame.Ui;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

import unionserver.UnionServer;

/** The article viewer: the page, its like / collect state kept by the server, the log, and sharing. */
@RunWith(RobolectricTestRunner.class)
public class TBSNewsWebViewerActivityTest {

    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    /**
     * The server's rows and the share request must carry exactly this address and this title.
     */
    private static final String URL = "https://service.example:16791/app/h5/news/1001.html";
    private static final String TITLE = "路局工会召开第三次会员代表大会";

    /**
     * It is set in setUp, and the tests read its store to check what the viewer sent.
     */
    private UnionServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        TestMember.logIn(server);
    }

    /** Opens the article as the news lists do, and waits for its like / collect state. */
    private TBSNewsWebViewerActivity openArticle(String likes) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The static helper only starts an activity, so the test builds the viewer from the intent
        // it left, with "1001" as the article id that the rows carry.
        TBSNewsWebViewerActivity.open(app, TITLE, URL, "1001", "");
        Intent intent = shadowOf(app).getNextStartedActivity();
        TBSNewsWebViewerActivity viewer = Robolectric.buildActivity(TBSNewsWebViewerActivity.class, intent).setup().get();
        // likes is the expected button text: "点赞 0" for a fresh article and "点赞 1" after the first
        // opening has liked it.
        TestSupport.waitFor(() -> likes.contentEquals(viewer.mBtnRaise.getText()));
        return viewer;
    }

    @Test
    public void aLikeAndACollectionAreKeptAndShowAgainWhenTheArticleOpensAgain() throws Exception {
        TBSNewsWebViewerActivity viewer = openArticle("点赞 0");
        assertEquals(URL, shadowOf(viewer.webView).getLastLoadedUrl());
        assertEquals(TITLE, ((TextView) viewer.findViewById(R.id.title)).getText().toString());
        assertEquals("收藏 0", viewer.mBtnFavorite.getText().toString());

        viewer.mBtnRaise.performClick();
        // A like raises the shown count from 0 to 1 and confirms it with a toast.
        TestSupport.waitFor(() -> "点赞 1".contentEquals(viewer.mBtnRaise.getText()));
        assertEquals("点赞成功！", ShadowToast.getTextOfLatestToast());
        Ui.idle(10);
        viewer.mBtnFavorite.performClick();
        TestSupport.waitFor(() -> "收藏 1".contentEquals(viewer.mBtnFavorite.getText()));
        // The collection row records the member's uid, the article id and the title.
        JsonObject row = server.store().list("collections").get(0).getAsJsonObject();
        assertEquals(TestMember.UID, row.get("uid").getAsLong());
        assertEquals("1001", row.get("id").getAsString());
        assertEquals(TITLE, row.get("title").getAsString());
        assertEquals(1, server.store().list("likes").size());
        viewer.finish();

        TBSNewsWebViewerActivity again = openArticle("点赞 1");
        // On the second opening, the server's state marks both buttons as selected.
        assertTrue(again.mBtnRaise.isSelected());
        assertTrue(again.mBtnFavorite.isSelected());
        again.mBtnFavorite.performClick();
        TestSupport.waitFor(() -> "收藏 0".contentEquals(again.mBtnFavorite.getText()));
        assertEquals("取消收藏成功！", ShadowToast.getTextOfLatestToast());
        // Collecting again cancels it, and the server's row is removed.
        assertEquals(0, server.store().list("collections").size());
        // The test waits until the log endpoint has been called twice across the two openings
        // before it reads the stored log.
        TestSupport.waitFor(() -> Ui.asked(server, "POST /app/api2/AccountApi/OperationLog_App") == 2);
        JsonObject log = server.store().list("operation_logs").get(0).getAsJsonObject();
        assertEquals("1001", log.get("information_id").getAsString());
        assertEquals(TITLE, log.get("window").getAsString());
    }

    @Test
    public void sharingHandsTheArticleToWeChat() throws Exception {
        TBSNewsWebViewerActivity viewer = openArticle("点赞 0");
        viewer.mBtnShare.performClick();
        // Share opens a popup window, and the WeChat-circle entry in it is tapped.
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        panel.findViewById(R.id.share_wxcircle).performClick();
        List<ShareAction.Request> shares = ShareAction.getSharedRequests();
        // The last recorded request is the one this tap made.
        ShareAction.Request share = shares.get(shares.size() - 1);
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, share.platform);
        assertEquals(URL, share.targetUrl);
        assertEquals(TITLE, share.title);
    }

    @Test
    public void aLongPressedPictureShowsOverThePageAndBackClosesItThenGoesBackInThePage() throws Exception {
        TBSNewsWebViewerActivity viewer = openArticle("点赞 0");
        // The hit test reports an image, so the long press below is handled as a picture.
        shadowOf(viewer.webView).setHitTestResult(ShadowWebView.createHitTestResult(
                WebView.HitTestResult.IMAGE_TYPE, "https://service.example:16791/app/upload/news/qr.png"));
        shadowOf(viewer.webView).getOnLongClickListener().onLongClick(viewer.webView);
        // The picture overlay covers the page.
        assertEquals(View.VISIBLE, viewer.showCodeView.getVisibility());
        viewer.findViewById(R.id.close_show_view).performClick();
        assertEquals(View.GONE, viewer.showCodeView.getVisibility());

        shadowOf(viewer.webView).getOnLongClickListener().onLongClick(viewer.webView);
        shadowOf(viewer.webView).setCanGoBack(true);
        // Even though the page can go back, the first back only closes the overlay and the viewer
        // stays open.
        viewer.onBackPressed();
        assertEquals(View.GONE, viewer.showCodeView.getVisibility());
        assertFalse(viewer.isFinishing());
        shadowOf(viewer.webView).setCanGoBack(false);
        viewer.onBackPressed();
        // Once the page has no history left, back finishes the viewer.
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void aPageThatFailsShowsTheErrorAndATapLoadsItAgain() throws Exception {
        TBSNewsWebViewerActivity viewer = openArticle("点赞 0");
        WebViewClient client = shadowOf(viewer.webView).getWebViewClient();
        client.onReceivedError(viewer.webView, WebViewClient.ERROR_HOST_LOOKUP, "no host", URL);
        // The error is reported first and the page finishes after it, in that order, and the error
        // view shows once the page has finished.
        client.onPageFinished(viewer.webView, URL);
        assertEquals(View.VISIBLE, viewer.errorView.getVisibility());
        Ui.idle(10);
        viewer.errorView.performClick();
        assertEquals(View.GONE, viewer.errorView.getVisibility());
        // Tapping the error view hides it and loads the same address again.
        assertEquals(URL, shadowOf(viewer.webView).getLastLoadedUrl());
    }

    @Test
    public void aPageThatIsNoArticleHasNoBarAndAnEmptyAddressShowsTheError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // onlyOpenUrl opens a page that is not an article, here with an empty address.
        TBSNewsWebViewerActivity.onlyOpenUrl(app, "空链接", "");
        TBSNewsWebViewerActivity viewer = Robolectric.buildActivity(TBSNewsWebViewerActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // This kind of page has no like and collect bar, and the empty address shows the error
        // view and a toast.
        assertEquals(View.GONE, viewer.mBtnGroup.getVisibility());
        assertEquals(View.VISIBLE, viewer.errorView.getVisibility());
        assertEquals("抱歉，当前链接为空，加载失败", ShadowToast.getTextOfLatestToast());
    }
}
