package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.amap.api.maps.model.Marker;

/**
 * Stand-in for the AMap 3D map SDK (map tiles are a service, not served): the view of an AMap.
 * It draws a plain background with the map's markers at their places, lets a finger pan the map
 * and taps a marker. The lifecycle calls are taken.
 */
public class MapView extends FrameLayout {

    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xF2, 0xEF, 0xE9));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public AMap getMap() {
        return map;
    }

    /**
     * The lifecycle calls do nothing here, while AMap's MapView needs them forwarded from its host
     * to create, run and release the map.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.setMyLocationEnabled(false);
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /** Where a marker's picture lies on screen: left, top, right, bottom; null without one. */
    static float[] markerRect(AMap map, Marker marker) {
        if (marker.getOptions().getIcon() == null || marker.getPosition() == null) {
            return null;
        }
        Bitmap b = marker.getOptions().getIcon().getBitmap();
        float[] p = map.toScreen(marker.getPosition());
        float left = p[0] - b.getWidth() * marker.getOptions().getAnchorU();
        float top = p[1] - b.getHeight() * marker.getOptions().getAnchorV();
        return new float[]{left, top, left + b.getWidth(), top + b.getHeight()};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Marker marker : map.getMapScreenMarkers()) {
            float[] r = markerRect(map, marker);
            if (r != null && r[2] >= 0 && r[0] <= getWidth() && r[3] >= 0 && r[1] <= getHeight()) {
                canvas.drawBitmap(marker.getOptions().getIcon().getBitmap(), r[0], r[1], paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only one-finger panning and taps are handled, so pinch and double-tap zoom, which AMap's
        // map gestures give, never change the zoom here.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    map.panBy(event.getX() - lastX, event.getY() - lastY, false);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    map.panBy(event.getX() - lastX, event.getY() - lastY, true);
                } else {
                    map.onTap(event.getX(), event.getY());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
