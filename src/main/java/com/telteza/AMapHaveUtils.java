/*
 * Static helpers for an AMap map view: fade or scale a marker in place, measure the straight-line
 * distance between two points, and build a URL that opens route planning in one of three map apps.
 * The methods share no state, so each can be called on its own.
 */
package com.telteza;

import android.content.Context;
import android.net.Uri;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.animation.AlphaAnimation;
import com.amap.api.maps.model.animation.ScaleAnimation;

public class AMapHaveUtils {

    /**
     * Fades the marker from alpha 0 to 1 over 300, replacing any animation already set on it
     * before starting.
     */
    public static void setMarkerAlphaAnimation(Marker marker) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(300);
        alphaAnimation.setFillMode(0);
        marker.setAnimation(alphaAnimation);
        marker.startAnimation();
    }

    public static void setMarkerScaleAnimation(Marker marker, float numStart, float numEnd) {
        // The same start and end values go to both axes, so the marker scales uniformly; for
        // example, 1.0 to 1.5 enlarges it by half in each direction.
        ScaleAnimation scaleAnimation = new ScaleAnimation(numStart, numEnd, numStart, numEnd);
        scaleAnimation.setDuration(300);
        scaleAnimation.setFillMode(0);
        marker.setAnimation(scaleAnimation);
        marker.startAnimation();
        // A shrinking marker drops to z-index 0, while a growing one or one with equal values
        // rises to 1. An enlarged marker therefore draws above markers left at 0.
        if (numStart > numEnd) {
            marker.setZIndex(0);
        } else {
            marker.setZIndex(1);
        }
    }

    public static float marginNum(LatLng startLatlng, LatLng endLatlng) {
        // Math.abs keeps the result non-negative, so callers can compare it against a threshold
        // directly.
        return Math.abs(AMapUtils.calculateLineDistance(startLatlng, endLatlng));
    }

    /**
     * Only the two names are URL-encoded (a space becomes %20); the coordinate strings are
     * appended exactly as given. Any appName other than amap, qqmap or baidumap returns the empty
     * string.
     */
    public static String backOpenAMapAppUrl(Context appApiContext, String nowName, String nowLat, String nowLng, String endName, String endLat, String endLng, String appName) {
        String urlHead = "",url="";
        nowName = Uri.encode(nowName);
        endName = Uri.encode(endName);
            if ("amap".equals(appName)) {
                // 高德地图
                urlHead = "androidamap://route";
                url =urlHead+ "?sourceApplication=amap&sname="+nowName+"&slat="+nowLat+"&slon="+nowLng+"&dlat="+endLat+"&dlon="+endLng+"&dname="+endName;
            } else if ("qqmap".equals(appName)) {
                // 腾讯地图
                urlHead = "qqmap://map/routeplan";
                url =urlHead+"?type=drive&from="+nowName+"&fromcoord="+nowLat+","+nowLng+"&to="+endName+"&tocoord="+endLat+","+endLng+"&referer=YOUR_QQMAP_REFERER_KEY";
            } else if ("baidumap".equals(appName)) {
                // 百度地图
                urlHead = "baidumap://map/direction";
                // coord_type=bd09ll is declared for the coordinates, but no conversion happens
                // here, so callers must pass values already in that system.
                url =urlHead+"?origin=name:"+nowName+"|latlng:"+nowLat+","+nowLng+"&destination=name:"+endName+"|latlng:"+endLat+","+endLng+"&coord_type=bd09ll&mode=driving&src=andr."+appApiContext.getPackageName();
            }
        return url;
    }

}
