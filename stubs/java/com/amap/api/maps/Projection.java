package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.VisibleRegion;

/**
 * Stand-in for the AMap 3D map SDK (not served): between the map and the screen.
 */
public final class Projection {
    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    public VisibleRegion getVisibleRegion() {
        return new VisibleRegion(map.visibleBounds());
    }

    /** Where the point lies on the map's view, in pixels. */
    public Point toScreenLocation(LatLng point) {
        float[] p = map.toScreen(point);
        return new Point(Math.round(p[0]), Math.round(p[1]));
    }
}
