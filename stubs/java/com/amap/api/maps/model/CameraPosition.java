package com.amap.api.maps.model;

/**
 * Stand-in for the AMap 3D map SDK (not served): where the map looks: its centre and zoom level.
 */
public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
