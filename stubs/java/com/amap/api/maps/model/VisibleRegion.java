package com.amap.api.maps.model;

/**
 * Stand-in for the AMap 3D map SDK (not served): the part of the map the view shows.
 */
public final class VisibleRegion {
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
