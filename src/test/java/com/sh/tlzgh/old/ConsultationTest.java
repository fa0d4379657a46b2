/*
 * Logs in through the old flow, opens the second page of the stress-relief channel, checks the
 * hotline dialog and opens my questions. The title button is used twice to open the ask form. Each
 * time the test checks the empty-content toast, submits a question, and hands the ask form's
 * result to the list by hand, so the list sees the result as it would on return. At the end the
 * server holds 2 asks and the list shows 2 rows.
 */
package com.sh.tlzgh.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.sh.tlzgh.R;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.activity.tenCore.JycActivity;
import com.sh.tlzgh.activity.tenCore.JycXlzxWyzxActivity;
import com.sh.tlzgh.activity.tenCore.JycXlzxWyzxListActivity;
import com.sh.tlzgh.frame.Ui;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unionserver.UnionServer;

/** The stress-relief consultation: ask questions and see them in "my questions". */
@RunWith(RobolectricTestRunner.class)
public class ConsultationTest {

    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    @Test
    public void aMemberAsksTwoQuestionsAndSeesThemInTheirList() throws Exception {
        UnionServer server = TestSupport.server();
        Old.logIn();
        JycActivity jyc = Robolectric.buildActivity(JycActivity.class).setup().get();
        ((ViewPager) jyc.findViewById(R.id.viewPager)).setCurrentItem(1);
        Ui.idle(10);
        Old.tap(jyc, "心理咨询热线");
        Ui.dialog(d -> Ui.withText(d.getWindow().getDecorView(), "心理咨询热线电话开放时间为每周一到周五下午12:30-16:30") != null).dismiss();
        Old.tap(jyc, "我的咨询");
        JycXlzxWyzxListActivity mine = Robolectric.buildActivity(JycXlzxWyzxListActivity.class,
                Ui.started(jyc, JycXlzxWyzxListActivity.class)).setup().get();
        // The list's first load is awaited through its 已加载全部 toast, before any question is asked.
        TestSupport.waitFor(() -> "已加载全部".equals(ShadowToast.getTextOfLatestToast()));

        // The title button must show the 新增 picture before it is used to open the ask form.
        Old.picture(mine.findViewById(R.id.title_setting), "新增");
        for (String question : new String[]{"夜班后总是失眠怎么办？", "工作压力大如何调节？"}) {
            Old.tap(mine.findViewById(R.id.title_setting));
            Intent toAsk = Ui.started(mine, JycXlzxWyzxActivity.class);
            JycXlzxWyzxActivity ask = Robolectric.buildActivity(JycXlzxWyzxActivity.class, toAsk).setup().get();
            Old.tap(ask, "提交");
            assertEquals("咨询内容不能为空！", ShadowToast.getTextOfLatestToast());
            Old.type(ask, R.id.et_yijian_contain, question);
            Old.tap(ask, "提交");
            TestSupport.waitFor(ask::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(ask).getResultCode());
            // The same intent that started the ask form is passed back with its result, pairing
            // the result with that request.
            shadowOf(mine).receiveResult(toAsk, Activity.RESULT_OK, shadowOf(ask).getResultIntent());
            RecyclerView list = mine.findViewById(R.id.recycler_view);
            TestSupport.waitFor(() -> {
                Ui.idle(100); // the list reloads a second after
                return list.getAdapter() != null && Ui.shows(list, question);
            });
        }
        // Two questions were asked, so there are two stored asks and two rows.
        assertEquals(2, server.store().list("asks").size());
        assertEquals(2, ((RecyclerView) mine.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }
}
