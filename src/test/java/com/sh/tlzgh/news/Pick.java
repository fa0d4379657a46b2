package com.sh.tlzgh.news;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.PictureSelectorActivity;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.frame.Ui;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** A user choosing a file in the system picker that the picture selector opened for a screen. */
final class Pick {
    private Pick() {
    }

    /** Lets the app read pictures and use the camera, as a user who said yes once. */
    static void allowPictures() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
    }

    /** A small file on the device, as a camera would leave it. */
    static File photo(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(("picture " + name).getBytes("UTF-8"));
        }
        return file;
    }

    /** The screen opened the picker: the user picks the file, and the picked media go back. */
    static void pick(Activity screen, File file) throws Exception {
        Intent selector = Ui.started(screen, PictureSelectorActivity.class);
        ActivityController<PictureSelectorActivity> picker = Robolectric.buildActivity(PictureSelectorActivity.class, selector).setup();
        ShadowActivity.IntentForResult system = shadowOf(picker.get()).getNextStartedActivityForResult();
        shadowOf(picker.get()).receiveResult(system.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        TestSupport.waitFor(() -> picker.get().isFinishing());
        ShadowActivity shadow = shadowOf(picker.get());
        shadowOf(screen).receiveResult(selector, shadow.getResultCode(), shadow.getResultIntent());
    }
}
