/*
 * Drives the old article screen under Robolectric against a local UnionServer, with the member
 * logged in through TestMember. The like and collect counts are toggled and read back from their
 * TextViews and from the server's store. The comment button's intent is then used to build
 * NewsCommentActivity, where comments are sent through the latest popup window. Each step waits on
 * view text or on the adapter rather than a fixed delay, because the screens only change after the
 * server answers.
 */
package com.sh.tlzgh.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sh.tlzgh.R;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.activity.index.NewsCommentActivity;
import com.sh.tlzgh.base.NewsActivity;
import com.sh.tlzgh.frame.TestMember;
import com.sh.tlzgh.frame.Ui;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import unionserver.UnionServer;

/** The old news page: like, collect and comment on an article (one that may not be shared), as a member of the new login. */
@RunWith(RobolectricTestRunner.class)
public class OldNewsTest {

    /**
     * JUnit applies one TestSupport.NewProcess around each test method of this class.
     */
    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    @Test
    public void aMemberOfTheNewLoginLikesCollectsAndCommentsOnAnArticle() throws Exception {
        // Started before the login and the screens, which all send their requests to it.
        UnionServer server = TestSupport.server();
        TestMember.logIn(server);
        // The extras name the article; code 1001 is the id that the collection row and the comment
        // screen's intent are later checked against.
        Intent intent = new Intent().putExtra("url", "https://service.example:16791/app/h5/news/1001.html")
                .putExtra("code", "1001").putExtra("title", "新视窗").putExtra("news_title", "路局工会召开第三次会员代表大会");
        ActivityController<NewsActivity> page = Robolectric.buildActivity(NewsActivity.class,
                intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), NewsActivity.class)).setup();
        NewsActivity news = page.get();
        TextView likes = news.findViewById(R.id.news_zan_count);
        TextView collections = news.findViewById(R.id.news_collect_count);
        // The like count starts at 0 for this article, and the taps below count up and down from
        // it.
        TestSupport.waitFor(() -> "0".contentEquals(likes.getText()));
        assertEquals(View.INVISIBLE, news.findViewById(R.id.head_share_img).getVisibility()); // the article may not be shared

        // The first tap on like raises the count from 0 to 1; collecting then goes from 0 to 1 in
        // the same way and writes a row to the store.
        Old.tap(news.findViewById(R.id.news_zan));
        TestSupport.waitFor(() -> "1".contentEquals(likes.getText()));
        Old.tap(news.findViewById(R.id.news_collect));
        TestSupport.waitFor(() -> "1".contentEquals(collections.getText()));
        // get(0) takes the first collection row; its uid and article id show it is the one just
        // made.
        JsonObject favourite = server.store().list("collections").get(0).getAsJsonObject();
        assertEquals(TestMember.UID, favourite.get("uid").getAsLong());
        assertEquals("1001", favourite.get("id").getAsString());
        // A second tap on like undoes it: the count falls back from 1 to 0 and the undo toast is
        // shown.
        Old.tap(news.findViewById(R.id.news_zan));
        TestSupport.waitFor(() -> "0".contentEquals(likes.getText()));
        assertEquals("取消点赞成功！", ShadowToast.getTextOfLatestToast());

        // The comment button starts NewsCommentActivity, whose intent carries the same article
        // code.
        Old.tap(news.findViewById(R.id.news_comment));
        Intent toComments = Ui.started(news, NewsCommentActivity.class);
        assertEquals("1001", toComments.getStringExtra("code"));
        NewsCommentActivity comments = Robolectric.buildActivity(NewsCommentActivity.class, toComments).setup().get();
        XRecyclerView list = comments.findViewById(R.id.index_comment_listview);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        // The empty string comes first: an empty reply only shows a toast and the popup is closed
        // with cancel. So only two real comments are sent.
        for (String text : new String[]{"", "第一条评论", "写得好"}) {
            Old.tap(comments.findViewById(R.id.comment_et));
            // Each tap on the input opens a new popup window, so the latest one is fetched on
            // every pass.
            android.view.View popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            ((TextView) popup.findViewById(R.id.et_comm)).setText(text);
            popup.findViewById(R.id.tv_send).performClick();
            if (text.isEmpty()) {
                assertEquals("回复内容不能为空!", ShadowToast.getTextOfLatestToast());
                popup.findViewById(R.id.tv_cancle).performClick();
            } else {
                TestSupport.waitFor(() -> {
                    Ui.idle(100); // the list reloads a second after the comment is saved
                    return Ui.shows(list, text);
                });
            }
        }
        // Two rows, not three, because the empty reply never reached the server.
        assertEquals(2, server.store().list("comments").size());
        assertTrue(Ui.shows(list, "第一条评论"));
        // Tearing the article screen down must clear NewsActivity's static instance.
        page.pause().stop().destroy();
        assertNull(NewsActivity.getInstance());
    }
}
