/*
 * Edits the member's profile screen reached from the me tab: the nickname, an avatar picked
 * through PhotoPickerActivity and uploaded, and the fans password on a second screen, then leaves
 * through the toolbar's back arrow. The picker flow is run by hand with Robolectric. The intent
 * the screen starts for a result builds the picker, the picker's own request is answered with a
 * PNG written to the cache, and the picker's result is passed back to the library activity.
 * Results are checked in the server's rows for member 501, found through row, and in the local
 * user database.
 */
package com.valviria.zdbooklibrary.ui.fragment.third.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.frame.Ui;
import com.valviria.booklibrarymvp.model.db.DBUserUtil;
import com.valviria.booklibrarymvp.photopicker.PhotoPickerActivity;
import com.valviria.zdbooklibrary.Library;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.ui.activity.MainActivity;
import com.valviria.zdbooklibrary.ui.fragment.enter.child.ChangeWeChatPasswordFragment;
import com.valviria.zdbooklibrary.ui.fragment.third.Me;
import com.valviria.zdbooklibrary.ui.fragment.third.ThirdTabFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import unionserver.UnionServer;

/** The library profile: nickname and avatar (picture picker, upload token, upload), the WeChat fans password. */
@RunWith(RobolectricTestRunner.class)
public class MyInformationFragmentTest {

    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    /**
     * Returns the first row whose ServerId is 501; when there is none it throws an AssertionError
     * naming the member and the list, so the test fails with that message.
     */
    private static JsonObject row(UnionServer server, String list) {
        for (JsonElement row : server.store().list(list)) {
            if (row.getAsJsonObject().get("ServerId").getAsInt() == Me.MEMBER) {
                return row.getAsJsonObject();
            }
        }
        throw new AssertionError("no row of " + Me.MEMBER + " in " + list);
    }

    @Test
    public void changesTheNicknameAndTheAvatarPickedAndUploadedAndTheFansPassword() throws Exception {
        UnionServer server = TestSupport.server();
        MainActivity library = Me.open(server);
        // The profile row is labelled with the current nickname followed by 的主页, and the fields
        // are checked against the seeded member.
        View screen = Me.row(library, "阿伟的主页", MyInformationFragment.class).getView();
        assertEquals("阿伟", ((EditText) screen.findViewById(R.id.name_et)).getText().toString());
        assertEquals("上海铁路职工书屋", ((TextView) screen.findViewById(R.id.library_name_tv)).getText().toString());
        assertEquals("ZG0001", ((TextView) screen.findViewById(R.id.reader_tv)).getText().toString());

        // The avatar: the picture picker hands back a photo from the gallery.
        shadowOf(library).clearNextStartedActivities();
        // Started activities were cleared just before, so the next activity started for a result
        // is the picker the avatar click opens.
        screen.findViewById(R.id.header_iv).performClick();
        Intent pick = shadowOf(library).getNextStartedActivityForResult().intent;
        // setup builds the picker from the same intent and runs it through its start-up lifecycle.
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, pick).setup().get();
        // A 64 by 48 ARGB bitmap is written as a PNG into the cache directory for use as the
        // gallery photo.
        File photo = new File(library.getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker's own next request for a result is answered with RESULT_OK and the photo
        // file's Uri as its data.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        // The picker's result code and intent go back to the library as the answer to the original
        // pick intent.
        shadowOf(library).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        ((EditText) screen.findViewById(R.id.name_et)).setText("林师傅");
        // The confirm control saves the new nickname and the picked avatar together.
        screen.findViewById(R.id.sure_tv).performClick();
        JsonObject member = row(server, "library_members");
        // Waits until HeaderUrl is non-empty and equal to the header URL that DBUserUtil stores
        // locally for 501, so that both the server and the local copy are updated.
        TestSupport.waitFor(() -> !member.get("HeaderUrl").getAsString().isEmpty()
                && member.get("HeaderUrl").getAsString().equals(DBUserUtil.getInstance(library).getUserInfoById(Me.MEMBER).headerUrl));
        assertEquals("林师傅", member.get("Nickname").getAsString());
        // The uploaded avatar's URL lies under the server's files path and starts with
        // android_501_header_.
        assertTrue(member.get("HeaderUrl").getAsString().startsWith(server.url() + "files/android_501_header_"));
        View me = Me.screen(library, ThirdTabFragment.class).getView();
        // The me tab's label follows the new nickname.
        Me.until(() -> ((TextView) me.findViewById(R.id.name_tv)).getText().toString().equals("林师傅的主页"));

        // The fans password: a confirmation that differs is refused on the screen, the right one changes it.
        screen = Me.row(library, "林师傅的主页", MyInformationFragment.class).getView();
        // The fans number 10501 is shown on the reopened profile.
        assertEquals("10501", ((TextView) screen.findViewById(R.id.whchat_fans_tv)).getText().toString());
        screen.findViewById(R.id.change_wechat_password_tv).performClick();
        View change = Me.screen(library, ChangeWeChatPasswordFragment.class).getView();
        ((EditText) change.findViewById(R.id.older_password_et)).setText("fans1001");
        ((EditText) change.findViewById(R.id.new_password_et)).setText("fans2026");
        ((EditText) change.findViewById(R.id.new_password2_et)).setText("fans2025");
        change.findViewById(R.id.ok_tv).performClick();
        // A confirmation that differs is refused with a toast that is read at once, so no request
        // needs waiting for.
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        ((EditText) change.findViewById(R.id.new_password2_et)).setText("fans2026");
        change.findViewById(R.id.ok_tv).performClick();
        // With matching passwords, success shows as a toast and is waited for.
        TestSupport.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The fans row of member 501 now holds the new password.
        assertEquals("fans2026", row(server, "library_fans").get("Password").getAsString());
        // After the password change, the profile screen is still found shown.
        assertNotNull(Me.screen(library, MyInformationFragment.class));

        // The toolbar's back arrow asks before leaving unsaved; 是 closes the screen.
        Ui.ofType(screen.findViewById(R.id.toolbar), ImageButton.class).performClick();
        // The back arrow is the toolbar's ImageButton, and Ui.dialog returns the dialog whose
        // window shows the unsaved-changes question.
        Dialog ask = Ui.dialog(d -> Ui.withText(d.getWindow().getDecorView(), "你尚未保存信息，是否退出？") != null);
        Ui.tap(ask.getWindow().getDecorView(), "是");
        // Answering 是 closes the screen, so its fragment is no longer found.
        Me.until(() -> Library.fragment(library.getSupportFragmentManager(), MyInformationFragment.class) == null);
    }
}
