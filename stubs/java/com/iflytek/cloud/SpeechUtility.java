package com.iflytek.cloud;

import android.content.Context;

/** Stand-in for iFlytek speech (a speech service, not rebuilt): createUtility keeps one instance. */
public class SpeechUtility {
    private static SpeechUtility utility;
    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    public static SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility(params);
        return utility;
    }

    public static SpeechUtility getUtility() {
        return utility;
    }
}
