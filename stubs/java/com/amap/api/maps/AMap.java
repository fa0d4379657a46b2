package com.amap.api.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the AMap 3D map SDK (a map service with its tiles, and the device's position, not
 * served): the map of a MapView as a camera (centre, zoom) over a Web-Mercator plane of 256-pixel
 * tiles, with the markers added to it. Camera moves take effect at once and are reported to the
 * camera listener (change, then change finished). The my-location layer reports the device's
 * position (AMapLocationClient.setDeviceLocation) once when it is turned on, if the device has one.
 */
public class AMap {

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    private static final double TILE = 256.0;

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f);
    private OnCameraChangeListener cameraListener;
    private OnMarkerClickListener markerClickListener;
    private OnMyLocationChangeListener myLocationListener;
    private MyLocationStyle myLocationStyle;
    private boolean myLocationEnabled;

    private final Marker.Host host = new Marker.Host() {
        @Override
        public void onMarkerChanged(Marker marker) {
            view.invalidate();
        }

        @Override
        public void onMarkerRemoved(Marker marker) {
            markers.remove(marker);
            view.invalidate();
        }
    };

    AMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.cameraListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        this.myLocationListener = listener;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        this.myLocationStyle = style;
    }

    public void setMyLocationEnabled(boolean enabled) {
        boolean was = myLocationEnabled;
        myLocationEnabled = enabled;
        if (enabled && !was) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Location location = AMapLocationClient.getDeviceLocation();
                    if (myLocationEnabled && location != null && myLocationListener != null) {
                        myLocationListener.onMyLocationChange(location);
                    }
                }
            });
        }
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /**
     * Moves the camera at once with no animation, unlike AMap, where the move is animated over
     * time.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void moveCamera(CameraUpdate update) {
        camera = new CameraPosition(update.target, Math.max(3f, Math.min(20f, update.zoom)));
        view.invalidate();
        if (cameraListener != null) {
            cameraListener.onCameraChange(camera);
            cameraListener.onCameraChangeFinish(camera);
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, host);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    /** The markers on the map, in drawing order (lowest z-index first). */
    public List<Marker> getMapScreenMarkers() {
        // Every marker is returned, including those off screen, whereas AMap's getMapScreenMarkers
        // gives only the markers within the current screen.
        List<Marker> sorted = new ArrayList<>(markers);
        Collections.sort(sorted, (a, b) -> Float.compare(a.getOptions().getZIndex(), b.getOptions().getZIndex()));
        return sorted;
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    /** Metres one screen pixel spans at the centre of the map. */
    public float getScalePerPixel() {
        double metresPerWorldPixel = 2 * Math.PI * 6378137.0 * Math.cos(Math.toRadians(camera.target.latitude))
                / (TILE * Math.pow(2, camera.zoom));
        return (float) (metresPerWorldPixel / view.getResources().getDisplayMetrics().density);
    }

    // ---- the plane (screen pixels of the map view) ----

    private double worldSize() {
        return TILE * Math.pow(2, camera.zoom) * view.getResources().getDisplayMetrics().density;
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static double latitudeOf(double y) {
        double n = Math.PI - 2 * Math.PI * y;
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }

    /** Screen position (x, y) of a point in the map view. */
    float[] toScreen(LatLng point) {
        double world = worldSize();
        double cx = (camera.target.longitude + 180) / 360 * world;
        double cy = mercatorY(camera.target.latitude) * world;
        double px = (point.longitude + 180) / 360 * world;
        double py = mercatorY(point.latitude) * world;
        return new float[]{(float) (px - cx + viewWidth() / 2.0), (float) (py - cy + viewHeight() / 2.0)};
    }

    LatLng fromScreen(float x, float y) {
        double world = worldSize();
        double cx = (camera.target.longitude + 180) / 360 * world;
        double cy = mercatorY(camera.target.latitude) * world;
        double px = cx + x - viewWidth() / 2.0;
        double py = cy + y - viewHeight() / 2.0;
        return new LatLng(latitudeOf(py / world), px / world * 360 - 180);
    }

    LatLngBounds visibleBounds() {
        LatLng topLeft = fromScreen(0, 0);
        LatLng bottomRight = fromScreen(viewWidth(), viewHeight());
        return new LatLngBounds(new LatLng(bottomRight.latitude, topLeft.longitude),
                new LatLng(topLeft.latitude, bottomRight.longitude));
    }

    private int viewWidth() {
        return view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
    }

    private int viewHeight() {
        return view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
    }

    /** A tap at (x, y): the top-most marker under it hears of it. */
    boolean onTap(float x, float y) {
        List<Marker> sorted = getMapScreenMarkers();
        for (int i = sorted.size() - 1; i >= 0; i--) {
            Marker m = sorted.get(i);
            float[] r = MapView.markerRect(this, m);
            if (r != null && x >= r[0] && x <= r[2] && y >= r[1] && y <= r[3]) {
                return markerClickListener != null && markerClickListener.onMarkerClick(m);
            }
        }
        return false;
    }

    /** Pans the camera by a drag of (dx, dy) pixels; the listener hears of it. */
    void panBy(float dx, float dy, boolean finished) {
        LatLng target = fromScreen(viewWidth() / 2f - dx, viewHeight() / 2f - dy);
        camera = new CameraPosition(target, camera.zoom);
        view.invalidate();
        if (cameraListener != null) {
            if (finished) {
                cameraListener.onCameraChangeFinish(camera);
            } else {
                cameraListener.onCameraChange(camera);
            }
        }
    }
}
