package com.sh.tlzgh.util;

import com.orhanobut.logger.Logger;

/**
 * Debug logging through the app's Logger adapter.
 */
public class LogUtil {

    public static void showLog(String msg) {
        Logger.d(msg);
    }

    public static void showLog(String tag, String msg) {
        Logger.t(tag).d(msg);
    }
}
