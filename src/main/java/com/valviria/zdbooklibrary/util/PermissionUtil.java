/*
 * Drives the location permission flow. requestPermission first asks for ACCESS_FINE_LOCATION at
 * runtime on Android 6 and later when it is not granted. Otherwise it checks the location app-op
 * and, if that is refused, opens a permissions settings screen. Both the runtime request and the
 * settings screen report back under request codes defined on EnterActivity, so the context passed
 * in must be an Activity.
 */
package com.valviria.zdbooklibrary.util;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.valviria.zdbooklibrary.ui.activity.EnterActivity;

import java.lang.reflect.Method;

/**
 * 权限跳转工具类
 */
public class PermissionUtil {
    /**
     * 跳转到应用的权限设置页
     */
    public static void openSetting(Context context) {
        // Tries the vendor-specific permission editor first and falls back to the standard app
        // details screen when no activity handles that intent.
        try {
            Intent localIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            localIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
            localIntent.putExtra("extra_pkgname", context.getPackageName());
            ((Activity)context).startActivityForResult(localIntent,EnterActivity.ACCESS_APPLICATION_SETTING_REQUEST_CODE);
        } catch (ActivityNotFoundException localActivityNotFoundException) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            ((Activity)context).startActivityForResult(intent,EnterActivity.ACCESS_APPLICATION_SETTING_REQUEST_CODE);
        }
    }

    public static boolean isLocationOpAllowed(Context context) {
        boolean allowed;
        // On API 19 and later the answer comes from app-op 1 via checkOp; older versions test a
        // fixed bit of the application info flags instead.
        if(Build.VERSION.SDK_INT >= 19) {
            allowed = checkOp(context, 1);
        } else {
            allowed = (context.getApplicationInfo().flags & 134217728) == 134217728;
        }

        return allowed;
    }

    //android 4.4以上
    public static boolean checkOp(Context context, int op) {
        final int version = Build.VERSION.SDK_INT;
        if (version >= 19) {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            try {
                Class.forName(manager.getClass().getName());
                // checkOp is found by reflection with an int op, a uid and a package name; any
                // failure, including a missing method, is caught and ends in false.
                Method method = manager.getClass().getDeclaredMethod("checkOp", int.class, int.class, String.class);
                int property = (Integer) method.invoke(manager, op,
                        Binder.getCallingUid(), context.getPackageName());
                Log.e("debug", " property: " + property);
                // Only MODE_ALLOWED counts as allowed; ignored, errored or default modes all give
                // false.
                return AppOpsManager.MODE_ALLOWED == property;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.e("debug", "Below Api 19 cannot invoke!");
        }
        return false;
    }

    /**
     * 定位权限动态申请
     */
    public static void switchPhoneRequestPermission(Context context, boolean isFragment, Fragment fragment) {

            // With isFragment set, the fragment must be non-null and receives the result;
            // otherwise the context is cast to an Activity.
            if(isFragment) {
                fragment.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, EnterActivity.ACCESS_COARSE_LOCATION_REQUEST_CODE);
            }else{
                ActivityCompat.requestPermissions((Activity) context
                        , new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        EnterActivity.ACCESS_COARSE_LOCATION_REQUEST_CODE);
            }

    }

    /**
     * 获取定位权限
     */
    public static void requestPermission(Context context) {
        // On Android 6+ a missing runtime permission is requested first; otherwise, when the op
        // is not allowed, the user is sent to the settings screen.
        if (Build.VERSION.SDK_INT >= 23 && ActivityCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // The result arrives in the activity's permission callback, so the app-op check is
            // skipped on this call.
            switchPhoneRequestPermission(context, false, null);
            return;
        }
        boolean isAllow = isLocationOpAllowed(context);
        if (!isAllow) {
            PermissionUtil.openSetting(context);
        }
    }
}
