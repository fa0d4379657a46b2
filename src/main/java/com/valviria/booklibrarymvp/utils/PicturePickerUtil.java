/*
 * Starts the photo preview on the given paths, opened at position, and tags its result with
 * requestCode so onActivityResult can tell it apart.
 */
package com.valviria.booklibrarymvp.utils;

import android.app.Activity;

import com.valviria.booklibrarymvp.photopicker.intent.PhotoPreviewIntent;

import java.util.ArrayList;

/**
 * Opens the photo preview; its result goes to the activity's onActivityResult.
 */
public class PicturePickerUtil {
    public static void openPhotoPreview(Activity activity, ArrayList<String> photos, int position, int requestCode) {
        PhotoPreviewIntent intent = new PhotoPreviewIntent(activity);
        intent.setPhotoPaths(photos);
        intent.setCurrentItem(position);
        activity.startActivityForResult(intent, requestCode);
    }
}
