/*
 * Places the reader's temp and network-cache folders in the app's cache.
 */
package org.geometerplus.fbreader;

import android.content.Context;

import org.geometerplus.zlibrary.core.util.SystemInfo;

import java.io.File;

/**
 * Stand-in for the FBReader engine (not rebuilt): the reader's folders, inside the app's cache.
 */
public abstract class Paths {
    public static SystemInfo systemInfo(Context context) {
        final Context appContext = context.getApplicationContext();
        return new SystemInfo() {
            @Override
            public String tempDirectory() {
                return new File(appContext.getCacheDir(), "fbreader").getPath();
            }

            @Override
            public String networkCacheDirectory() {
                return new File(appContext.getCacheDir(), "fbreader/cache").getPath();
            }
        };
    }
}
