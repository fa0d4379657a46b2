/*
 * Callback that receives each location or address result as an AppLocationInfo.
 */
package com.telteza;

public interface AMapCallback {
    void onLocationBackData(AppLocationInfo latLng);
}
