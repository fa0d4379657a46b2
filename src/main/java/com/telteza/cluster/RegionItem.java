package com.telteza.cluster;

import com.amap.api.maps.model.LatLng;

/**
 * A map point with a title and the app's data for it (an AED site).
 */
public class RegionItem implements ClusterItem {
    private final LatLng latLng;
    private final String title;
    private Object otherData;

    public RegionItem(LatLng latLng, String title) {
        this.latLng = latLng;
        this.title = title;
    }

    @Override
    public LatLng getPosition() {
        return latLng;
    }

    public String getTitle() {
        return title;
    }

    public Object getOtherData() {
        return otherData;
    }

    public void setOtherData(Object otherData) {
        this.otherData = otherData;
    }
}
