package com.amap.api.maps.model.animation;

/**
 * Stand-in for the AMap 3D map SDK (not served): a marker fading from one opacity to another.
 */
public class AlphaAnimation extends Animation {
    private final float from;
    private final float to;

    public AlphaAnimation(float from, float to) {
        this.from = from;
        this.to = to;
    }
}
