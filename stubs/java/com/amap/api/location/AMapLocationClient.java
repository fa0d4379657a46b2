package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the AMap location SDK (a location device and service, not rebuilt): keeps the
 * privacy answers the app gives it, in the app's data as the SDK does. A client's startLocation
 * reports the device's position (setDeviceLocation; a run sets it as the device would have it)
 * to its listener, or, when the device has none, the SDK's "location failed" error (13).
 */
public class AMapLocationClient {
    private static final String FILE = "amap_privacy";
    private static Location deviceLocation;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    public AMapLocationClient(Context context) {
    }

    /** Where the device is (null: it has no fix). */
    public static synchronized void setDeviceLocation(Location location) {
        deviceLocation = location;
    }

    public static synchronized Location getDeviceLocation() {
        return deviceLocation == null ? null : new Location(deviceLocation);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started || listener == null) {
                    return;
                }
                Location location = getDeviceLocation();
                listener.onLocationChanged(location == null
                        ? AMapLocation.failed(13, "定位失败，由于未获得WIFI列表和基站信息，且GPS当前不可用")
                        : AMapLocation.fix(location));
                if (option.isOnceLocation()) {
                    started = false;
                }
            }
        });
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        started = false;
        listener = null;
    }

    public static void updatePrivacyAgree(Context context, boolean agree) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putBoolean("agree", agree).apply();
    }

    public static void updatePrivacyShow(Context context, boolean contains, boolean show) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putBoolean("show", contains && show).apply();
    }

    /** What the app last told it: the privacy notice shown and agreed to. */
    public static boolean isPrivacyAgreed(Context context) {
        android.content.SharedPreferences sp = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        return sp.getBoolean("agree", false) && sp.getBoolean("show", false);
    }
}
