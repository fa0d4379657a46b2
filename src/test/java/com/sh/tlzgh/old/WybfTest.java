/*
 * Walks the old 我要帮扶 screen. The policy news page loads first, and the help-center tab leads to
 * the member's legal-aid list, from which two applications are submitted. The application-state
 * screen is then opened for code 02, and the subsidy query is made. The test builds each activity
 * itself, so each form's result is handed back to the list with receiveResult before the list is
 * expected to show the new matter. The query refuses an ID number that is not the member's own;
 * for the right one it opens a result list whose count and sum are checked.
 */
package com.sh.tlzgh.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.sh.tlzgh.R;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.activity.fourCore.JoinApplicationStatusActivity;
import com.sh.tlzgh.activity.fourCore.WybfActivity;
import com.sh.tlzgh.activity.fourCore.WybfBzcxListActivity;
import com.sh.tlzgh.activity.fourCore.WybfFlyzActivity;
import com.sh.tlzgh.activity.fourCore.WybfFlyzListActivity;
import com.sh.tlzgh.frame.Ui;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unionserver.UnionServer;

/** 我要帮扶 (old): policy news, legal aid (apply, my applications, their state) and the subsidy query. */
@RunWith(RobolectricTestRunner.class)
public class WybfTest {

    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    @Test
    public void aMemberAppliesForLegalAidSeesItsStateAndQueriesTheirSubsidies() throws Exception {
        UnionServer server = TestSupport.server();
        Old.logIn();
        WybfActivity wybf = Robolectric.buildActivity(WybfActivity.class).setup().get();
        ViewPager pages = wybf.findViewById(R.id.vp_container);
        // The first page fills in after loading, so the wait looks for a known title inside the
        // pager.
        TestSupport.waitFor(() -> Ui.withText(pages, "政策资讯：职工医疗互助保障办法") != null);

        Old.tap(wybf, "帮扶中心");
        Old.tap(wybf, "我的援助");
        WybfFlyzListActivity mine = Robolectric.buildActivity(WybfFlyzListActivity.class,
                Ui.started(wybf, WybfFlyzListActivity.class)).setup().get();
        for (String matter : new String[]{"劳动合同纠纷咨询", "工伤认定申请帮助"}) {
            // The list's title_setting button opens the form; the intent is kept so the result can
            // be delivered against it.
            Old.tap(mine.findViewById(R.id.title_setting));
            Intent toApply = Ui.started(mine, WybfFlyzActivity.class);
            WybfFlyzActivity apply = Robolectric.buildActivity(WybfFlyzActivity.class, toApply).setup().get();
            assertEquals("张伟", ((TextView) apply.findViewById(R.id.apply_name)).getText().toString());
            // Submitting with no matter filled in only toasts and keeps the form open.
            Old.tap(apply, "提交");
            assertEquals("援助事项不能为空！", ShadowToast.getTextOfLatestToast());
            Old.type(apply, R.id.apply_zyaq, matter);
            Old.tap(apply, "提交");
            TestSupport.waitFor(apply::isFinishing);
            // Hands the form's result intent back to the list as RESULT_OK, after which the list
            // is expected to show the new matter.
            shadowOf(mine).receiveResult(toApply, Activity.RESULT_OK, shadowOf(apply).getResultIntent());
            RecyclerView list = mine.findViewById(R.id.recycler_view);
            TestSupport.waitFor(() -> {
                // Idling inside the poll lets the list's reload run between checks.
                Ui.idle(100);
                return list.getAdapter() != null && Ui.shows(list, matter);
            });
        }
        // Each of the two submissions left one row on the server.
        assertEquals(2, server.store().list("legal_aids").size());

        // The state screen is built directly, with code 02 and isCheckStatus false as its extras.
        Intent toState = new Intent(RuntimeEnvironment.getApplication(), JoinApplicationStatusActivity.class)
                .putExtra("code", "02").putExtra("isCheckStatus", false);
        JoinApplicationStatusActivity state = Robolectric.buildActivity(JoinApplicationStatusActivity.class, toState).setup().get();
        TestSupport.waitFor(() -> Ui.withText(state.getWindow().getDecorView(), "已提交申请") != null);

        Old.tap(wybf, "补助查询");
        Old.type(wybf, R.id.et_name, "张伟");
        Old.type(wybf, R.id.et_IDNumber, "310101199001010022");
        Old.tap(wybf, "查询");
        assertEquals("仅可查询您本人‘三不让’医疗补助情况", ShadowToast.getTextOfLatestToast());
        Old.type(wybf, R.id.et_IDNumber, "310101198503120011");
        Old.tap(wybf, "查询");
        // The result screen is started only after the server answers, hence the wait on the
        // started-activity queue.
        TestSupport.waitFor(() -> shadowOf(wybf).peekNextStartedActivity() != null);
        WybfBzcxListActivity result = Robolectric.buildActivity(WybfBzcxListActivity.class,
                Ui.started(wybf, WybfBzcxListActivity.class)).setup().get();
        assertEquals("共2笔，合计3500元", ((TextView) result.findViewById(R.id.bzcx_bottom_tv)).getText().toString());
        RecyclerView subsidies = result.findViewById(R.id.list_recyclerview);
        assertTrue(Ui.shows(subsidies, "生育医疗"));
        assertEquals(37, server.store().object("subsidy_queries").get("total").getAsInt());
        // Tapping the first tab brings the pager back to page 0.
        Old.tap(wybf, "政策资讯");
        assertEquals(0, pages.getCurrentItem());
    }
}
