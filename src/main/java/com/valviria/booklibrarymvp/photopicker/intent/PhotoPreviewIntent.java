package com.valviria.booklibrarymvp.photopicker.intent;

import android.content.Context;
import android.content.Intent;

import com.valviria.booklibrarymvp.photopicker.PhotoPreviewActivity;

import java.util.ArrayList;

/**
 * Starts the photo preview (PhotoPreviewActivity) on a list of photos (paths or addresses); its
 * result holds the list in the extra "preview_result".
 */
public class PhotoPreviewIntent extends Intent {

    public PhotoPreviewIntent(Context packageContext) {
        super(packageContext, PhotoPreviewActivity.class);
    }

    public void setPhotoPaths(ArrayList<String> paths) {
        putStringArrayListExtra(PhotoPreviewActivity.EXTRA_PHOTOS, paths);
    }

    public void setCurrentItem(int currentItem) {
        putExtra(PhotoPreviewActivity.EXTRA_CURRENT_ITEM, currentItem);
    }
}
