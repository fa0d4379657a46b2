package org.geometerplus.zlibrary.ui.android.library;

import android.app.Application;

/**
 * Stand-in for the FBReader engine's start-up (a whole e-book engine, not rebuilt): it keeps the
 * host application that the reader screens run in.
 */
public class ReaderSDK {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }
}
