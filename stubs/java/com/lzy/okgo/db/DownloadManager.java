/*
 * Stores each Progress as Gson JSON under its tag in private preferences; without OkGo's context,
 * get gives null, getAll an empty list, and writes do nothing.
 */
package com.lzy.okgo.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for OkGo's download table (not served): the saved state (Progress) of each download
 * by its tag, kept in the app's preferences so it outlives the process.
 */
public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();
    private static final String PREFS = "okgo_download";
    private final Gson gson = new Gson();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        Context context = OkGo.getInstance().getContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public synchronized Progress get(String tag) {
        SharedPreferences prefs = prefs();
        String json = prefs == null || tag == null ? null : prefs.getString(tag, null);
        return json == null ? null : gson.fromJson(json, Progress.class);
    }

    public synchronized void replace(Progress progress) {
        SharedPreferences prefs = prefs();
        if (prefs != null && progress != null && progress.tag != null) {
            prefs.edit().putString(progress.tag, gson.toJson(progress)).apply();
        }
    }

    public synchronized void delete(String tag) {
        SharedPreferences prefs = prefs();
        if (prefs != null && tag != null) {
            prefs.edit().remove(tag).apply();
        }
    }

    public synchronized List<Progress> getAll() {
        List<Progress> all = new ArrayList<>();
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
                all.add(gson.fromJson(String.valueOf(entry.getValue()), Progress.class));
            }
        }
        return all;
    }
}
