/*
 * Opens the old 我要关注 screen, waits for the congress list, and moves its pager to index 2, where
 * proposal sessions are listed. It then follows one session into TiAnXiangChildActivity and one
 * proposal into its detail screen, building each screen from the intent the previous one started.
 * Last, session code 9, which the server does not know, must end in a toast.
 */
package com.sh.tlzgh.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sh.tlzgh.R;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.activity.fourCore.TiAnXiangChildActivity;
import com.sh.tlzgh.activity.fourCore.TiAnXiangChildDetailActivity;
import com.sh.tlzgh.activity.fourCore.WygzActivity;
import com.sh.tlzgh.frame.Ui;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 我要关注: the congress and notice lists, and the proposal box down to one proposal. */
@RunWith(RobolectricTestRunner.class)
public class WygzTest {

    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    @Test
    public void aMemberReadsTheListsAndTheProposalsOfASession() throws Exception {
        TestSupport.server();
        Old.logIn();
        WygzActivity wygz = Robolectric.buildActivity(WygzActivity.class).setup().get();
        View pages = wygz.findViewById(R.id.vp_container_wygz);
        TestSupport.waitFor(() -> Ui.withText(pages, "职代会：第五届职代会决议公开") != null);
        ((ViewPager) pages).setCurrentItem(2);
        TestSupport.waitFor(() -> Ui.withText(pages, "2026年职代会提案") != null && Ui.withText(pages, "2025年职代会提案") != null);
        Ui.tap(pages, "2026年职代会提案");
        // The tapped session is passed on by its code, "1" for this session.
        Intent toSession = Ui.started(wygz, TiAnXiangChildActivity.class);
        assertEquals("1", toSession.getStringExtra("code"));

        TiAnXiangChildActivity session = Robolectric.buildActivity(TiAnXiangChildActivity.class, toSession).setup().get();
        View root = session.getWindow().getDecorView();
        // Waiting for one proposal is enough; the second is checked without a wait because the
        // same load fills both.
        TestSupport.waitFor(() -> Ui.withText(root, "增设夜班职工休息室") != null);
        assertNotNull(Ui.withText(root, "更新职工书屋图书"));
        Ui.tap(root, "更新职工书屋图书");
        TiAnXiangChildDetailActivity detail = Robolectric.buildActivity(TiAnXiangChildDetailActivity.class,
                Ui.started(session, TiAnXiangChildDetailActivity.class)).setup().get();
        assertNotNull(Ui.withText(detail.getWindow().getDecorView(), "每年更新图书"));

        // Built straight from an intent with an unknown code; the screen must report that with a
        // toast.
        Intent unknown = new Intent(RuntimeEnvironment.getApplication(), TiAnXiangChildActivity.class).putExtra("code", "9");
        Robolectric.buildActivity(TiAnXiangChildActivity.class, unknown).setup();
        TestSupport.waitFor(() -> "没有这个提案".equals(ShadowToast.getTextOfLatestToast()));
    }
}
