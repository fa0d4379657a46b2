package com.amap.api.location;

import android.content.Context;

/**
 * Stand-in for the AMap location SDK (a location device and service, not rebuilt): keeps the
 * privacy answers the app gives it, in the app's data as the SDK does.
 */
public class AMapLocationClient {
    private static final String FILE = "amap_privacy";

    public static void updatePrivacyAgree(Context context, boolean agree) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putBoolean("agree", agree).apply();
    }

    public static void updatePrivacyShow(Context context, boolean contains, boolean show) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putBoolean("show", contains && show).apply();
    }

    /** What the app last told it: the privacy notice shown and agreed to. */
    public static boolean isPrivacyAgreed(Context context) {
        android.content.SharedPreferences sp = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        return sp.getBoolean("agree", false) && sp.getBoolean("show", false);
    }
}
