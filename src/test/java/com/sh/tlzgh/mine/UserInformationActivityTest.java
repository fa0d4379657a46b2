/*
 * Takes a member through editing their details and checks the server and a later login agree.
 * After logging in through the login screen, the details open from the mine tab's avatar, and
 * saving with no change is refused. A generated PNG is picked through the picture selector and
 * uploaded at once, then the text fields, gender and district are filled and the save is
 * confirmed. Each stored field is checked, the uploaded image is read back from its URL, and a
 * second login shows the same values on a new details screen and in the app's login info.
 */
package com.sh.tlzgh.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelectorActivity;
import com.sh.tlzgh.App;
import com.sh.tlzgh.R;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.frame.MainActivity;
import com.sh.tlzgh.frame.SHRegionChoiceActivity;
import com.sh.tlzgh.frame.Ui;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

import unionserver.UnionServer;

/** Editing one's details from the mine tab: a new avatar, the fields, a district; a new login shows them. */
@RunWith(RobolectricTestRunner.class)
public class UserInformationActivityTest {

    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    @Test
    public void theSavedDetailsAndAvatarAreTheMembersAtTheNextLogin() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        UnionServer server = TestSupport.server();
        Mine.logIn("13800000001", "Union2024");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // On the mine tab the round avatar view, show_round_iv, opens the details screen.
        Mine.mineTab(main).findViewById(R.id.show_round_iv).performClick();
        Ui.idle(10);
        UserInformationActivity details = Mine.follow(main, UserInformationActivity.class);
        // The user name field shows the phone with its middle four digits masked.
        assertEquals("138****0001", ((TextView) details.findViewById(R.id.username)).getText().toString());

        Mine.click(details, R.id.right_tv);
        // Saving with nothing changed is refused with this toast.
        assertEquals("未检测到相关信息的改动", ShadowToast.getTextOfLatestToast());

        // the avatar, picked through the picture selector, goes up at once
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Mine.click(details, R.id.avatar_container);
        // The request intent is kept so the selector's result can be delivered to the details
        // screen under it.
        Intent toPicker = Ui.started(details, PictureSelectorActivity.class);
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, toPicker).setup().get();
        // A 40×30 PNG in the cache dir is the photo that the selector's own started activity
        // returns below.
        File photo = new File(app.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The selector has itself started an activity; answering it with RESULT_OK and the file
        // URI lets the selector finish with its result.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        TestSupport.waitFor(picker::isFinishing);
        // The selector's code and intent then go to the details screen, which starts the upload.
        shadowOf(details).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        JsonObject member = server.store().memberByPhone("13800000001");
        // Two waits in order: first the server has some avatar URL, then the app's login info
        // holds the same URL.
        TestSupport.waitFor(() -> !member.get("head_img_url").getAsString().isEmpty());
        TestSupport.waitFor(() -> member.get("head_img_url").getAsString().equals(app.getLoginInfo().head_img_url));

        ((EditText) details.findViewById(R.id.nickname)).setText("小伟");
        ((EditText) details.findViewById(R.id.job)).setText("值班员");
        ((EditText) details.findViewById(R.id.sign)).setText("安全第一");
        // The counter shows the length of the sign text: 安全第一 is four characters, so "4".
        assertEquals("4", ((TextView) details.findViewById(R.id.has_input_count)).getText().toString());
        Mine.click(details, R.id.sex_container);
        AlertDialog sexes = (AlertDialog) ShadowDialog.getLatestDialog();
        // List item 2 is 保密, which the server stores as gender 2.
        shadowOf(sexes.getListView()).performItemClick(2);
        assertEquals("保密", ((TextView) details.findViewById(R.id.sex)).getText().toString());
        Mine.click(details, R.id.region_container);
        // The district screen is followed from the details screen, and 确定 returns the choice.
        SHRegionChoiceActivity regions = Mine.follow(details, SHRegionChoiceActivity.class);
        Ui.idle(20);
        Ui.tap(regions.getWindow().getDecorView(), "徐汇区");
        Ui.tap(regions.getWindow().getDecorView(), "确定");
        Mine.click(details, R.id.right_tv);
        // Saving asks for confirmation, and only the positive button goes on to send the details
        // and close the screen.
        Mine.answer(Mine.YES);
        TestSupport.waitFor(details::isFinishing);

        assertEquals("小伟", member.get("nickname").getAsString());
        assertEquals("值班员", member.get("job").getAsString());
        assertEquals("安全第一", member.get("signature").getAsString());
        assertEquals(2, member.get("gender").getAsInt());
        assertEquals("徐汇区", member.get("location").getAsString());
        // The image is fetched from the URL the server stored, so this checks what was actually
        // uploaded.
        byte[] uploaded = readAll(new URL(member.get("head_img_url").getAsString()));
        assertEquals(0xFF, uploaded[0] & 0xFF); // the selector's compressed JPEG
        assertEquals(0xD8, uploaded[1] & 0xFF);

        Mine.logIn("13800000001", "Union2024");
        // A fresh details screen built with no intent must take its values from the new login.
        UserInformationActivity again = Robolectric.buildActivity(UserInformationActivity.class).setup().get();
        assertEquals("小伟", ((TextView) again.findViewById(R.id.nickname)).getText().toString());
        assertEquals("保密", ((TextView) again.findViewById(R.id.sex)).getText().toString());
        assertEquals("徐汇区", ((TextView) again.findViewById(R.id.region)).getText().toString());
        assertEquals(member.get("head_img_url").getAsString(), app.getLoginInfo().head_img_url);
    }

    /**
     * Reads the whole stream and closes it through try-with-resources; InputStream.readAllBytes
     * needs Java 9 or later.
     */
    private static byte[] readAll(URL url) throws Exception {
        try (java.io.InputStream in = url.openStream()) {
            return in.readAllBytes();
        }
    }
}
