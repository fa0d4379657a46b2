package com.amap.api.maps.model;

/**
 * Stand-in for the AMap 3D map SDK (not served): how the device's own position is followed:
 * its mode and the interval between fixes (milliseconds).
 */
public final class MyLocationStyle {
    private int myLocationType = 4;
    private long interval = 1000;

    public MyLocationStyle myLocationType(int type) {
        this.myLocationType = type;
        return this;
    }

    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }

    public int getMyLocationType() {
        return myLocationType;
    }

    public long getInterval() {
        return interval;
    }
}
