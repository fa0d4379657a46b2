package cn.jiguang.api;

import android.content.Context;

/** Stand-in for JCore (JPush's core): only the wake setting the app makes. */
public class JCoreInterface {
    private static boolean wakeEnable = true;

    public static void setWakeEnable(Context context, boolean enable) {
        wakeEnable = enable;
    }
}
