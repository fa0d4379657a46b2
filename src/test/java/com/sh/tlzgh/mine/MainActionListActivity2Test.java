/*
 * Runs the column picker end to end against the test server. The home's 更多栏目 tile opens
 * MainActionListActivity2, and a chosen tile there starts its PDF list. In edit mode taps move
 * tiles in and out of the chosen four and a fifth is refused, a drag swaps two tiles, and saving
 * writes the order to the member's record. The picker's result code is then handed back to the
 * main screen, which then shows the new tiles.
 */
package com.sh.tlzgh.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.sh.tlzgh.R;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.activity.MainActionListActivity2;
import com.sh.tlzgh.activity.PDFListActivity;
import com.sh.tlzgh.frame.MainActivity;
import com.sh.tlzgh.frame.TestMember;
import com.sh.tlzgh.frame.Ui;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unionserver.UnionServer;

/** All columns from the home's 更多栏目 tile: a tile opens its screen, 管理 changes the chosen four, the home shows them. */
@RunWith(RobolectricTestRunner.class)
public class MainActionListActivity2Test {

    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    /** A long press on one tile, then a drag onto another, as a finger does. */
    private static void drag(RecyclerView grid, View from, View to) {
        // The rows are used rather than the given views, because a row's left and top are in the
        // grid's own coordinates, which is what dispatchTouchEvent on the grid works in.
        View a = Ui.rowOf(grid, from);
        View b = Ui.rowOf(grid, to);
        // The finger goes down at the centre of the source row.
        float x = a.getLeft() + a.getWidth() / 2f;
        float y = a.getTop() + a.getHeight() / 2f;
        // just past the other tile's edge, as ItemTouchHelper asks before it takes it as the target
        float dx = b.getLeft() - a.getLeft() + Math.signum(b.getLeft() - a.getLeft()) * 5;
        // For example, a target one row below with a 200 px offset gives dy = 205, and a target in
        // the same row gives signum(0) = 0, so dy = 0 and the finger only moves sideways.
        float dy = b.getTop() - a.getTop() + Math.signum(b.getTop() - a.getTop()) * 5;
        // Every event of the gesture shares this down time so that they form one gesture.
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding still for a second, past the long-press timeout, lets ItemTouchHelper pick up
        // the tile before any move arrives.
        Ui.idle(1000);
        // Ten steps of a tenth of the offset each, with the looper run between them, so the helper
        // sees a continuous move; at i = 10 the finger is at x + dx, y + dy.
        for (int i = 1; i <= 10; i++) {
            grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x + dx * i / 10, y + dy * i / 10, 0));
            Ui.idle(20);
        }
        // The finger lifts where the last move ended, and the idle lets the drop and any move
        // animation finish before the test asserts.
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        Ui.idle(1000);
    }

    @Test
    public void theChosenColumnsAreSavedAndTheHomeShowsThem() throws Exception {
        UnionServer server = TestSupport.server();
        // The token is kept so the member's server record can be found after the save.
        String token = TestMember.logIn(server).tonken;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = main.getWindow().getDecorView();
        TestSupport.waitFor(() -> Ui.withText(home, "更多栏目") != null);
        Ui.tap(home, "更多栏目");
        // The request intent is kept so that the picker's result can later be delivered against
        // it.
        Intent toColumns = shadowOf(main).peekNextStartedActivity();
        MainActionListActivity2 columns = Mine.follow(main, MainActionListActivity2.class);
        RecyclerView chosen = columns.findViewById(R.id.subscribe_rv);
        RecyclerView others = columns.findViewById(R.id.all_rv);
        RecyclerView edit = columns.findViewById(R.id.edit_all_action_rv);
        TestSupport.waitFor(() -> chosen.getAdapter() != null);
        // State before any edit: 知识闯关 is chosen, and 心理沟通 and 基层之窗 are among the others.
        Ui.idle(20);
        assertNotNull(Ui.withText(chosen, "知识闯关"));
        assertNotNull(Ui.withText(others, "心理沟通"));
        assertNotNull(Ui.withText(others, "基层之窗"));
        // Tapping a chosen tile outside edit mode opens its screen.
        Ui.tap(chosen, "工会天地");
        Ui.started(columns, PDFListActivity.class);

        // On this screen right_tv first enters edit mode, and the second click at the end saves.
        Mine.click(columns, R.id.right_tv);
        Ui.idle(20);
        Ui.tap(edit, "知识闯关"); // out of the chosen four
        Ui.tap(edit, "心理沟通"); // in, at the front
        Ui.tap(edit, "健康常识");
        assertEquals("最多可设置4个栏目", ShadowToast.getTextOfLatestToast());
        drag(edit, Ui.withText(edit, "职工书屋"), Ui.withText(edit, "心理沟通")); // the two swap places
        Mine.click(columns, R.id.right_tv);
        TestSupport.waitFor(columns::isFinishing);
        // The stored array holds the chosen column ids in their final on-screen order, after the
        // swap.
        assertEquals("[\"6\",\"1\",\"7\",\"2\"]", server.store().memberByToken(token).get("app_columns").toString());

        // Without this result the home would never learn of the change, and the two checks below
        // would fail.
        shadowOf(main).receiveResult(toColumns, shadowOf(columns).getResultCode(), null);
        TestSupport.waitFor(() -> Ui.withText(home, "心理沟通") != null);
        assertNull(Ui.withText(home, "知识闯关"));
    }
}
