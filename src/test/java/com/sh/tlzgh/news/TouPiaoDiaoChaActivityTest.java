/*
 * Walks a member through the vote list. The first vote tapped asks for the unit and department in
 * a dialog, binding sends them to the vote site's store, and the vote page then opens in the
 * viewer with the member's token in its address. Later taps skip the dialog, and a fresh screen
 * fills the form from the vote site once the department stored in preferences has been blanked.
 * Each step relies on the binding made earlier, so the order matters.
 */
package com.sh.tlzgh.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sh.tlzgh.R;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.frame.TestMember;
import com.sh.tlzgh.frame.Ui;
import com.sh.tlzgh.frame.UnitChoiceActivity;
import com.sh.tlzgh.util.SharedPreferencesManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unionserver.UnionServer;

/** Votes: the vote site's list, the member's unit and department bound once, then each vote's page. */
@RunWith(RobolectricTestRunner.class)
public class TouPiaoDiaoChaActivityTest {

    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    /**
     * The expected address is this base, then the vote's id, then the login token.
     */
    private static final String SITE = "http://vote.example/stwx/index.php?s=/w16/ActVote/Wap/vote_list/type/app&act_id=";

    @Test
    public void aVoteOpensWithTheTokenOnceTheMemberIsBound() throws Exception {
        UnionServer server = TestSupport.server();
        // The token returned by login, in its field tonken, must appear in every vote address.
        String token = TestMember.logIn(server).tonken;
        TouPiaoDiaoChaActivity votes = Robolectric.buildActivity(TouPiaoDiaoChaActivity.class).setup().get();
        View screen = votes.getWindow().getDecorView();
        RecyclerView list = screen.findViewById(R.id.list);
        // Both the list and a second text on the screen must be loaded before the first tap.
        TestSupport.waitFor(() -> Ui.withText(list, "2026年度最美铁路人评选") != null
                && Ui.withText(screen, "最美铁路人评选火热进行中") != null);

        // not yet bound: the tap asks for the unit and department first
        Ui.tap(list, "2026年度最美铁路人评选");
        // The dialog may open only after a server reply, so the test waits until it is showing and
        // its confirm button exists.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.confirm) != null);
        Dialog form = ShadowDialog.getLatestDialog();
        form.findViewById(R.id.confirm).performClick();
        // Confirming an empty form reports the unit first.
        assertEquals("选择单位", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.unit_container).performClick();
        UnitChoiceActivity units = Robolectric.buildActivity(UnitChoiceActivity.class,
                Ui.started(votes, UnitChoiceActivity.class)).setup().get();
        View unitScreen = units.getWindow().getDecorView();
        TestSupport.waitFor(() -> Ui.withText(unitScreen, "杭州站工会") != null);
        Ui.tap(unitScreen, "杭州站工会");
        Ui.tap(unitScreen, "确定");
        form.findViewById(R.id.confirm).performClick();
        // Once a unit is chosen, the department is the field still missing.
        assertEquals("请输入部门", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.dept)).setText("客运 一车间");
        form.findViewById(R.id.confirm).performClick();

        TestSupport.waitFor(() -> "信息绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        // Binding succeeds and the vote opens with its id and the token, and viewerOpened returns
        // the title that was passed.
        assertEquals("2026年度最美铁路人评选", Ui.viewerOpened(votes, SITE + "3&uuid=" + token));
        JsonObject bound = null;
        // The loop keeps the last store row whose uid is 90001.
        for (JsonElement m : server.store().list("vote_members")) {
            if ("90001".equals(m.getAsJsonObject().get("uid").getAsString())) {
                bound = m.getAsJsonObject();
            }
        }
        assertEquals("杭州站工会", bound.get("company").getAsString());
        assertEquals("客运 一车间", bound.get("dep").getAsString());
        // The chosen unit's id is also kept locally under sp_vote_unit_id.
        assertEquals("00004", SharedPreferencesManager.get(votes, "sp_vote_unit_id", ""));

        // bound: the next vote opens at once
        Ui.scrollTo(list, "职工摄影大赛网络投票");
        Ui.tap(list, "职工摄影大赛网络投票");
        // The test waits until the viewer has started before checking its address.
        TestSupport.waitFor(() -> org.robolectric.Shadows.shadowOf(votes).peekNextStartedActivity() != null);
        assertEquals("职工摄影大赛网络投票", Ui.viewerOpened(votes, SITE + "2&uuid=" + token));
        votes.finish();

        // a new visit fills the form from the vote site
        SharedPreferencesManager.put(votes, "sp_vote_dept", "");
        TouPiaoDiaoChaActivity again = Robolectric.buildActivity(TouPiaoDiaoChaActivity.class).setup().get();
        Ui.tap(again.getWindow().getDecorView(), "个人信息");
        EditText dept = ShadowDialog.getLatestDialog().findViewById(R.id.dept);
        TestSupport.waitFor(() -> "客运 一车间".contentEquals(dept.getText()));
        // The unit name is filled in the reopened form as well.
        assertTrue(Ui.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "杭州站工会") != null);
    }
}
