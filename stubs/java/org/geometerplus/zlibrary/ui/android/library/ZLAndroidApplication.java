package org.geometerplus.zlibrary.ui.android.library;

import android.app.Application;

/**
 * Stand-in for the FBReader engine's Application (not rebuilt): it starts the reader for itself.
 */
public abstract class ZLAndroidApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ReaderSDK.init(this);
    }
}
