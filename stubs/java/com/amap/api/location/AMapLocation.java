package com.amap.api.location;

import android.location.Location;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the AMap location SDK (not served): one location result: a fix (error code 0) or
 * an error code with its text. The address needs AMap's service, so a fix carries none.
 */
public class AMapLocation extends Location {

    private int errorCode;
    private String errorInfo = "success";

    private AMapLocation(String provider) {
        super(provider);
    }

    static AMapLocation fix(Location location) {
        AMapLocation l = new AMapLocation(location.getProvider() == null ? "gps" : location.getProvider());
        l.set(location);
        return l;
    }

    static AMapLocation failed(int code, String info) {
        AMapLocation l = new AMapLocation("lbs");
        l.errorCode = code;
        l.errorInfo = info;
        return l;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    /** The result as the SDK writes it (type 1: position, accuracy, time, address). */
    public JSONObject toJson(int type) {
        JSONObject json = new JSONObject();
        try {
            json.put("errorCode", errorCode);
            json.put("errorInfo", errorInfo);
            json.put("latitude", getLatitude());
            json.put("longitude", getLongitude());
            json.put("accuracy", getAccuracy());
            json.put("time", getTime());
            json.put("provider", getProvider());
            json.put("address", "");
        } catch (JSONException e) {
            // only numbers and strings go in
        }
        return json;
    }
}
