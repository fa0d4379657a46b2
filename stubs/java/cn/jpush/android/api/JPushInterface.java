package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the JPush SDK (a push service, not rebuilt): init hands out a registration id; the
 * badge number is kept. Messages reach the app as broadcasts to its JPushMessageReceiver.
 */
public class JPushInterface {
    /** What the SDK sends a JPushMessageReceiver; EXTRA_MESSAGE_KIND says which message it is. */
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String EXTRA_MESSAGE_KIND = "cn.jpush.android.MESSAGE_KIND";
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

    private static final String FILE = "jpush_stand_in";
    private static int badgeNumber;

    public static void setDebugMode(boolean debug) {
    }

    /**
     * Registers this install once: its registration id is kept in the app's data, and handed to
     * the app's JPushMessageReceiver (onRegister) at each start.
     */
    public static void init(Context context) {
        if (getRegistrationID(context).isEmpty()) {
            context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit()
                    .putString("registration_id", Long.toHexString(Double.doubleToLongBits(Math.random()))).apply();
        }
        context.sendBroadcast(new Intent(ACTION_RECEIVE_MESSAGE).addCategory(context.getPackageName())
                .setPackage(context.getPackageName()).putExtra(EXTRA_MESSAGE_KIND, ACTION_REGISTRATION_ID)
                .putExtra(EXTRA_REGISTRATION_ID, getRegistrationID(context)));
    }

    /** Empty until init has run, as with the SDK. */
    public static String getRegistrationID(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString("registration_id", "");
    }

    public static void setBadgeNumber(Context context, int number) {
        badgeNumber = number;
    }
}
