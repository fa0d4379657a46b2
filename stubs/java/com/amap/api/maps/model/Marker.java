package com.amap.api.maps.model;

import com.amap.api.maps.model.animation.Animation;

/**
 * Stand-in for the AMap 3D map SDK (not served): a marker on the map, with an object the app
 * attaches to it. remove() takes it off the map.
 */
public final class Marker {

    /** What the map does when a marker changes or goes. */
    public interface Host {
        void onMarkerChanged(Marker marker);

        void onMarkerRemoved(Marker marker);
    }

    private final MarkerOptions options;
    private final Host host;
    private Object object;
    private Animation animation;
    private boolean removed;

    public Marker(MarkerOptions options, Host host) {
        this.options = options;
        this.host = host;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public void setZIndex(float zIndex) {
        options.zIndex(zIndex);
        host.onMarkerChanged(this);
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /** Plays the animation set: the marker is redrawn in its end state. */
    public boolean startAnimation() {
        if (animation == null) {
            return false;
        }
        host.onMarkerChanged(this);
        return true;
    }

    public void remove() {
        if (!removed) {
            removed = true;
            host.onMarkerRemoved(this);
        }
    }

    public boolean isRemoved() {
        return removed;
    }
}
