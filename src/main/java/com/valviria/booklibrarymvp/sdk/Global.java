/*
 * Process-wide static settings: an sdk mode flag, off by default, and the action string that the
 * voice provider puts on the Intents it builds for its more link.
 */
package com.valviria.booklibrarymvp.sdk;

public class Global {
    private static boolean sdkmode = false;//是否开启sdk模式

    public static String wrapper_activity_action = "com.valviria.zdbooklibrary.action.WrapperFragmentActivity";//包装Fragment行为

    public static void setSdkmode(boolean sdkmode) {
        Global.sdkmode = sdkmode;
    }

    public static boolean isSdkmode() {
        return sdkmode;
    }

    public static void setWrapper_activity_action(String wrapper_activity_action) {
        Global.wrapper_activity_action = wrapper_activity_action;
    }

    public static String getWrapper_activity_action() {
        return wrapper_activity_action;
    }
}
