/*
 * Clears the old messages screen for one member. Before the screen opens, the test adds a message
 * addressed to member 1001 alone. It waits for that message and a broadcast one to show, then
 * clears them through the confirm dialog. The server must then mark both as deleted by 1001 rather
 * than remove them. A second clear with nothing left is answered with a toast.
 */
package com.sh.tlzgh.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sh.tlzgh.R;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.activity.my.MyMessageActivity;
import com.sh.tlzgh.frame.Ui;
import com.sh.tlzgh.view.custom.PromptDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unionserver.UnionServer;

/** The old messages screen: a member clears their messages, which stay for the others. */
@RunWith(RobolectricTestRunner.class)
public class OldMessagesTest {

    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    @Test
    public void aMemberClearsTheirMessages() throws Exception {
        UnionServer server = TestSupport.server();
        Old.logIn();
        JsonObject own = new JsonObject(); // a message to 张伟 alone, as the union sends it
        own.addProperty("id", "m9");
        own.addProperty("to", 1001);
        own.addProperty("title", "审核通知");
        own.addProperty("content", "您的法律援助申请已受理。");
        own.addProperty("time", "2026-12-12 10:00:00");
        // Stored before the screen opens, so its first load includes the message.
        server.store().list("messages").add(own);

        MyMessageActivity messages = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        RecyclerView list = messages.findViewById(R.id.recycler_view);
        TestSupport.waitFor(() -> list.getAdapter() != null && Ui.shows(list, "您的法律援助申请已受理。"));
        // The seeded broadcast message shows alongside the member's own.
        assertTrue(Ui.shows(list, "新版首页已上线，可自行订阅栏目。"));
        Old.picture(messages.findViewById(R.id.img_right), "清空");
        // The clear button is touched at its middle through the root view, so the touch reaches
        // whatever lies on top there, as a finger's would.
        Old.touch(messages.findViewById(R.id.img_right));
        ((PromptDialog) ShadowDialog.getLatestDialog()).getButton(PromptDialog.BUTTON1).performClick();
        TestSupport.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list.getAdapter().getItemCount());
        // Index 0 is the seeded broadcast message. It stays in the store with 1001 in its
        // deleted_by list, so other members still see it.
        assertEquals("[1001]", server.store().list("messages").get(0).getAsJsonObject().get("deleted_by").toString());
        // The message added above is marked the same way.
        assertEquals("[1001]", own.get("deleted_by").toString());

        // With no messages left, a clear stops at a toast.
        Old.tap(messages.findViewById(R.id.img_right));
        assertEquals("没有消息", ShadowToast.getTextOfLatestToast());
    }
}
