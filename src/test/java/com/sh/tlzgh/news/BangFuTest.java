/*
 * Logs the seeded member in, drives the help screens against the test server, and reads submitted
 * requests back from its help_requests list. The first test writes a request on BangFuMainActivity
 * with a picture picked through Pick and checks the stored fields. It then opens a replied
 * request, the member's list and the help centre from that screen. The second test opens the
 * WoYaoBangFuActivity hub, follows a policy item to the web viewer, and submits from
 * BangFuCreateActivity, cancelling the confirm dialog once before accepting it.
 */
package com.sh.tlzgh.news;

import static com.sh.tlzgh.news.WoYaoZhanShiActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sh.tlzgh.R;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.activity.BangFuListActivity;
import com.sh.tlzgh.activity.BangFuMainActivity;
import com.sh.tlzgh.frame.TestMember;
import com.sh.tlzgh.frame.Ui;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unionserver.UnionServer;

/** Help requests: writing one with a picture, the member's requests and their replies, the help centre. */
@RunWith(RobolectricTestRunner.class)
public class BangFuTest {

    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    /**
     * A seeded request that already has a reply; seeing it marks the screen's list as loaded.
     */
    private static final String ANSWERED = "家中老人住院，医疗费用负担较重，申请困难帮扶。";

    @Test
    public void aRequestWithAPictureIsSentAndTheRepliedOneReads() throws Exception {
        UnionServer server = TestSupport.server();
        TestMember.logIn(server);
        Pick.allowPictures();
        BangFuMainActivity main = Robolectric.buildActivity(BangFuMainActivity.class).setup().get();
        View screen = main.getWindow().getDecorView();
        TestSupport.waitFor(() -> Ui.withText(screen, ANSWERED) != null);
        assertNotNull(Ui.withText(screen, "子女入学咨询：异地就读政策。"));

        click(main.findViewById(R.id.submit_btn));
        // Empty content is refused with a toast before anything is sent.
        assertEquals("请输入您的困难事项", ShadowToast.getTextOfLatestToast());
        ((EditText) main.findViewById(R.id.content)).setText("爱人失业，家庭收入减少。");
        RecyclerView pictures = main.findViewById(R.id.choose_pic_recycler_view);
        // After one picture is picked the grid holds 2 items, so the cell tapped to add a picture
        // stays counted alongside it.
        click(pictures.findViewById(R.id.container));
        Pick.pick(main, Pick.photo("proof.jpg"));
        Ui.idle(10);
        assertEquals(2, pictures.getAdapter().getItemCount());
        // Toggling choose_unit_ll is what makes the stored request carry is_unit_show "1".
        click(main.findViewById(R.id.choose_unit_ll));
        click(main.findViewById(R.id.submit_btn));
        EditText content = main.findViewById(R.id.content);
        // The cleared input and the new text in the list together show that the send finished.
        TestSupport.waitFor(() -> content.length() == 0 && Ui.withText(screen, "爱人失业，家庭收入减少。") != null);

        JsonObject sent = request(server, "爱人失业，家庭收入减少。");
        assertEquals(1, sent.getAsJsonArray("img_urls").size());
        assertEquals("1", sent.get("is_unit_show").getAsString());
        assertEquals(TestMember.NAME, sent.get("name").getAsString());

        // The dialog left showing after the send is dismissed before the list behind it is tapped.
        ShadowDialog.getLatestDialog().dismiss();
        Ui.tap(screen, ANSWERED);
        BangFuDetailActivity detail = Robolectric.buildActivity(BangFuDetailActivity.class,
                Ui.started(main, BangFuDetailActivity.class)).setup().get();
        View page = detail.getWindow().getDecorView();
        assertNotNull(Ui.withText(page, "已受理，请携带住院证明到段工会办理临时救助。"));
        assertNotNull(Ui.withText(page, "路局工会帮扶中心"));
        // The replied request has pictures, so its picture grid is shown.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.choose_pic_recycler_view).getVisibility());

        click(main.findViewById(R.id.go_to_sq_hf_tv));
        BangFuListActivity all = Robolectric.buildActivity(BangFuListActivity.class,
                Ui.started(main, BangFuListActivity.class)).setup().get();
        RecyclerView list = all.findViewById(R.id.list);
        TestSupport.waitFor(() -> Ui.withText(list, "爱人失业，家庭收入减少。") != null);
        // Three rows: the two seeded requests plus the one just sent.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.GONE, all.findViewById(R.id.create_btn).getVisibility());

        click(main.findViewById(R.id.show_more_tv));
        BangFuZhongXinActivity centre = Robolectric.buildActivity(BangFuZhongXinActivity.class,
                Ui.started(main, BangFuZhongXinActivity.class)).setup().get();
        assertNotNull(Ui.withText(centre.getWindow().getDecorView(), "我要帮扶"));
        RecyclerView centreList = centre.findViewById(R.id.list);
        TestSupport.waitFor(() -> Ui.withText(centreList, "爱人失业，家庭收入减少。") != null);
    }

    @Test
    public void theHelpHubListsPolicyNewsAndTakesARequest() throws Exception {
        UnionServer server = TestSupport.server();
        TestMember.logIn(server);
        WoYaoBangFuActivity hub = Robolectric.buildActivity(WoYaoBangFuActivity.class).setup().get();
        ViewPager pager = hub.findViewById(R.id.vp);
        FragmentStatePagerAdapter pages = (FragmentStatePagerAdapter) pager.getAdapter();
        RecyclerView policy = pages.getItem(0).getView().findViewById(R.id.list);
        TestSupport.waitFor(() -> Ui.withText(policy, "2026年职工医疗互助补助办法") != null);
        Ui.tap(policy, "2026年职工医疗互助补助办法");
        Ui.viewerOpened(hub, "https://service.example:16791/app/h5/news/5301.html");

        View centre = pages.getItem(1).getView();
        RecyclerView mine = centre.findViewById(R.id.list);
        TestSupport.waitFor(() -> Ui.withText(mine, ANSWERED) != null);
        click(centre.findViewById(R.id.create_btn));
        BangFuCreateActivity create = Robolectric.buildActivity(BangFuCreateActivity.class,
                Ui.started(hub, BangFuCreateActivity.class)).setup().get();
        click(create.findViewById(R.id.submit_btn));
        assertEquals("请输入您的困难事项", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.content)).setText("申请职工子女助学金。");
        click(create.findViewById(R.id.submit_btn));
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button stores nothing, so the lookup finds no request.
        assertNull(request(server, "申请职工子女助学金。"));
        click(create.findViewById(R.id.submit_btn));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(create::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // No picture was chosen on this screen, so img_urls is empty.
        assertEquals(0, request(server, "申请职工子女助学金。").getAsJsonArray("img_urls").size());
        // The hub's list picks up the new request, which shows 未回复 until it is answered.
        TestSupport.waitFor(() -> Ui.withText(mine, "申请职工子女助学金。") != null);
        TextView status = (TextView) Ui.rowOf(mine, Ui.withText(mine, "申请职工子女助学金。")).findViewById(R.id.status);
        assertEquals("未回复", status.getText().toString());
    }

    /**
     * Returns the first stored request whose content matches exactly, or null. The scan holds the
     * store's lock so it does not interleave with code that also locks the store.
     */
    private static JsonObject request(UnionServer server, String content) {
        synchronized (server.store()) {
            JsonArray all = server.store().list("help_requests");
            for (JsonElement r : all) {
                if (content.equals(r.getAsJsonObject().get("content").getAsString())) {
                    return r.getAsJsonObject();
                }
            }
            return null;
        }
    }
}
