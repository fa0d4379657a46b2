package com.tencent.bugly.crashreport;

import android.content.Context;

/**
 * Stand-in for Bugly crash reporting (a service not rebuilt: the served client reports to its
 * maker's servers, which this machine does not reach): it keeps the settings it is started with.
 */
public class CrashReport {
    private static String appId;
    private static UserStrategy strategy;

    public static void initCrashReport(Context context, String id, boolean debug, UserStrategy userStrategy) {
        appId = id;
        strategy = userStrategy;
    }

    /** Where reports are made from. */
    public static class UserStrategy {
        private boolean uploadProcess = true;

        public UserStrategy(Context context) {
        }

        public UserStrategy setUploadProcess(boolean upload) {
            uploadProcess = upload;
            return this;
        }
    }
}
