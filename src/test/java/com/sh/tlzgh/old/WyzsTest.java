/*
 * Two tests of the old 我要展示 works. The first opens WyzsActivity with ptype 1 and checks two tabs
 * and the intents they start. It then goes from the member's works list to the publish screen,
 * where publishing is refused without a picture. A picture is chosen by answering the picker's
 * intent with a file URI, and the published work is checked in the store and in a rebuilt list.
 * The second test adds twelve works to the store and scrolls the list so it loads them page by
 * page, ten at first.
 */
package com.sh.tlzgh.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sh.tlzgh.R;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.activity.fourCore.MyZpListActivity;
import com.sh.tlzgh.activity.fourCore.WyzsActivity;
import com.sh.tlzgh.activity.fourCore.WyzsWyfbActivity;
import com.sh.tlzgh.fragment.Wyzs.WyyFragment;
import com.sh.tlzgh.frame.Ui;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import unionserver.UnionServer;

/** 我要展示 (old works): a member publishes a work with a picture and finds it in their list. */
@RunWith(RobolectricTestRunner.class)
public class WyzsTest {

    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    @Test
    public void aMemberPublishesAWorkWithAPictureAndSeesItInTheirList() throws Exception {
        UnionServer server = TestSupport.server();
        Old.logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WyzsActivity.class).putExtra("ptype", "1");
        WyzsActivity wyzs = Robolectric.buildActivity(WyzsActivity.class, intent).setup().get();
        // The 达人秀 tab is the second page, index 1.
        Old.tap(wyzs, "达人秀");
        assertEquals(1, ((ViewPager) wyzs.findViewById(R.id.vp_container)).getCurrentItem());
        // The publish button in WyyFragment's view starts WyzsWyfbActivity with type 4.
        Old.tap(Ui.fragment(wyzs, WyyFragment.class).getView(), "发表作品");
        assertEquals(4, Ui.started(wyzs, WyzsWyfbActivity.class).getIntExtra("type", 0));
        Old.tap(wyzs, "我的文学");
        Intent toList = Ui.started(wyzs, MyZpListActivity.class);
        // The list's type travels as the String "1"; the same intent is kept to rebuild the list
        // after publishing.
        assertEquals("1", toList.getStringExtra("type"));
        MyZpListActivity list = Robolectric.buildActivity(MyZpListActivity.class, toList).setup().get();
        Old.picture(list.findViewById(R.id.zp_add), "发表");
        Old.tap(list.findViewById(R.id.zp_add));
        WyzsWyfbActivity publish = Robolectric.buildActivity(WyzsWyfbActivity.class,
                Ui.started(list, WyzsWyfbActivity.class)).setup().get();
        Old.type(publish, R.id.et_title, "春运随笔");
        Old.type(publish, R.id.et_content, "站台上的灯火");
        Old.tap(publish, "发表");
        // A title and content alone are refused: at least one photo or video is needed.
        assertEquals("请选择照片或者视频", ShadowToast.getTextOfLatestToast());

        // Granted before the add cell is tapped, so the tap goes on to start the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_EXTERNAL_STORAGE);
        GridView pictures = publish.findViewById(R.id.fb_gv);
        pictures.performItemClick(null, 0, 0); // the add cell, after the pictures chosen (none yet)
        Intent picker = shadowOf(publish).getNextStartedActivityForResult().intent;
        File picture = new File(publish.getCacheDir(), "photo.jpg");
        // The bytes are arbitrary; the store later only counts one picture.
        Files.write(picture.toPath(), new byte[]{1, 2, 3, 4});
        // The picker's answer is delivered by hand, as RESULT_OK with the file's URI as data.
        shadowOf(publish).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Old.tap(publish, "发表");
        TestSupport.waitFor(publish::isFinishing);
        JsonObject work = server.store().list("old_works").get(0).getAsJsonObject();
        assertEquals("春运随笔", work.get("title").getAsString());
        // One chosen picture gives one entry in img_urls.
        assertEquals(1, work.getAsJsonArray("img_urls").size());

        // A new list screen built from the kept intent must load the new work.
        MyZpListActivity again = Robolectric.buildActivity(MyZpListActivity.class, toList).setup().get();
        TestSupport.waitFor(() -> Ui.withText(again.getWindow().getDecorView(), "春运随笔") != null);
    }

    @Test
    public void aMemberScrollsThroughMoreThanAPageOfTheirWorksAndKeepsThemAll() throws Exception {
        UnionServer server = TestSupport.server();
        Old.logIn();
        // Twelve works, w1 to w12, all of type 1 and owned by the logged-in member, are added
        // straight to the store so they exceed one page of ten.
        for (int i = 1; i <= 12; i++) {
            JsonObject work = new JsonObject();
            work.addProperty("id", "w" + i);
            work.add("uid", server.store().memberByPhone("13800000001").get("uid"));
            work.addProperty("type", "1");
            work.addProperty("title", "随笔" + i);
            server.store().list("old_works").add(work);
        }
        Intent toList = new Intent(RuntimeEnvironment.getApplication(), MyZpListActivity.class)
                .putExtra("ptype", "1").putExtra("type", "1").putExtra("columnName", "我的文学");
        MyZpListActivity list = Robolectric.buildActivity(MyZpListActivity.class, toList).setup().get();
        XRecyclerView works = list.findViewById(R.id.recycler_view);
        TestSupport.waitFor(() -> works.getAdapter() != null && works.getAdapter().getItemCount() == 10); // 随笔12 .. 随笔3

        scrollToTheEnd(works);
        // Scrolling to the end loads the second page. The count first moves off 10 and must then
        // be 12, with 随笔2 and 随笔1 appended.
        TestSupport.waitFor(() -> works.getAdapter().getItemCount() != 10);
        assertEquals(12, works.getAdapter().getItemCount());
        scrollToTheEnd(works);
        // A further scroll finds no more works: a toast says all are loaded, and the count stays
        // at 12 with both the first and the last work still shown.
        TestSupport.waitFor(() -> "已加载全部".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, works.getAdapter().getItemCount());
        assertTrue(Ui.shows(works, "随笔12"));
        assertTrue(Ui.shows(works, "随笔1"));
    }

    /** Scrolls the list to its last row; when the scroll stops there, the list asks for the next page. */
    private static void scrollToTheEnd(XRecyclerView list) {
        // The target is the last row, so this must be called only after the adapter holds the
        // current page.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        Ui.idle(3000); // the screen asks for the next page 1.5 s after the scroll ends
    }
}
