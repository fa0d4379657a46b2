/*
 * Static typed getters and setters over one private SharedPreferences file, opened again from the
 * given Context on each call.
 */
package com.valviria.booklibrarymvp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The library's settings (user_id, library_id, server_url, ...), kept in one SharedPreferences
 * file. Setters return whether the value was written.
 */
public class BLUtils {
    private static final String PREFS = "zd_booklibrary";

    private static SharedPreferences prefs(Context context) {
        // Goes through the application context, so every caller uses the same file whatever
        // Context it passes.
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static int getIntValue(Context context, String key, int defValue) {
        // Returns defValue when the key is missing.
        return prefs(context).getInt(key, defValue);
    }

    public static boolean setIntValue(Context context, String key, int value) {
        // commit writes synchronously and returns false when the write fails, so the calling
        // thread waits until it is done.
        return prefs(context).edit().putInt(key, value).commit();
    }

    public static long getLongValue(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static boolean setLongValue(Context context, String key, long value) {
        return prefs(context).edit().putLong(key, value).commit();
    }

    public static String getStringValue(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static boolean setStringValue(Context context, String key, String value) {
        return prefs(context).edit().putString(key, value).commit();
    }
}
