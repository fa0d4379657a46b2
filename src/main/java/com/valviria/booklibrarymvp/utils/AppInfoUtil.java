/*
 * Two static lookups: network connectivity through ConnectivityManager, and the app's own package
 * details through PackageManager.
 */
package com.valviria.booklibrarymvp.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valviria.booklibrarymvp.model.bean.AppInfo;

/**
 * Facts about the app and the device's network.
 */
public class AppInfoUtil {

    public static boolean isThereInternetConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // False when there is no active network or it is not connected; a missing
        // ConnectivityManager also gives false.
        return info != null && info.isConnected();
    }

    /** The app's name, package and version; null when the PackageManager does not know it. */
    public static AppInfo getVersion(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            // Flags 0 asks only for the basic package fields.
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            AppInfo appInfo = new AppInfo();
            appInfo.packageName = packageInfo.packageName;
            appInfo.versionCode = packageInfo.versionCode;
            appInfo.versionName = packageInfo.versionName;
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            // The label comes from the ApplicationInfo; when that is absent the name is empty.
            appInfo.name = applicationInfo == null ? "" : String.valueOf(pm.getApplicationLabel(applicationInfo));
            return appInfo;
        } catch (PackageManager.NameNotFoundException e) {
            // Callers must handle a null result here.
            return null;
        }
    }
}
