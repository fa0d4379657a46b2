/*
 * Drives the gold-idea screens end to end against the test server: the adopted list, the member's
 * own list, the create form with its unit picker, and the progress screen with its delete button.
 * Each child screen is built from the intent its parent last started, so the steps must run in
 * this order. The member's list view is taken once from the second tab and checked again after
 * each child screen finishes, so the test expects that list to update without being reopened.
 */
package com.sh.tlzgh.news;

import static com.sh.tlzgh.news.WoYaoZhanShiActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sh.tlzgh.R;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.frame.TestMember;
import com.sh.tlzgh.frame.Ui;
import com.sh.tlzgh.frame.UnitChoiceActivity;
import com.sh.tlzgh.news.fragment.LuJuJinDianZiFragment;
import com.sh.tlzgh.news.fragment.WoDeJinDianZiFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Gold ideas: the adopted ones, mine, submitting one for a unit, its progress, taking it back. */
@RunWith(RobolectricTestRunner.class)
public class JinDianZiActivityTest {

    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    /**
     * This idea appears in both the adopted list and the member's own list, and it is the already
     * handled one whose delete must be refused.
     */
    private static final String ADOPTED = "候车室增设母婴休息区指示牌。";

    @Test
    public void aSubmittedIdeaShowsItsProgressAndCanBeTakenBackUntilHandled() throws Exception {
        // The member logs in before any screen is built, because the lists below load under this
        // member.
        TestMember.logIn(TestSupport.server());
        JinDianZiActivity ideas = Robolectric.buildActivity(JinDianZiActivity.class).setup().get();
        RecyclerView adopted = Ui.fragment(ideas, LuJuJinDianZiFragment.class).getView().findViewById(R.id.list);
        // The list has no adapter until its load finishes, so scrolling any earlier would search
        // an empty list.
        TestSupport.waitFor(() -> adopted.getAdapter() != null);
        Ui.scrollTo(adopted, "检修工具定置管理，按班组配置工具推车。");
        Ui.scrollTo(adopted, ADOPTED);
        // The member's own idea, which is not adopted, must not leak into the adopted list.
        assertFalse(Ui.shows(adopted, "列车广播增加换乘提示。"));
        Ui.tap(ideas.getWindow().getDecorView(), "我的金点子");
        View tab = Ui.fragment(ideas, WoDeJinDianZiFragment.class).getView();
        RecyclerView mine = tab.findViewById(R.id.list);
        TestSupport.waitFor(() -> Ui.withText(mine, "列车广播增加换乘提示。") != null);
        assertNotNull(Ui.withText(mine, ADOPTED));

        click(tab.findViewById(R.id.submit_btn));
        // The form is built from the intent the ideas screen actually started, so it opens exactly
        // as the app asked.
        JinDianZiCreateActivity create = Robolectric.buildActivity(JinDianZiCreateActivity.class,
                Ui.started(ideas, JinDianZiCreateActivity.class)).setup().get();
        // The name is prefilled from the logged-in member.
        assertEquals(TestMember.NAME, ((EditText) create.findViewById(R.id.name)).getText().toString());
        click(create.findViewById(R.id.submit_btn));
        // Validation reports the first empty required field, which is the position while
        // everything is blank.
        assertEquals("请输入职务名称", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.zhiwu)).setText("值班员");
        ((EditText) create.findViewById(R.id.chejian)).setText("运转车间");
        ((EditText) create.findViewById(R.id.content)).setText("站台增设电子候车指引屏。");
        click(create.findViewById(R.id.submit_btn));
        // With the text fields filled, the unit is the only field still missing.
        assertEquals("请选择单位名称", ShadowToast.getTextOfLatestToast());
        click(create.findViewById(R.id.unit));
        UnitChoiceActivity units = Robolectric.buildActivity(UnitChoiceActivity.class,
                Ui.started(create, UnitChoiceActivity.class)).setup().get();
        View unitScreen = units.getWindow().getDecorView();
        TestSupport.waitFor(() -> Ui.withText(unitScreen, "南京站工会") != null);
        Ui.tap(unitScreen, "南京站工会");
        // Choosing a unit and confirming is what lets the next submit pass validation.
        Ui.tap(unitScreen, "确定");
        click(create.findViewById(R.id.submit_btn));
        // Submit waits on the server and the form finishes only when the reply comes, so the toast
        // is read after that.
        TestSupport.waitFor(create::isFinishing);
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        TestSupport.waitFor(() -> Ui.withText(mine, "站台增设电子候车指引屏。") != null);
        View row = Ui.rowOf(mine, Ui.withText(mine, "站台增设电子候车指引屏。"));
        // A newly created idea shows as pending (待审核).
        assertEquals("待审核", ((TextView) row.findViewById(R.id.status)).getText().toString());

        Ui.tap(mine, "站台增设电子候车指引屏。");
        // The ideas screen is the one that starts the progress screen, not the tab.
        JinDianZiStepActivity waiting = Robolectric.buildActivity(JinDianZiStepActivity.class,
                Ui.started(ideas, JinDianZiStepActivity.class)).setup().get();
        RecyclerView steps = waiting.findViewById(R.id.list);
        TestSupport.waitFor(() -> Ui.withText(steps, "已提交，等待审核") != null);
        // A pending idea may still be deleted, and deleting it closes the progress screen.
        click(steps.findViewById(R.id.delete));
        TestSupport.waitFor(waiting::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The wait needs both conditions, so a list left empty by a failed reload would not pass.
        TestSupport.waitFor(() -> Ui.withText(mine, "站台增设电子候车指引屏。") == null && Ui.withText(mine, ADOPTED) != null);

        Ui.tap(mine, ADOPTED);
        JinDianZiStepActivity handled = Robolectric.buildActivity(JinDianZiStepActivity.class,
                Ui.started(ideas, JinDianZiStepActivity.class)).setup().get();
        RecyclerView handledSteps = handled.findViewById(R.id.list);
        TestSupport.waitFor(() -> Ui.withText(handledSteps, "已采纳，奖励30积分") != null);
        assertNotNull(Ui.withText(handledSteps, "奖励积分:  30"));
        click(handledSteps.findViewById(R.id.delete));
        // A handled idea refuses the delete with a toast and shows its reward instead.
        TestSupport.waitFor(() -> "金点子已处理，不能删除".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Ui.withText(mine, "站台增设电子候车指引屏。"));
    }
}
