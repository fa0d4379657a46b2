package com.amap.api.maps;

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
}
