/*
 * Logs a member in, opens the subsidy query, and checks that the tips load and that the name and
 * the masked phone are prefilled. It then works through the form's checks in turn: an empty name,
 * then a start date after the end date. Next, a valid range opens the result list. A final search
 * under another name expects the no-records toast. The query field is shared by the helpers, so it
 * must be set before search or pickDate runs.
 */
package com.sh.tlzgh.news;

import static com.sh.tlzgh.news.WoYaoZhanShiActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sh.tlzgh.R;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.frame.TestMember;
import com.sh.tlzgh.frame.Ui;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Subsidy query: name, phone (the member's own, masked as prefilled) and a date range. */
@RunWith(RobolectricTestRunner.class)
public class YiBaoChaXunActivityTest {

    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    private YiBaoChaXunActivity query;

    @Test
    public void theSubsidiesInTheRangeAreListed() throws Exception {
        TestMember.logIn(TestSupport.server());
        query = Robolectric.buildActivity(YiBaoChaXunActivity.class).setup().get();
        TextView tips = query.findViewById(R.id.tips);
        TestSupport.waitFor(() -> tips.getText().toString().startsWith("查询说明"));
        EditText name = query.findViewById(R.id.name);
        assertEquals(TestMember.NAME, name.getText().toString());
        assertEquals("138****0001", ((EditText) query.findViewById(R.id.cardid)).getText().toString());

        name.setText("");
        click(query.findViewById(R.id.search));
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        name.setText("张伟");
        // DatePicker months are zero-based: 11 is December, so the field reads 2026年12月31日.
        pickDate(R.id.start_date, 2026, 11, 31);
        pickDate(R.id.end_date, 2026, 0, 1);
        assertEquals("2026年12月31日", ((TextView) query.findViewById(R.id.start_date)).getText().toString());
        // 31 December to 1 January is a reversed range, so the search stops with the ordering
        // toast.
        search("开始日期不能晚于结束日期");

        pickDate(R.id.start_date, 2026, 0, 1);
        pickDate(R.id.end_date, 2026, 11, 31);
        click(query.findViewById(R.id.search));
        // A valid search starts the result list asynchronously, so the test waits for a started
        // activity before building it.
        TestSupport.waitFor(() -> org.robolectric.Shadows.shadowOf(query).peekNextStartedActivity() != null);
        BuZhuListActivity result = Robolectric.buildActivity(BuZhuListActivity.class,
                Ui.started(query, BuZhuListActivity.class)).setup().get();
        Ui.idle(10);
        View list = result.findViewById(R.id.list);
        assertNotNull(Ui.withText(list, "1200.00元"));
        assertNotNull(Ui.withText(list, "2026-06-15"));
        assertNotNull(Ui.withText(list, "门诊大病补助"));
        assertTrue(((TextView) result.findViewById(R.id.hint_text)).getText().toString().startsWith("以上为医疗互助补助"));

        // The name field still belongs to the query screen, which was not finished when the
        // results opened.
        name.setText("王芳");
        search("未查询到补助记录");
    }

    /**
     * Taps search, then polls until the latest toast equals the expected text.
     */
    private void search(String toast) throws InterruptedException {
        click(query.findViewById(R.id.search));
        TestSupport.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Opens the field's date dialog, sets the date and confirms it. The field's click must show a
     * DatePickerDialog, or the cast fails.
     */
    private void pickDate(int field, int year, int month, int day) {
        click(query.findViewById(field));
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.idle(10);
    }
}
