/*
 * Drives the works hub from start to finish. It opens the hub at type 0 and checks the public list
 * on the second pager page. It then goes from the my-works entry to the member's own works and on
 * to the create form, where it triggers each validation toast before attaching a picture and
 * submitting. After the upload it reads the stored record straight from the test server, checks
 * its type and cover count, pulls the list to refresh and opens the new work. Each screen is built
 * from the intent the previous one started, so the steps must run in this order.
 */
package com.sh.tlzgh.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sh.tlzgh.R;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.frame.TestMember;
import com.sh.tlzgh.frame.Ui;
import com.sh.tlzgh.news.fragment.WoDeZuoPinFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unionserver.UnionServer;

/** Works: my works by type, the two public lists, and uploading a work with a picture. */
@RunWith(RobolectricTestRunner.class)
public class WoYaoZhanShiActivityTest {

    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    @Test
    public void anUploadedWorkIsListedUnderMyWorks() throws Exception {
        UnionServer server = TestSupport.server();
        TestMember.logIn(server);
        // Set up before any screen opens, ahead of the picture pick later in the test.
        Pick.allowPictures();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WoYaoZhanShiActivity.class).putExtra("extra_p_type", 0);
        WoYaoZhanShiActivity hub = Robolectric.buildActivity(WoYaoZhanShiActivity.class, open).setup().get();
        ViewPager pager = hub.findViewById(R.id.vp);
        // Page 1 is selected and the looper run so that its list is attached before it is looked
        // up.
        pager.setCurrentItem(1);
        Ui.idle(100);
        RecyclerView talents = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.list);
        TestSupport.waitFor(() -> Ui.shows(talents, "二胡独奏《赛马》"));
        assertTrue(Ui.shows(talents, "快板《安全生产》"));

        Ui.fragment(hub, WoDeZuoPinFragment.class).getView().findViewById(R.id.wdwx).performClick();
        ZhanShiListActivity mine = Robolectric.buildActivity(ZhanShiListActivity.class,
                Ui.started(hub, ZhanShiListActivity.class)).setup().get();
        RecyclerView list = mine.findViewById(R.id.list);
        TestSupport.waitFor(() -> Ui.withText(list, "散文：站台上的灯") != null);
        click(mine.findViewById(R.id.submit_btn));

        ZhanShiCreateActivity create = Robolectric.buildActivity(ZhanShiCreateActivity.class,
                Ui.started(mine, ZhanShiCreateActivity.class)).setup().get();
        // The create form opened from this list is titled 我的文学, and the work it stores later has
        // type 1.
        assertEquals("我的文学", ((TextView) create.findViewById(R.id.title)).getText().toString());
        // With nothing filled in, submitting gives the title toast. With title and content filled
        // in but no media, it asks for a picture or video, so the checks fire in that order.
        click(create.findViewById(R.id.submit_btn));
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.zhanshi_title)).setText("诗歌：春运");
        ((EditText) create.findViewById(R.id.zhanshi_content)).setText("写在春运第一天。");
        click(create.findViewById(R.id.submit_btn));
        assertEquals("请选择图片或视频", ShadowToast.getTextOfLatestToast());

        RecyclerView grid = create.findViewById(R.id.list);
        // Tapping the grid's container opens a choice dialog, and its picture option starts the
        // pick that Pick.pick answers.
        click(grid.findViewById(R.id.container));
        Dialog choice = ShadowDialog.getLatestDialog();
        click(choice.findViewById(R.id.picture));
        Ui.idle(10);
        Pick.pick(create, Pick.photo("platform.jpg"));
        Ui.idle(10);
        // The count is checked before submitting, when the picked photo must already be in the
        // grid.
        assertEquals(2, grid.getAdapter().getItemCount());
        click(create.findViewById(R.id.submit_btn));
        TestSupport.waitFor(create::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());

        // Scans every stored work and keeps the last one whose title matches. If none matches,
        // work stays null and the next assertion throws.
        JsonObject work = null;
        for (JsonElement w : server.store().list("works")) {
            if ("诗歌：春运".equals(w.getAsJsonObject().get("title").getAsString())) {
                work = w.getAsJsonObject();
            }
        }
        assertEquals(1, work.get("type").getAsInt());
        assertEquals(1, work.getAsJsonArray("cover").size());

        // Pulling the refresh layout makes the list fetch again, so that the new work can appear.
        Ui.pull(mine.findViewById(R.id.refresh_layout));
        TestSupport.waitFor(() -> Ui.withText(list, "诗歌：春运") != null);
        Ui.tap(list, "诗歌：春运");
        // The viewer must open on the stored detail_url and show the work's title.
        assertEquals("诗歌：春运", Ui.viewerOpened(mine, work.get("detail_url").getAsString()));
    }

    /** A tap, after which the screen settles (ButterKnife takes the next tap only then). */
    static void click(View view) {
        // Ten looper steps follow the click; the other tests in this package import this helper
        // statically.
        view.performClick();
        Ui.idle(10);
    }
}
