package com.valviria.booklibrarymvp.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts from anywhere in the library, on the context registered at start.
 */
public class ToastUtil {

    private static Context context;

    public static void register(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void showToast(String msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(int resId) {
        if (context != null) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }
}
