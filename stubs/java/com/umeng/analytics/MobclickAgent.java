package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Umeng analytics (not served): custom events are recorded in memory (the newest
 * {@value #MAX_EVENTS}) and logged, instead of being sent to Umeng.
 */
public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    private static final int MAX_EVENTS = 500;
    private static final List<String> EVENTS = new ArrayList<>();

    private MobclickAgent() {
    }

    public static void onEvent(Context context, String eventId) {
        synchronized (EVENTS) {
            if (EVENTS.size() == MAX_EVENTS) {
                EVENTS.remove(0);
            }
            EVENTS.add(eventId);
        }
        Log.d(TAG, "onEvent " + eventId);
    }

    /** An event with its attributes; recorded as "id {key=value, ...}". */
    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        onEvent(context, attributes == null || attributes.isEmpty() ? eventId : eventId + " " + attributes);
    }

    /** The recorded event ids, oldest first. */
    public static List<String> getRecordedEvents() {
        synchronized (EVENTS) {
            return Collections.unmodifiableList(new ArrayList<>(EVENTS));
        }
    }
}
