package com.valviria.booklibrarymvp.utils;

import android.os.Build;

/**
 * Facts about the device.
 */
public class SystemUtil {
    public static String getSystemModel() {
        return Build.MODEL;
    }
}
