package com.sh.tlzgh.util;

import android.content.Context;
import android.text.TextUtils;

import com.sh.tlzgh.App;
import com.sh.tlzgh.data.model.response.ColumnLatestTimeResponse;

import java.util.List;

/**
 * Red "new" dots of the news columns. The server reports, per column index, the time of its newest
 * item (GET api2/InfoApi/GetHasNewPublished, kept in App); the app remembers per index the newest
 * time the member has seen. A column shows a dot while the two differ.
 */
public class ColumnDotUtils {

    private static final String SP_KEY_PREFIX = "sp_column_seen_time_";

    /**
     * Columns never recorded before take the current newest time as seen, so a fresh install shows
     * no dots; later server updates then show one.
     */
    public static void initForFirstTime(Context context, List<ColumnLatestTimeResponse.Item> items) {
        if (context == null || items == null) {
            return;
        }
        for (ColumnLatestTimeResponse.Item item : items) {
            if (item == null || TextUtils.isEmpty(item.newest_time)) {
                continue;
            }
            String key = SP_KEY_PREFIX + item.index;
            if (TextUtils.isEmpty(SharedPreferencesManager.get(context, key, ""))) {
                SharedPreferencesManager.put(context, key, item.newest_time);
            }
        }
    }

    public static boolean hasNew(Context context, int index) {
        if (context == null) {
            return false;
        }
        String newest = newestTime(index);
        if (TextUtils.isEmpty(newest)) {
            return false;
        }
        String seen = SharedPreferencesManager.get(context, SP_KEY_PREFIX + index, "");
        return !newest.equals(seen);
    }

    /**
     * Marks the column as seen up to its current newest time.
     */
    public static void updateColumnTime(Context context, int index) {
        if (context == null) {
            return;
        }
        String newest = newestTime(index);
        if (!TextUtils.isEmpty(newest)) {
            SharedPreferencesManager.put(context, SP_KEY_PREFIX + index, newest);
        }
    }

    private static String newestTime(int index) {
        App app = App.getInstance();
        List<ColumnLatestTimeResponse.Item> items = app == null ? null : app.getColumnNewsTimeList();
        if (items == null) {
            return null;
        }
        for (ColumnLatestTimeResponse.Item item : items) {
            if (item != null && item.index == index) {
                return item.newest_time;
            }
        }
        return null;
    }
}
