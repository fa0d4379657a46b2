/*
 * Both methods use the tag "zd"; log() keeps lines across runs because it appends instead of
 * overwriting.
 */
package com.valviria.booklibrarymvp.utils;

import android.util.Log;

import com.valviria.booklibrarymvp.RxRetrofitApp;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Library log: e() to logcat, log() also appends to crash.log in the app's files folder.
 */
public class LogUtil {

    private static final String TAG = "zd";

    public static void e(String msg) {
        // String.valueOf turns a null message into "null" before it reaches logcat.
        Log.e(TAG, String.valueOf(msg));
    }

    public static void log(String msg) {
        // Before the application object exists, the line is dropped and not written.
        if (RxRetrofitApp.getApplication() == null) {
            return;
        }
        File file = new File(RxRetrofitApp.getApplication().getFilesDir(), "crash.log");
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(msg);
            writer.write('\n');
        } catch (IOException e) {
            Log.e(TAG, "log", e);
        }
    }
}
