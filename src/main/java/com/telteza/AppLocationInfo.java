package com.telteza;

/**
 * A location result as AMapHelper hands it on: the address, the location SDK's own JSON of the
 * fix, its error code (0: a fix) and error text.
 */
public class AppLocationInfo {
    private String address;
    private String locationInfo;
    private int code;
    private String errorMsg;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLocationInfo() {
        return locationInfo;
    }

    public void setLocationInfo(String locationInfo) {
        this.locationInfo = locationInfo;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
