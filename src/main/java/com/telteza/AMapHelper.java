/*
 * Drives AMap location and reverse geocoding and delivers both kinds of result through the single
 * AMapCallback held in a field. startLocation stores the callback, destroys any earlier client and
 * starts a new one-shot, high-accuracy fix with address lookup. The asynchronous mLocationListener
 * then turns the fix into an AppLocationInfo or an error code and message. gpsToAddress
 * reverse-geocodes a coordinate pair asynchronously and passes on only the address. onDesLocation
 * must be called to destroy the client, and a static method builds navigation URLs for external
 * map apps.
 */
package com.telteza;

import android.content.Context;
import android.net.Uri;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.sh.tlzgh.util.FastJsonUtils;
import com.sh.tlzgh.util.LogUtil;

public class AMapHelper {

    /**
     * startLocation destroys the existing client before replacing it, and onDesLocation destroys
     * it without clearing the field.
     */
    private AMapLocationClient mLocationClient = null; // 只需要 AMapLocationClient
    /**
     * Built on the first startLocation and reused by every later client, so its settings are fixed
     * after that first call.
     */
    private AMapLocationClientOption aMapLocationClientOption;

    public AMapHelper() {
    }

    /**
     * The callback stored here is replaced by whichever callback is passed to startLocation.
     */
    public AMapHelper(AMapCallback aMapCallback) {
        this.aMapCallback = aMapCallback;
    }

    /** Hears the results as AMapCallback does (ServiceMapActivity's reverse geocode). */
    public interface AMapHelperListener {
        void backDataListener(AppLocationInfo appLocationInfo);
    }

    public AMapHelper(AMapHelperListener listener) {
        // Adapts the listener with a method reference, so it receives exactly the objects an
        // AMapCallback would.
        this.aMapCallback = listener::backDataListener;
    }

    /**
     * Reassigned by the location listener on every result; gpsToAddress and the init-failure path
     * build their own objects instead.
     */
    AppLocationInfo appLocationInfo = new AppLocationInfo();
    /**
     * The one sink for fixes, errors and reverse-geocoded addresses; when it is null, results are
     * dropped.
     */
    AMapCallback aMapCallback;

    /**
     * Creates a new client on every call and replaces the stored callback. Any exception during
     * setup is reported to the callback as an init failure.
     */
    public void startLocation(Context application, AMapCallback aMapCallback) {
        this.aMapCallback = aMapCallback;
        try {
            // 获取定位对象
            if (mLocationClient != null) {
                // Destroys the previous client first, so it stops delivering to mLocationListener
                // once a new client takes over.
                mLocationClient.onDestroy();
            }
            mLocationClient = new AMapLocationClient(application);
            // 设置定位回调监听
            mLocationClient.setLocationListener(mLocationListener);
            // 初始化定位参数
            if (aMapLocationClientOption == null) {
                // These settings run only when the option is first created; later calls to
                // startLocation reuse them unchanged.
                aMapLocationClientOption = new AMapLocationClientOption();
                //设置定位场景为签到
                aMapLocationClientOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
                //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
                aMapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                // 设置为单次定位
                aMapLocationClientOption.setOnceLocation(true);
                // 设置是否需要显示地址信息
                aMapLocationClientOption.setNeedAddress(true);
                //设置网络请求超时时间
                aMapLocationClientOption.setHttpTimeOut(20000);
            }
            // 设置选项
            mLocationClient.setLocationOption(aMapLocationClientOption);
            // 启动定位
            if (mLocationClient != null) {
                // Stopping before starting restarts any request already running on this client
                // with the current option.
                mLocationClient.stopLocation();
                mLocationClient.startLocation();
            }
        } catch (Exception e) {
            // A separate object is used so the failure does not overwrite the shared
            // appLocationInfo.
            AppLocationInfo errorInfo = new AppLocationInfo();
            errorInfo.setCode(9); // AMapLocation.ERROR_CODE_FAILURE_INIT
            errorInfo.setErrorMsg(e.getMessage());
            if (this.aMapCallback != null) {
                this.aMapCallback.onLocationBackData(errorInfo);
            }
        }
    }

