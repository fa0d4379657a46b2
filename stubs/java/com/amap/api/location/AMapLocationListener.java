package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK (not served): hears each location result.
 */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
