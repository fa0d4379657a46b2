package com.telteza.cluster;

import com.amap.api.maps.model.LatLng;

/**
 * One point that can be grouped into a map cluster.
 */
public interface ClusterItem {
    LatLng getPosition();
}
