package com.amap.api.maps.model.animation;

/**
 * Stand-in for the AMap 3D map SDK (not served): a marker animation: its length and fill mode.
 */
public abstract class Animation {
    private long duration;
    private int fillMode;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFillMode(int fillMode) {
        this.fillMode = fillMode;
    }

    public long getDuration() {
        return duration;
    }
}
