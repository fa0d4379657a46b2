/*
 * Mutable pair that carries an AppIndexResponse and an AppHomeColumnInfo together, so both
 * responses can be passed as one value.
 */
package com.sh.tlzgh.data;

import com.sh.tlzgh.data.model.response.AppIndexResponse;

public class AppHomeData {

    /**
     * Stores both references as given, with no null checks. Either part can be replaced later
     * through its setter.
     */
    public AppHomeData(AppIndexResponse appIndexResponse, AppHomeColumnInfo appHomeColumnInfo) {
        this.appIndexResponse = appIndexResponse;
        this.appHomeColumnInfo = appHomeColumnInfo;
    }

    private AppIndexResponse appIndexResponse;
    private AppHomeColumnInfo appHomeColumnInfo;

    public AppIndexResponse getAppIndexResponse() {
        return appIndexResponse;
    }

    public void setAppIndexResponse(AppIndexResponse appIndexResponse) {
        this.appIndexResponse = appIndexResponse;
    }

    public AppHomeColumnInfo getAppHomeColumnInfo() {
        return appHomeColumnInfo;
    }

    public void setAppHomeColumnInfo(AppHomeColumnInfo appHomeColumnInfo) {
        this.appHomeColumnInfo = appHomeColumnInfo;
    }
}
