/*
 * Fills the extras that PhotoPickerActivity defines, using its key constants so both sides agree.
 * Each setter writes one extra on this intent itself, so the intent can be passed straight to
 * startActivityForResult.
 */
package com.valviria.booklibrarymvp.photopicker.intent;

import android.content.Context;
import android.content.Intent;

import com.valviria.booklibrarymvp.photopicker.PhotoPickerActivity;
import com.valviria.booklibrarymvp.photopicker.SelectModel;

import java.util.ArrayList;

/**
 * Starts the photo picker (PhotoPickerActivity); its result holds the chosen paths in the
 * extra "select_result".
 */
public class PhotoPickerIntent extends Intent {

    public PhotoPickerIntent(Context packageContext) {
        super(packageContext, PhotoPickerActivity.class);
    }

    public void setShowCarema(boolean bool) {
        putExtra(PhotoPickerActivity.EXTRA_SHOW_CAMERA, bool);
    }

    public void setMaxTotal(int total) {
        putExtra(PhotoPickerActivity.EXTRA_SELECT_COUNT, total);
    }

    public void setSelectModel(SelectModel model) {
        // Stored as the enum's ordinal, SINGLE as 0 and MULTI as 1, so reordering SelectModel
        // changes what a reader of this extra sees.
        putExtra(PhotoPickerActivity.EXTRA_SELECT_MODE, model.ordinal());
    }

    public void setSelectedPaths(ArrayList<String> imagePathis) {
        putStringArrayListExtra(PhotoPickerActivity.EXTRA_DEFAULT_SELECTED_LIST, imagePathis);
    }
}
