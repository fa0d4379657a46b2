/*
 * Covers two flows through counselling against the test server. The first goes from the hub list
 * to a counsellor's detail, the ask form and then my consultations. It checks that a fresh
 * question shows as unanswered with no reply or rating area. It also checks that the seeded
 * answered question shows its reply and, once rated good, hides the rating area and is stored as
 * rated. The second flow uses the counselling main screen's inline form, which needs a counsellor
 * picked on the choice screen before it sends. Both flows read the server store directly through
 * consultation(), matching records by their content.
 */
package com.sh.tlzgh.news;

import static com.sh.tlzgh.news.WoYaoZhanShiActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sh.tlzgh.R;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.activity.XinLiMainActivity;
import com.sh.tlzgh.frame.TestMember;
import com.sh.tlzgh.frame.Ui;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unionserver.UnionServer;

/** Counselling: the counsellors, asking one, my consultations waiting or answered, rating an answer. */
@RunWith(RobolectricTestRunner.class)
public class XinLiTest {

    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    /**
     * The question already answered in the server's seeded data; both tests depend on it being
     * there.
     */
    private static final String ANSWERED = "长期倒班，最近总是失眠，怎么调整？";

    @Test
    public void aQuestionToACounsellorWaitsAndAnAnswerIsRated() throws Exception {
        UnionServer server = TestSupport.server();
        TestMember.logIn(server);
        XinLiGouTongListActivity hub = Robolectric.buildActivity(XinLiGouTongListActivity.class).setup().get();
        RecyclerView news = hub.findViewById(R.id.list);
        // The hub list holds both counsellors and articles: the test waits for a counsellor's
        // name, checks the qualification, then scrolls to reach an article.
        TestSupport.waitFor(() -> Ui.withText(news, "陈明") != null);
        assertNotNull(Ui.withText(news, "国家二级心理咨询师"));
        Ui.scrollTo(news, "职场压力自我调适五法");
        Ui.tap(news, "职场压力自我调适五法");
        Ui.viewerOpened(hub, "https://service.example:16791/app/h5/news/5101.html");
        // Scrolling back to the top and idling brings the counsellor row back into view so it can
        // be tapped.
        news.scrollToPosition(0);
        Ui.idle(20);

        Ui.tap(news, "陈明");
        YiShengDetailActivity counsellor = Robolectric.buildActivity(YiShengDetailActivity.class,
                Ui.started(hub, YiShengDetailActivity.class)).setup().get();
        assertNotNull(Ui.withText(counsellor.getWindow().getDecorView(), "擅长睡眠障碍与倒班适应。"));
        click(counsellor.findViewById(R.id.ask_btn));
        YiShengZiXunCreateActivity ask = Robolectric.buildActivity(YiShengZiXunCreateActivity.class,
                Ui.started(counsellor, YiShengZiXunCreateActivity.class)).setup().get();
        assertEquals("陈明", ((TextView) ask.findViewById(R.id.yishengname)).getText().toString());
        click(ask.findViewById(R.id.submit_btn));
        assertEquals("请输入您要咨询的问题", ShadowToast.getTextOfLatestToast());
        ((TextView) ask.findViewById(R.id.content)).setText("夜班后心慌怎么办？");
        click(ask.findViewById(R.id.submit_btn));
        TestSupport.waitFor(ask::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // The 我的咨询 entry sits in the hub's own list, so it is tapped there and its screen built
        // from the hub's started intent.
        Ui.tap(news, "我的咨询");
        WoDeYiShengZiXunListActivity mine = Robolectric.buildActivity(WoDeYiShengZiXunListActivity.class,
                Ui.started(hub, WoDeYiShengZiXunListActivity.class)).setup().get();
        RecyclerView list = mine.findViewById(R.id.list);
        TestSupport.waitFor(() -> Ui.withText(list, "夜班后心慌怎么办？") != null);
        assertEquals("未回复", status(list, "夜班后心慌怎么办？"));
        assertEquals("已回复", status(list, ANSWERED));

        Ui.tap(list, "夜班后心慌怎么办？");
        WoDeYiShiZiXunDetailActivity waiting = Robolectric.buildActivity(WoDeYiShiZiXunDetailActivity.class,
                Ui.started(mine, WoDeYiShiZiXunDetailActivity.class)).setup().get();
        // An unanswered consultation hides both the reply area and the rating area.
        assertEquals(View.GONE, waiting.findViewById(R.id.reply_layout).getVisibility());
        assertEquals(View.GONE, waiting.findViewById(R.id.show_action_layout).getVisibility());

        Ui.tap(list, ANSWERED);
        WoDeYiShiZiXunDetailActivity answered = Robolectric.buildActivity(WoDeYiShiZiXunDetailActivity.class,
                Ui.started(mine, WoDeYiShiZiXunDetailActivity.class)).setup().get();
        assertNotNull(Ui.withText(answered.getWindow().getDecorView(), "建议固定入睡仪式，夜班后先遮光小睡，避免睡前饮用咖啡。"));
        assertEquals(View.VISIBLE, answered.findViewById(R.id.show_action_layout).getVisibility());
        // Rating is asynchronous, so the test waits for the success toast before it checks that
        // the rating area is gone.
        click(answered.findViewById(R.id.left_good_layout));
        TestSupport.waitFor(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, answered.findViewById(R.id.show_action_layout).getVisibility());
        JsonObject rated = consultation(server, ANSWERED);
        assertEquals("1", rated.get("isgoods").getAsString());
        assertEquals("满意", rated.get("tgoods").getAsString());
        // The question asked through 陈明's page is stored with replyuid p2.
        assertEquals("p2", consultation(server, "夜班后心慌怎么办？").get("replyuid").getAsString());
    }

    @Test
    public void theCounsellingPageAsksTheCounsellorPickedInTheList() throws Exception {
        UnionServer server = TestSupport.server();
        TestMember.logIn(server);
        XinLiMainActivity main = Robolectric.buildActivity(XinLiMainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.list);
        TestSupport.waitFor(() -> Ui.withText(list, ANSWERED) != null);
        // The counsellor field and the question box are views inside the main screen's list rows,
        // so they are found through the RecyclerView.
        TextView counsellor = list.findViewById(R.id.yishengname);
        EditText question = list.findViewById(R.id.content);

        question.setText("家人沟通有压力。");
        // With text but no counsellor picked, the form stops before sending and shows a toast.
        click(list.findViewById(R.id.submit_btn));
        assertEquals("请输入您要咨询的医师", ShadowToast.getTextOfLatestToast());
        click(counsellor);
        YiShengChoiceActivity choice = Robolectric.buildActivity(YiShengChoiceActivity.class,
                Ui.started(main, YiShengChoiceActivity.class)).setup().get();
        RecyclerView counsellors = choice.findViewById(R.id.list);
        TestSupport.waitFor(() -> Ui.withText(counsellors, "赵蕾") != null);
        Ui.tap(counsellors, "赵蕾");
        // Tapping a counsellor on the choice screen writes that name back into the form.
        assertEquals("赵蕾", counsellor.getText().toString());
        click(list.findViewById(R.id.submit_btn));
        // Both conditions are needed: the question showing in the list and the box no longer
        // holding it together show that the send went through.
        TestSupport.waitFor(() -> Ui.withText(list, "家人沟通有压力。") != null && !"家人沟通有压力。".contentEquals(question.getText()));
        // The question sent after picking 赵蕾 is stored with replyuid p3.
        assertEquals("p3", consultation(server, "家人沟通有压力。").get("replyuid").getAsString());

        // the form forgets the counsellor once sent: the server refuses a question to none
        question.setText("再问一次。");
        click(list.findViewById(R.id.submit_btn));
        TestSupport.waitFor(() -> "请选择咨询师".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Reads the status text of the row that shows the given content; Ui.withText must find it, or
     * the lookup fails.
     */
    private static String status(RecyclerView list, String content) {
        return ((TextView) Ui.rowOf(list, Ui.withText(list, content)).findViewById(R.id.status)).getText().toString();
    }

    /**
     * Returns the first stored consultation whose content matches exactly, or null. The scan holds
     * the store's lock, so other code that synchronizes on the store cannot run alongside it.
     */
    private static JsonObject consultation(UnionServer server, String content) {
        synchronized (server.store()) {
            for (JsonElement c : server.store().list("consultations")) {
                if (content.equals(c.getAsJsonObject().get("content").getAsString())) {
                    return c.getAsJsonObject();
                }
            }
            return null;
        }
    }
}
