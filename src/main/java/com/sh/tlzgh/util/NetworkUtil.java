package com.sh.tlzgh.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sh.tlzgh.App;

/**
 * Network state for the HTTP cache interceptors.
 */
public class NetworkUtil {

    /**
     * True when the device has a connected network. Before the application exists it answers true,
     * so requests go to the network.
     */
    public static boolean isConnected() {
        App app = App.getInstance();
        if (app == null) {
            return true;
        }
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
