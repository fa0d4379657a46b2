package com.telteza;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The latitude and longitude of a map fix, read from the fix's text form: Android's
 * "Location[provider lat,lng ...]", or the map SDK's "latitude=..#longitude=..".
 */
public class MapLocationInfo {
    private static final Pattern ANDROID = Pattern.compile("\\[\\S+\\s+(-?\\d+(?:\\.\\d+)?),(-?\\d+(?:\\.\\d+)?)");
    private static final Pattern LAT = Pattern.compile("latitude=(-?\\d+(?:\\.\\d+)?)");
    private static final Pattern LNG = Pattern.compile("longitude=(-?\\d+(?:\\.\\d+)?)");

    private String latitude;
    private String longitude;

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    /** The fix in the text; latitude and longitude stay null where the text has none. */
    public static MapLocationInfo backLocationInfo(String locationToString) {
        MapLocationInfo info = new MapLocationInfo();
        if (locationToString == null) {
            return info;
        }
        Matcher m = ANDROID.matcher(locationToString);
        if (m.find()) {
            info.latitude = m.group(1);
            info.longitude = m.group(2);
            return info;
        }
        Matcher lat = LAT.matcher(locationToString);
        Matcher lng = LNG.matcher(locationToString);
        if (lat.find()) {
            info.latitude = lat.group(1);
        }
        if (lng.find()) {
            info.longitude = lng.group(1);
        }
        return info;
    }
}