    //声明定位回调监听器
    private AMapLocationListener mLocationListener = aMapLocation -> {
        //异步获取定位结果 解析定位结果
        if (aMapLocation != null) {
            // AMap reports success as error code 0, and every non-zero code goes to the else
            // branch.
            if (aMapLocation.getErrorCode() == 0) {
                // The JSON text is used twice: it is parsed into the bean field by field and also
                // kept whole through setLocationInfo.
                String jsonString = aMapLocation.toJson(1).toString();
                appLocationInfo = FastJsonUtils.jsonToBean(jsonString, AppLocationInfo.class);
                appLocationInfo.setLocationInfo(jsonString);
                // Sets the code explicitly, to 0 on this path, whether or not the JSON carries a
                // matching key.
                appLocationInfo.setCode(aMapLocation.getErrorCode());
                LogUtil.showLog("mLocationListener 定位成功", jsonString);
                if (aMapCallback != null) {
                    aMapCallback.onLocationBackData(appLocationInfo);
                }
            } else {
                LogUtil.showLog("mLocationListener 定位失败", " errCode:" + aMapLocation.getErrorCode() + ", errInfo:" + aMapLocation.getErrorInfo());
                // A fresh appLocationInfo is used here, so no fields from an earlier success
                // stay set next to the new error code.
                appLocationInfo = new AppLocationInfo();
                appLocationInfo.setCode(aMapLocation.getErrorCode());
                appLocationInfo.setErrorMsg(aMapLocation.getErrorInfo());
                if (aMapCallback != null) {
                    aMapCallback.onLocationBackData(appLocationInfo);
                }
            }
        }
    };

    /**
     * Leaves mLocationClient non-null, so a later startLocation calls onDestroy on it again before
     * creating a new client.
     */
    public void onDesLocation() {
        if (mLocationClient != null) {
            mLocationClient.onDestroy();//销毁定位客户端。
        }

    }

    /**
     * Builds the same URLs as AMapHaveUtils.backOpenAMapAppUrl: only the names are encoded, and an
     * unknown appName yields "".
     */
    public static String backOpenAMapAppUrl(Context appApiContext, String nowName, String nowLat, String nowLng, String endName, String endLat, String endLng, String appName) {
        String urlHead = "", url = "";
        nowName = Uri.encode(nowName);
        endName = Uri.encode(endName);
        if ("amap".equals(appName)) {
            // 高德地图
            urlHead = "androidamap://route";
            url = urlHead + "?sourceApplication=amap&sname=" + nowName + "&slat=" + nowLat + "&slon=" + nowLng + "&dlat=" + endLat + "&dlon=" + endLng + "&dname=" + endName;
        } else if ("qqmap".equals(appName)) {
            // 腾讯地图
            urlHead = "qqmap://map/routeplan";
            url = urlHead + "?type=drive&from=" + nowName + "&fromcoord=" + nowLat + "," + nowLng + "&to=" + endName + "&tocoord=" + endLat + "," + endLng + "&referer=YOUR_QQMAP_REFERER_KEY";
        } else if ("baidumap".equals(appName)) {
            // 百度地图
            urlHead = "baidumap://map/direction";
            url = urlHead + "?origin=name:" + nowName + "|latlng:" + nowLat + "," + nowLng + "&destination=name:" + endName + "|latlng:" + endLat + "," + endLng + "&coord_type=bd09ll&mode=driving&src=andr." + appApiContext.getPackageName();
        }
        return url;
    }

    /**
     * Returns at once; the address arrives later in onRegeocodeSearched and goes to the current
     * aMapCallback.
     */
    public void gpsToAddress(Context initAmap, String chooseLatitude, String chooseLongitude) {
        LogUtil.showLog("gpsToAddress chooseLatitude:", chooseLatitude);
        LogUtil.showLog("gpsToAddress chooseLongitude:", chooseLongitude);
        try {
            GeocodeSearch geocodeSearch = new GeocodeSearch(initAmap);
            geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                    // Delivery depends only on the result and its address being non-null; rCode is
                    // not consulted.
                    if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null) {
                        RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
                        String address = regeocodeAddress.getFormatAddress();

                        LogUtil.showLog("gpsToAddress getFormatAddress:", address);
                        if (aMapCallback != null) {
                            // The object carries only the address; every other field keeps its
                            // default value.
                            AppLocationInfo appLocationInfo = new AppLocationInfo();
                            appLocationInfo.setAddress(address);
                            aMapCallback.onLocationBackData(appLocationInfo);
                        }
                    }
                }

                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                }
            });
            // Latitude comes first. A non-numeric string such as "abc" throws
            // NumberFormatException and null throws NullPointerException, both caught below, so no
            // callback follows.
            LatLonPoint point = new LatLonPoint(new Double(chooseLatitude), new Double(chooseLongitude));
            // The point is searched within a radius of 200, with "autonavi" as its coordinate
            // type.
            RegeocodeQuery query = new RegeocodeQuery(point, 200, "autonavi");
            geocodeSearch.getFromLocationAsyn(query);
        } catch (Exception e) {
        }

    }
}
