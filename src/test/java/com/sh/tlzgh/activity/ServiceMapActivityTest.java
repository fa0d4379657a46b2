/*
 * Runs the AED map screen with the location permissions granted and a fixed position of the
 * member. It checks that the usable devices appear as markers first and all devices appear after
 * the toggle. Tapping a marker fills the panel with the site's title, its distance, its device
 * counts and one row per device. Navigating from a row starts an AMap intent carrying the site's
 * coordinates. The helpers find device markers by their Cluster object and tap one by sending
 * touch events at its projected screen point.
 */
package com.sh.tlzgh.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.sh.tlzgh.R;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.frame.TestMember;
import com.sh.tlzgh.frame.Ui;
import com.telteza.cluster.Cluster;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The AED map: the AED server's devices as markers, a device's panel, and navigation to it. */
@RunWith(RobolectricTestRunner.class)
public class ServiceMapActivityTest {

    @Rule
    public final TestSupport.NewProcess process = new TestSupport.NewProcess();

    @Test
    public void showsTheDevicesAndNavigatesToOne() throws Exception {
        // The server and the login come before the screen, which asks the server for devices as it
        // starts.
        TestMember.logIn(TestSupport.server());
        // Both permissions are granted up front, so the screen finds them granted and gets a
        // position.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location("gps");
        here.setLatitude(31.2400);
        here.setLongitude(121.4700);
        // The fixed position is what the panel measures its distance from.
        AMapLocationClient.setDeviceLocation(here);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceMapActivity.class).putExtra("title", "AED地图");
        ServiceMapActivity activity = Robolectric.buildActivity(ServiceMapActivity.class, intent).setup().get();
        // The header shows the title passed in the intent extra.
        assertEquals("AED地图", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        MapView mapView = activity.findViewById(R.id.service_map_map_view);
        AMap map = mapView.getMap();
        // At first only usable devices are shown, two markers; after the toggle all three are.
        TestSupport.waitFor(() -> devices(map).size() == 2); // usable only
        Ui.tap(activity.getWindow().getDecorView(), "全部AED");
        TestSupport.waitFor(() -> devices(map).size() == 3);

        // Must equal the marker's position exactly, because tapDevice selects the marker with
        // equals.
        LatLng site = new LatLng(31.2474, 121.4556);
        tapDevice(mapView, site);
        TestSupport.waitFor(() -> "上海站南广场服务台旁".contentEquals(((TextView) activity.findViewById(R.id.show_aed_title_tv)).getText()));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.aed_info_view).getVisibility());
        // The expected text is built the same way the panel's is: the straight-line metres divided
        // by 1000, with two decimals and "km". For these two points that is about 1.60km, and the
        // default locale keeps the decimal separator matching.
        float meters = AMapUtils.calculateLineDistance(new LatLng(31.2400, 121.4700), site);
        assertEquals(String.format(Locale.getDefault(), "%.2fkm", meters / 1000F),
                ((TextView) activity.findViewById(R.id.show_navigation_margin_tv)).getText().toString());
        // The tapped site has one usable device out of two, and the panel has one row for each of
        // those two devices.
        assertEquals("1", ((TextView) activity.findViewById(R.id.ky_num_tv)).getText().toString());
        assertEquals("2", ((TextView) activity.findViewById(R.id.all_num_tv)).getText().toString());
        LinearLayout rows = activity.findViewById(R.id.show_aed_num_info);
        assertEquals(2, rows.getChildCount());

        // The row's navigate action opens a chooser dialog; choosing the AMap entry starts the
        // navigation intent.
        Ui.tap(rows.getChildAt(0), "去这里");
        Ui.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "高德地图");
        Intent navigation = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navigation.getAction());
        // The androidamap scheme targets the AMap app, and dlat and dlon carry the site's
        // coordinates as they were given.
        assertEquals("androidamap", navigation.getData().getScheme());
        assertEquals("31.2474", navigation.getData().getQueryParameter("dlat"));
        assertEquals("121.4556", navigation.getData().getQueryParameter("dlon"));

        // a second device tapped is the one navigated to
        tapDevice(mapView, new LatLng(31.2560, 121.4650));
        TestSupport.waitFor(() -> "上海客运段一楼大厅".contentEquals(((TextView) activity.findViewById(R.id.show_aed_title_tv)).getText()));
        Ui.tap(rows.getChildAt(0), "去这里");
        Ui.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "高德地图");
        assertEquals("31.2560", shadowOf(activity).getNextStartedActivity().getData().getQueryParameter("dlat"));
    }

    /** Taps the device marker at a site. */
    private static void tapDevice(MapView mapView, LatLng site) {
        AMap map = mapView.getMap();
        // get() throws when no marker sits at the site, which fails the test there.
        Marker marker = devices(map).stream().filter(m -> m.getPosition().equals(site)).findFirst().get();
        // The projection turns the marker's map position into the screen pixel where a tap lands
        // on it.
        Point p = map.getProjection().toScreenLocation(marker.getPosition());
        long t = SystemClock.uptimeMillis();
        // A down and then an up at the same point, 50 ms apart, make a tap that the map hands to
        // its marker click handling.
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
    }

    /** The device markers on the map (the member's own position is not one). */
    private static List<Marker> devices(AMap map) {
        List<Marker> devices = new ArrayList<>();
        for (Marker m : map.getMapScreenMarkers()) {
            // Device markers carry a Cluster object; the member's own position marker does not, so
            // it is left out.
            if (m.getObject() instanceof Cluster) {
                devices.add(m);
            }
        }
        return devices;
    }
}
