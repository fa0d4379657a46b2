/*
 * Keeps settings in one private preference file, choosing the typed setter by the runtime type of
 * the value on write and the typed getter by the runtime type of the default on read. A key must
 * therefore be read with a default of the same type it was written with: a key stored by put as an
 * Integer and read with a Long default makes SharedPreferences throw ClassCastException.
 */
package com.sh.tlzgh.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preference file. A value is stored by its own type and read back by the type of the
 * default that is passed.
 */
public class SharedPreferencesManager {

    private static final String FILE_NAME = "tlzgh_preferences";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = preferences(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other value, such as a Double 2.5 or a custom object, is stored as its toString
            // text ("2.5"), and a null value stores null.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply commits to memory at once and writes the file in the background, so a get right
        // after sees the new value.
        editor.apply();
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, String key, T defaultValue) {
        SharedPreferences sp = preferences(context);
        Object value;
        if (defaultValue instanceof Boolean) {
            value = sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            value = sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            value = sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            value = sp.getFloat(key, (Float) defaultValue);
        } else {
            // A null default lands here and reads a string. A default of another type, such as a
            // Double, fails this cast with ClassCastException.
            value = sp.getString(key, (String) defaultValue);
        }
        return (T) value;
    }

    public static void remove(Context context, String key) {
        preferences(context).edit().remove(key).apply();
    }
}
