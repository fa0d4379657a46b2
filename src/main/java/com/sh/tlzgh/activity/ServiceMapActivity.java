/*
 * Shows AED devices on an AMap map and lets the user inspect and navigate to one. After the
 * location permission result, initAMapConfig configures the map and getShowList fetches the device
 * list for the chosen tab; showMapData turns each entry into a RegionItem and posts a message to
 * serviceMapHandler, which runs calculateClusters and then draws each resulting Cluster through
 * addSingleClusterToMap. Tapping a single-device marker selects it, shows the distance from the
 * chosen point and loads that spot's equipment list into the info panel, whose rows open a
 * navigation dialog. Location updates move the chosen point (chooseLatitude/chooseLongitude),
 * redraw the center marker and reverse-geocode it into thisAddress. clusterItemList, clusterList,
 * markerList and clickCluster are shared by these steps and all run on the main thread.
 */
package com.sh.tlzgh.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.telteza.AMapHaveUtils;
import com.telteza.AMapHelper;
import com.telteza.AppLocationInfo;
import com.telteza.MapLocationInfo;
import com.telteza.cluster.Cluster;
import com.telteza.cluster.ClusterItem;
import com.telteza.cluster.RegionItem;
import com.luck.picture.lib.permissions.RxPermissions;
import com.orhanobut.logger.Logger;
import com.sh.tlzgh.R;
import com.sh.tlzgh.base.BaseActivity;
import com.sh.tlzgh.data.QueryAedInfo;
import com.sh.tlzgh.data.ServiceData;
import com.sh.tlzgh.data.ServiceItemInfo;
import com.sh.tlzgh.data.model.request.GetRequestTemplate;
import com.sh.tlzgh.data.source.remote.RetrofitUtils;
import com.sh.tlzgh.dialog.MapLocationDialog;
import com.sh.tlzgh.dialog.ToViewCallBack;
import com.sh.tlzgh.util.AppViewUtils;
import com.sh.tlzgh.util.LogUtil;
import com.sh.tlzgh.util.StringUtils;
import com.sh.tlzgh.view.StrokeTextView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * @Description: 地图
 */
public class ServiceMapActivity extends BaseActivity {
    /**
     * Created again on every location update by getChooseLatLonAddress; its callback fills
     * thisAddress.
     */
    private AMapHelper aMapHelper;
    MapLocationDialog mapLocationDialog;
    private RelativeLayout showTitleLayout;
    private ImageView backBtn, closeIv;
    private TextView title, rightTv;
    private ImageView rightIv;
    private MapView serviceMapMapView;
    private View aedInfoView;
    private ImageView showAedCloseIv;
    private TextView showAedMarginTv, showAedTitleTv;
    private LinearLayout showAedNumInfo;
    private TextView kyNumTv, useTimeTv, allNumTv;
    private TextView kyAedTv, allAedTv, searchAedTv;
    /**
     * Start point for the distance shown on a marker tap and for navigation; kept as strings and
     * parsed with new Double wherever a LatLng is needed, and replaced by the device position in
     * onMyLocationChange.
     */
    private String chooseLatitude = "31.230887", chooseLongitude = "121.473339";
    private MapLocationInfo mapLocationInfo;
    private AMap aMap;
    private MyLocationStyle myLocationStyle;
    private boolean isUseRealLocation = true;//是否用真实位置
    private boolean isPolymerize = false;//是否需要聚合功能
    RxPermissions rxPermissions;

    /**
     * 中心点图标
     */
    private Marker centerMarker;
    /**
     * Message codes for serviceMapHandler: calculateClusterType rebuilds clusterList, then
     * calculateClusters posts addClusterType to draw it.
     */
    private final int calculateClusterType = 1, addClusterType = 2;
    // 聚合范围的大小（dp）
    private int disMargin = 60;
    //所有的点数据集合
    private List<ClusterItem> clusterItemList = new ArrayList<>();
    //聚合好的点集合
    private List<Cluster> clusterList = new ArrayList<>();
    // 地图上展示的聚合marker
    private List<Marker> markerList = new ArrayList<>();
    // 当前记录的缩放等级
    private int mapZoom = 0;
    // 最大初始化大小的地图等级
    private int maxCalculateZoom = 19;
    // 最小初始化大小的地图等级
    private int minCalculateZoom = 10;
    //点击了的marker
    private Cluster clickCluster = null;
    //跳转到某点展示地图大小
    private float showDefaultZoom = 14;
    /**
     * Camera target recorded each time a camera move settles.
     */
    private LatLng currentScreenLatLng = null;

    /**
     * Clustering radius in metres, recomputed in calculateClusters as disMargin converted to
     * pixels times the metres per pixel at the current zoom; e.g. 60dp at density 3 is 180 px, and
     * at 2 m/px that gives 360 m.
     */
    private double mClusterDistance;

    /**
     * Holds both request subscriptions; onDestroy disposes it so a late response cannot call
     * showMapData or showAedInfo on a destroyed activity.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Replaced wholesale by each list response and emptied on a request error; showMapData
     * rebuilds clusterItemList from it.
     */
    List<ServiceItemInfo> serviceItemInfoList = new ArrayList<>();
    /**
     * Tab value sent as the "type" request parameter; changeTab highlights kyAedTv for "1" and
     * allAedTv for "0".
     */
    String type = "0";
    String showTitle = "我的位置";

    /**
     * Order matters: initView assigns serviceMapMapView before MapView.onCreate is forwarded, the
     * progress dialog exists before any request shows it, and the map is only configured once the
     * permission result arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_map_layout);
        initView();
        initProgressDialog("请求中...");
        serviceMapMapView.onCreate(savedInstanceState);
        initCheckPermission();
    }


    private void initView() {
        // Falls back to a fixed title in the check below when the intent carries no title.
        showTitle = getIntent().getStringExtra("title");
        showTitleLayout = findViewById(R.id.show_title_layout);
        backBtn = findViewById(R.id.back_btn);
        closeIv = findViewById(R.id.close_iv);
        title = findViewById(R.id.title);
        rightTv = findViewById(R.id.right_tv);
        rightIv = findViewById(R.id.right_iv);
        serviceMapMapView = findViewById(R.id.service_map_map_view);
        kyAedTv = findViewById(R.id.ky_aed_tv);
        allAedTv = findViewById(R.id.all_aed_tv);
        searchAedTv = findViewById(R.id.search_aed_tv);
        aedInfoView = findViewById(R.id.aed_info_view);
        showAedCloseIv = findViewById(R.id.show_aed_close_iv);
        showAedTitleTv = findViewById(R.id.show_aed_title_tv);
        showAedMarginTv = findViewById(R.id.show_navigation_margin_tv);
        kyNumTv = findViewById(R.id.ky_num_tv);
        allNumTv = findViewById(R.id.all_num_tv);
        useTimeTv = findViewById(R.id.use_time_tv);
        showAedNumInfo = findViewById(R.id.show_aed_num_info);
        aedInfoView.setVisibility(View.GONE);
        rxPermissions = new RxPermissions(this);
        if (StringUtils.isStringToNUll(showTitle)) {
            showTitle = "AED地图";
        }
        title.setText(showTitle);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each tab reloads the whole list from the server with its type rather than filtering the
        // markers already on the map.
        kyAedTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getShowList("1");
            }
        });
        allAedTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getShowList("0");
            }
        });
        showAedCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAedInfo();
            }
        });
    }

    /**
     * RxPermissions emits one Boolean for the whole request, true only when every listed
     * permission is granted; initAMapConfig uses it to decide whether the location layer is turned
     * on, and the list is loaded either way.
     */
    private void initCheckPermission() {
        rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        initAMapConfig(aBoolean);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Disposed before the map is torn down so no pending response reaches the map afterwards.
        compositeDisposable.dispose();
        super.onDestroy();
        if (serviceMapMapView != null) {
            serviceMapMapView.onDestroy();
        }
    }

    @Override
    public void onResume() {
        // MapView needs each lifecycle callback forwarded to it; the null checks cover a callback
        // arriving before initView has run.
        if (serviceMapMapView != null) {
            serviceMapMapView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (serviceMapMapView != null) {
            serviceMapMapView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (serviceMapMapView != null) {
            serviceMapMapView.onSaveInstanceState(outState);
        }
    }


    private void initAMapConfig(boolean useRealLocation) {
        // getMap and the location style are only created once, so a second permission result
        // reuses them and just reapplies the settings below.
        if (aMap == null) {
            aMap = serviceMapMapView.getMap();
            myLocationStyle = new MyLocationStyle();
            myLocationStyle.myLocationType(0);
        }
        // Two-second interval between fixes; onMyLocationChange redraws the center marker and
        // reverse-geocodes on every fix it receives.
        myLocationStyle.interval(2000);//设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setZoomControlsEnabled(false);//是否显示缩放按钮
        uiSettings.setRotateGesturesEnabled(false);//是否允许地图通过手势进行旋转
        uiSettings.setTiltGesturesEnabled(false);//是否允许地图通过手势进行倾斜

        // Listeners are attached before the first list load so markers drawn from the response
        // respond to taps.
        aMap.setOnCameraChangeListener(onCameraChangeListener);
        aMap.setOnMarkerClickListener(onMarkerClickListener);

        // Without permission the location layer stays off, so chooseLatitude and chooseLongitude
        // keep their initial values and no center marker is drawn.
        if (useRealLocation) {
            aMap.setMyLocationStyle(myLocationStyle);
            aMap.setOnMyLocationChangeListener(onMyLocationChangeListener);
            aMap.setMyLocationEnabled(true);
        } else {
            aMap.setMyLocationEnabled(false);
        }
        // The first load uses type "1", so the kyAedTv tab starts highlighted.
        getShowList("1");
    }

    private void setCenterMarker() {
        // new Double throws NumberFormatException if the chosen coordinate strings are not
        // numeric.
        LatLng centerLatLng = new LatLng(new Double(chooseLatitude), new Double(chooseLongitude));
        // The camera move started here ends in onCameraChangeFinish, which switches the location
        // layer off, so the map stops following the device after the first settled move.
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(centerLatLng, showDefaultZoom));
        float newZoom = aMap.getCameraPosition().zoom;
        mapZoom = (int) newZoom;
        // Removing the previous center marker keeps a single one on the map across repeated
        // location fixes.
        if (centerMarker != null) {
            centerMarker.remove();
        }
        if (aMap != null) {
            View centerView = View.inflate(CTX, R.layout.map_center_marker_layout, null);
            MarkerOptions otMarkerOptions = new MarkerOptions().anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromView(centerView)).position(centerLatLng);
            centerMarker = aMap.addMarker(otMarkerOptions);
            // Z-index 1 places it with unselected device markers; a selected marker is raised to 2
            // only on the isClickMarker path of addSingleClusterToMap.
            centerMarker.setZIndex(1);
        }
    }

    private void getChooseLatLonAddress() {
        // Reverse geocoding is asynchronous: thisAddress keeps its previous value until
        // backDataListener runs, and goToAedLocation uses whatever value is there at that moment.
        aMapHelper = new AMapHelper(new AMapHelper.AMapHelperListener() {
            @Override
            public void backDataListener(AppLocationInfo appLocationInfo) {
                thisAddress = appLocationInfo.getAddress();
                LogUtil.showLog("getChooseLatLonAddress thisAddress", thisAddress);
            }
        });
        aMapHelper.gpsToAddress(CTX, chooseLatitude, chooseLongitude);
    }

    String thisAddress = "";

    /**
     * Both callbacks only record the integer zoom; neither one triggers a new cluster calculation,
     * which happens only after showMapData.
     */
    private AMap.OnCameraChangeListener onCameraChangeListener = new AMap.OnCameraChangeListener() {
        @Override
        public void onCameraChange(CameraPosition cameraPosition) {
            // Casting truncates, e.g. 15.8 becomes 15.
            int mapZoomLocal = (int) cameraPosition.zoom;
            LogUtil.showLog("onCameraChangeListener onCameraChange", "mapZoomLocal : " + mapZoomLocal);
            //判断限制条件
            if (mapZoomLocal != mapZoom &&
                    mapZoomLocal < maxCalculateZoom &&
                    mapZoomLocal >= minCalculateZoom) {
                // Only zooms from minCalculateZoom up to one below maxCalculateZoom are stored:
                // 18.7 gives 18 and is kept, 19.2 gives 19 and mapZoom keeps its previous value.
                mapZoom = mapZoomLocal;
            }
        }

        @Override
        public void onCameraChangeFinish(CameraPosition cameraPosition) {
            int mapZoomLocal = (int) cameraPosition.zoom;
            currentScreenLatLng = cameraPosition.target; // 屏幕中心经纬度
            //判断限制条件
            if (mapZoomLocal != mapZoom &&
                    mapZoomLocal < maxCalculateZoom &&
                    mapZoomLocal >= minCalculateZoom) {
                mapZoom = mapZoomLocal;
            }
            // Turns off continuous location after the first settled camera move, so later fixes no
            // longer move the chosen point or the center marker.
            if (aMap.isMyLocationEnabled()) {
                aMap.setMyLocationEnabled(false);
            }
        }
    };

    /**
     * 处理点的聚合逻辑
     */
    private void calculateClusters() {
        //保证每次都是新数据集合
        clusterList.clear();
        //如果已经实例化了aMap
        if (aMap != null) {
            // When clustering is enabled, only points inside the visible bounds are grouped, each
            // one joining the first existing cluster whose center lies within mClusterDistance; a
            // cluster's center is the first point that started it and does not move. Otherwise
            // every point, visible or not, becomes its own one-item cluster.
            if (isPolymerize) {
                LatLngBounds mapStatus = aMap.getProjection().getVisibleRegion().latLngBounds;
                //聚合半径
                mClusterDistance = AppViewUtils.dp2Px(CTX, disMargin) * aMap.getScalePerPixel();
                //获取整个数据集合内的点数据
                for (ClusterItem clusterItem : clusterItemList) {
                    //获取聚合点的地图经纬度
                    LatLng latlng = clusterItem.getPosition();
                    // Points outside the viewport get no cluster, so the pruning below removes any
                    // marker still drawn for them.
                    if (mapStatus.contains(latlng)) {
                        // The result depends on list order: a point lying within range of two
                        // clusters joins whichever was created first.
                        Cluster cluster = getCluster(latlng, clusterList);
                        if (cluster != null) {
                            cluster.addClusterItem(clusterItem);
                        } else {
                            //没聚合点的情况下，就将每一个点实体当聚合的中心点
                            cluster = new Cluster(latlng);
                            //聚合的点的集合中加入这个实体点
                            cluster.addClusterItem(clusterItem);
                            clusterList.add(cluster);
                        }
                    }
                }
            } else {
                for (ClusterItem clusterItem : clusterItemList) {
                    LatLng latlng = clusterItem.getPosition();
                    Cluster cluster = new Cluster(latlng);
                    cluster.addClusterItem(clusterItem);
                    clusterList.add(cluster);
                }
            }
        }

        // Pruning compares each drawn marker with the new clusters by exact position: a marker is
        // kept when a cluster with the same center has the same item count, and removed when the
        // count changed or no cluster matches. Removed markers whose cluster still exists are
        // redrawn by addSingleClusterToMap.
        if (markerList != null && markerList.size() > 0) {
            List<Integer> deleteList = new ArrayList<>();
            for (int i = 0; i < markerList.size(); i++) {
                Marker marker = markerList.get(i);
                // Every marker in markerList was created by oldMarkerChangeNewMarker, which stores
                // its Cluster as the marker object; the center marker is never added to this list.
                Cluster cluster1 = (Cluster) marker.getObject();
                boolean isDelete = false;
                for (Cluster cluster2 : clusterList) {
                    // Once a match is found the next iteration breaks, so only the first cluster
                    // at that position is compared.
                    if (!isDelete) {
                        if (marker.getOptions().getPosition().equals(cluster2.getCenterLatLng())) {
                            if (cluster1.getClusterCount() != cluster2.getClusterCount()) {
                                deleteList.add(i);
                            }
                            isDelete = true;
                        }
                    } else {
                        break;
                    }
                }
                if (!isDelete) {
                    deleteList.add(i);
                }
            }
            // deleteList holds ascending indices, and each removal shifts later markers down by
            // one; e.g. deleting indices 1 and 3 from five markers removes index 1, then index 3 -
            // 1 = 2.
            int deleteIndex = 0;
            for (int deletePosition : deleteList) {
                markerList.get(deletePosition - deleteIndex).remove();
                markerList.remove(deletePosition - deleteIndex);
                deleteIndex++;
            }
        }
        // Drawing runs in a later handler message, which reads clusterList as it is when that
        // message is handled.
        serviceMapHandler.sendEmptyMessage(addClusterType);
    }

    /**
     * Returns the first cluster in list order whose center is closer than mClusterDistance, or
     * null when there is none, including when the list is empty.
     */
    private Cluster getCluster(LatLng latLng, List<Cluster> clusterList) {
        Cluster findCluster = null;
        for (Cluster cluster : clusterList) {
            boolean isNearyCluster;
            LatLng centerLatLng = cluster.getCenterLatLng();
            // calculateLineDistance returns metres, the same unit as mClusterDistance.
            double distance = AMapUtils.calculateLineDistance(latLng, centerLatLng);
            // This local zoom shadows the field and is read from the camera for each cluster;
            // points are only merged while it is at or below maxCalculateZoom.
            int mapZoom = (int) aMap.getCameraPosition().zoom;
            isNearyCluster = distance < mClusterDistance && mapZoom <= maxCalculateZoom;
            if (isNearyCluster) {
                findCluster = cluster;
                break;
            }
        }
        return findCluster;
    }

    /**
     * 添加中心点到地图中去
     */
    private void addSingleClusterToMap(Cluster cluster, boolean isChoose) {
        LatLng latlng = cluster.getCenterLatLng();
        // Usual path: the marker at the same position as the cluster center is replaced in its
        // slot, otherwise a new one is appended, so markerList keeps one entry per distinct
        // center.
        if (!isClickMarker) {
            boolean isInMap = false;
            for (int i = 0; i < markerList.size(); i++) {
                Marker marker = markerList.get(i);
                if (marker.getPosition().equals(latlng)) {
                    isInMap = true;
                    markerList.set(i, oldMarkerChangeNewMarker(marker, cluster, isChoose));
                    break;
                }
            }
            if (!isInMap) {
                markerList.add(oldMarkerChangeNewMarker(null, cluster, isChoose));
            }
        } else {
            // When isClickMarker is set, the marker at this position is redrawn and raised to
            // z-index 2 if chosen; each other marker within half the cluster radius gets the
            // hidden flag, and a marker that already has the flag gets it cleared and is redrawn.
            for (int i = 0; i < markerList.size(); i++) {
                Marker marker = markerList.get(i);
                if (marker.getPosition().equals(latlng)) {
                    Marker newMarker = oldMarkerChangeNewMarker(marker, cluster, isChoose);
                    markerList.set(i, newMarker);
                    newMarker.setZIndex(isChoose ? 2 : 1);
                } else {
                    Cluster markerInfo = (Cluster) marker.getObject();
                    float differX = AMapUtils.calculateLineDistance(latlng, marker.getPosition());
                    if (differX < AppViewUtils.dp2Px(CTX, disMargin / 2) * aMap.getScalePerPixel() && !markerInfo.getMarkerHide()) {
                        markerInfo.setMarkerHide(true);
                        markerList.set(i, oldMarkerChangeNewMarker(marker, markerInfo, false));
                    } else if (markerInfo.getMarkerHide()) {
                        markerInfo.setMarkerHide(false);
                        markerList.set(i, oldMarkerChangeNewMarker(marker, markerInfo, false));
                    }
                }
            }
        }
    }

    /**
     * Creates a new marker in place of oldMarker, reusing its options when one is given, then
     * links the marker and the cluster both ways. Callers must store the returned marker, because
     * the old one is removed from the map here.
     */
    private Marker oldMarkerChangeNewMarker(Marker oldMarker, Cluster cluster, boolean isChoose) {
        LatLng latlng = cluster.getCenterLatLng();
        MarkerOptions markerOptions = new MarkerOptions();
        if (oldMarker != null) {
            markerOptions = oldMarker.getOptions();
            // Removing before adding keeps a single marker drawn at this position.
            oldMarker.remove();
        }
        markerOptions.anchor(0.5f, 0.5f)
                .icon(getBitmapDes(cluster, isChoose))
                .position(latlng);
        Marker newMarker = aMap.addMarker(markerOptions);
        newMarker.setObject(cluster);
        cluster.setMarker(newMarker);
        return newMarker;
    }


    /**
     * 根据聚合点的元素数目确定样式
     */
    private BitmapDescriptor getBitmapDes(Cluster cluster, boolean isChoose) {
        View markerViewLayout = null;
        // Multi-point or hidden clusters use the count layout, with a transparent tip when hidden
        // and a red dot otherwise; single points use the device layout.
        int sum = cluster.getClusterCount();
        int mapZoom = (int) aMap.getCameraPosition().zoom;
        if (sum > 1 || cluster.getMarkerHide()) {
            //两个以上的展示数量
            markerViewLayout = View.inflate(CTX, R.layout.item_show_marker_num_layout, null);
            TextView tip = markerViewLayout.findViewById(R.id.show_marker_num_tv);
            if (cluster.getMarkerHide()) {
                tip.setAlpha(0);
            } else {
                tip.setBackgroundResource(R.drawable.red_dot);
            }
        } else {
            if (cluster.getClusterCount() == 1) {
                // 一个的展示点
                markerViewLayout = View.inflate(CTX, R.layout.item_show_marker_info_layout, null);
                ImageView imageView = markerViewLayout.findViewById(R.id.show_marker_icon_iv);
                StrokeTextView markerTv = markerViewLayout.findViewById(R.id.show_marker_title_tv);
                StrokeTextView markerTv2 = markerViewLayout.findViewById(R.id.show_marker_title_tv2);
                // The casts rely on showMapData, which builds every item as a RegionItem whose
                // extra data is a ServiceItemInfo.
                RegionItem item = (RegionItem) cluster.getClusterItemList().get(0);
                ServiceItemInfo serviceItemInfo = (ServiceItemInfo) item.getOtherData();
                // Prefixing with "" turns the status into a string so the comparison works
                // whatever type the getter returns; "1" picks the aed_use icon and anything else
                // the aed_no icon.
                if ("1".equals("" + serviceItemInfo.getSynIsStatus())) {
                    imageView.setImageResource(R.mipmap.aed_use);
                } else {
                    imageView.setImageResource(R.mipmap.aed_no);
                }

                // Titles are hidden at zoom 12 or less unless the marker is selected; e.g. zoom
                // 12.9 truncates to 12 and hides them, while 13.0 shows them.
                if (mapZoom <= 12 && !isChoose) {
                    markerTv.setText("");
                    markerTv2.setText("");
                } else {
                    markerTv2.setText(item.getTitle());
                    markerTv.setText(item.getTitle());
                }
                // The selected marker's icon is enlarged to 100dp square so it stands out from the
                // rest.
                if (isChoose) {
                    AppViewUtils.initViewSize(imageView,
                            AppViewUtils.dp2Px(CTX, 100),
                            AppViewUtils.dp2Px(CTX, 100));
                }
            }
        }
        return BitmapDescriptorFactory.fromView(markerViewLayout);
    }


    private void getShowList(String type) {
        // The type is stored first so changeTab and the request parameter below use the new value.
        this.type = type;
        changeTab();
        mProgressDialog.show();
        try {
            LinkedHashMap<String, String> param = GetRequestTemplate.getCommonParamsOnlyUid();
            param.put("type", this.type);
            param.put("SignKey", StringUtils.getAedSign());
            compositeDisposable.add(RetrofitUtils.getInstance()
                    .getThirdPartyApiService("https://aed.example:6788/AED/")
                    .getMapList(param)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                                runOnUiThread(() -> {
                                    // The progress dialog is dismissed on both outcomes; a null
                                    // response leaves the previous list and markers in place.
                                    mProgressDialog.dismiss();
                                    ServiceData result = response;
                                    if (result != null) {
                                        serviceItemInfoList = result.getData();
                                        showMapData();
                                    }
                                });
                            },
                            (Throwable e) -> {
                                runOnUiThread(() -> {
                                    mProgressDialog.dismiss();
                                    // An error clears the list, and the redraw that follows
                                    // removes every device marker through the pruning in
                                    // calculateClusters.
                                    serviceItemInfoList = new ArrayList<>();
                                    showMapData();
                                });
                                LogUtil.showLog(e.getMessage());
                            }
                    ));
        } catch (Exception e) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Looks up the equipment at the tapped point's coordinates; a success fills the info panel,
     * while an error only closes the progress dialog, so the panel keeps what it showed before.
     */
    private void queryAedList(ServiceItemInfo item) {
        mProgressDialog.show();
        try {
            LinkedHashMap<String, String> param = GetRequestTemplate.getCommonParamsOnlyUid();
            param.put("SignKey", StringUtils.getAedSign());
            param.put("AEDLatitude", item.getaEDLatitude());
            param.put("AEDlongitude", item.getaEDlongitude());
            compositeDisposable.add(RetrofitUtils.getInstance()
                    .getThirdPartyApiService("https://aed.example:6788/AED/")
                    .getEquipmentList(param)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                                runOnUiThread(() -> {
                                    mProgressDialog.dismiss();
                                    showAedInfo(response);
                                });
                            },
                            (Throwable e) -> {
                                runOnUiThread(() -> mProgressDialog.dismiss());
                                Logger.e(e.getMessage());
                            }
                    ));
        } catch (Exception e) {
            mProgressDialog.dismiss();
        }
    }


    /**
     * 显示地图数据
     */
    final void showMapData() {
        // A new list invalidates the selection; clickCluster is cleared without redrawing the old
        // one, since the pruning and redraw that follow replace the markers.
        clickCluster = null;
        clusterItemList.clear();
        for (ServiceItemInfo serviceItemInfo : serviceItemInfoList) {
            // Entries missing either coordinate are skipped and never get a marker.
            if (serviceItemInfo.getaEDLatitude() != null && serviceItemInfo.getaEDlongitude() != null) {
                double latitude = new Double(serviceItemInfo.getaEDLatitude());
                double longitude = new Double(serviceItemInfo.getaEDlongitude());
                LatLng latLng = new LatLng(longitude, latitude);
                RegionItem aMapLatLng = new RegionItem(latLng, "");
                aMapLatLng.setOtherData(serviceItemInfo);
                clusterItemList.add(aMapLatLng);
            }
        }
        // Clustering is posted to the main-thread handler rather than run inline here.
        serviceMapHandler.sendEmptyMessage(calculateClusterType);
    }


    //点击了展示的点
    private boolean isClickMarker = false;
    /**
     * Tapping a single-device cluster that is not already selected first restores the previous
     * selection to its normal look, then enlarges the new one and loads its details. Tapping the
     * selected marker again, or a multi-device cluster, closes the panel. Returning true marks the
     * tap as handled.
     */
    private AMap.OnMarkerClickListener onMarkerClickListener = new AMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            LogUtil.showLog("setOnMarkerClickListener", "点击");
            // The center marker carries no Cluster object, so taps on it do nothing.
            if (marker.getObject() instanceof Cluster) {
                Cluster cluster = (Cluster) marker.getObject();
                if (cluster.getClusterCount() == 1 && !cluster.equals(clickCluster)) {
                    if (clickCluster != null) {
                        addSingleClusterToMap(clickCluster, false);
                    }
                    clickCluster = cluster;
                    addSingleClusterToMap(clickCluster, true);
                    onMarkerClickShowUI();
                } else {
                    closeAedInfo();
                }
            }
            return true;
        }
    };

    private void onMarkerClickShowUI() {
        //计算到所选点的距离，并查询该点的设备信息
        if (clickCluster.getClusterItemList() != null && clickCluster.getClusterItemList().size() > 0) {
            RegionItem clusterItem = (RegionItem) clickCluster.getClusterItemList().get(0);
            ServiceItemInfo serviceItemInfo = (ServiceItemInfo) clusterItem.getOtherData();
            LatLng oldLatLng = new LatLng(new Double(chooseLatitude), new Double(chooseLongitude));
            LatLng newLatLng = new LatLng(new Double(serviceItemInfo.getaEDlongitude()), new Double(serviceItemInfo.getaEDLatitude()));
            float meter = AMapHaveUtils.marginNum(oldLatLng, newLatLng);
            // Metres become kilometres with two decimals, e.g. 1234 m gives "1.23km";
            // String.format follows the default locale, so the decimal separator can differ.
            float kmNum = meter / 1000F;
            String marginNumStr = String.format("%.2f", kmNum);
            showAedMarginTv.setText(marginNumStr + "km");
            queryAedList(serviceItemInfo);
        }

    }

    final void showAedInfo(QueryAedInfo queryAedInfo) {
        // The panel becomes visible even for a null response and then keeps its earlier contents.
        aedInfoView.setVisibility(View.VISIBLE);
        if (queryAedInfo != null) {
            kyNumTv.setText("" + queryAedInfo.getUsecount());
            allNumTv.setText("" + queryAedInfo.getAllcount());
            useTimeTv.setText(queryAedInfo.getYyTime());
            // Old rows are cleared first; the title is set in each iteration, so the last device's
            // location is the one left showing.
            showAedNumInfo.removeAllViews();
            for (QueryAedInfo.DataBean aedInfo : queryAedInfo.getData()) {
                addAedInfo(aedInfo);
                showAedTitleTv.setText(aedInfo.getLocation());
            }
        }
    }

    private void addAedInfo(QueryAedInfo.DataBean aedInfo) {
        View view = LayoutInflater.from(CTX).inflate(R.layout.item_aed_num_info, null);
        ImageView aedLogoIv = view.findViewById(R.id.item_logo_iv);
        TextView aedSnTv = view.findViewById(R.id.item_aed_sn_tv);
        TextView aedStatusBgTv = view.findViewById(R.id.item_aed_status_bg_tv);
        TextView aedStatusTv = view.findViewById(R.id.item_aed_status_tv);
        TextView aedOpenTv = view.findViewById(R.id.item_aed_open_tv);
        TextView aedAddressTv = view.findViewById(R.id.item_aed_address_tv);
        TextView aedProdTv = view.findViewById(R.id.item_aed_prod_tv);
        TextView goToAedTv = view.findViewById(R.id.item_go_to_aed_tv);

        if (aedInfo != null) {
            aedSnTv.setText("仪器编号" + aedInfo.getaEDcode());
            int openStatus = aedInfo.getIsStatus();
            // Only a status of exactly 1 counts as available; any other value shows the
            // unavailable badge.
            boolean isOpen = openStatus == 1;
            aedStatusBgTv.setBackgroundResource(isOpen ? R.drawable.open_status : R.drawable.no_open_status);
            aedStatusTv.setText("" + (isOpen ? "正常" : "不可用"));
            aedOpenTv.setText("对外状态:" + aedInfo.getUserRange());
            aedAddressTv.setText("仪器位置:" + aedInfo.getLocation());
            aedProdTv.setText("仪器品牌:" + aedInfo.getBrand());
        }
        // Each row's navigation button is bound to its own device record.
        goToAedTv.setOnClickListener(v -> goToAedLocation(aedInfo));
        showAedNumInfo.addView(view);
    }

    private void closeAedInfo() {
        // The selection is redrawn in its normal size before the reference is dropped; otherwise
        // its enlarged icon would stay on the map.
        if (clickCluster != null) {
            addSingleClusterToMap(clickCluster, false);
            clickCluster = null;
        }
        aedInfoView.setVisibility(View.GONE);
    }


    /**
     * Type values other than "0" and "1" leave both tabs' styles unchanged.
     */
    private void changeTab() {
        if ("0".equals(type)) {
            kyAedTv.setTextColor(Color.parseColor("#333333"));
            kyAedTv.setBackgroundResource(R.drawable.service_map_tab_bg);
            allAedTv.setTextColor(Color.parseColor("#2F80ED"));
            allAedTv.setBackgroundResource(R.drawable.item_go_to_aed_address_bg);
        } else if ("1".equals(type)) {
            kyAedTv.setTextColor(Color.parseColor("#2F80ED"));
            kyAedTv.setBackgroundResource(R.drawable.item_go_to_aed_address_bg);
            allAedTv.setTextColor(Color.parseColor("#333333"));
            allAedTv.setBackgroundResource(R.drawable.service_map_tab_bg);
        }
    }


    private void goToAedLocation(QueryAedInfo.DataBean aedInfo) {
        // The dialog returns the user's choice as objectStr, which is passed to backOpenAMapAppUrl
        // with the start point, its geocoded name and the device position.
        mapLocationDialog = new MapLocationDialog(CTX, new ToViewCallBack() {
            @Override
            public void onCallBack(String objectStr, Object backObject) {
                String mapUrl = AMapHelper.backOpenAMapAppUrl(CTX, thisAddress, chooseLatitude, chooseLongitude, aedInfo.getLocation(), aedInfo.getaEDlongitude(), aedInfo.getaEDLatitude(), objectStr);
                // startActivity throws when no installed app handles the URL; the toast reports
                // that instead of crashing.
                try {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(mapUrl)));
                } catch (Exception e) {
                    showToast("尚未安装该导航App");
                }
            }
        });
        mapLocationDialog.show();
    }

    /**
     * Bound to the main looper, so cluster calculation and marker drawing run on the UI thread,
     * one message after the other.
     */
    @SuppressLint("HandlerLeak")
    private Handler serviceMapHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case calculateClusterType:
                    calculateClusters();
                    break;
                case addClusterType:
                    // Every cluster is passed to addSingleClusterToMap unselected, which reuses
                    // the marker at its position or adds a new one.
                    for (Cluster cluster : clusterList) {
                        addSingleClusterToMap(cluster, false);
                    }
                    break;
            }
        }
    };

    private AMap.OnMyLocationChangeListener onMyLocationChangeListener = new AMap.OnMyLocationChangeListener() {
        @Override
        public void onMyLocationChange(Location location) {
            // The fix is passed to MapLocationInfo as its toString text, and the chosen point is
            // taken from the result.
            String backLocationData = location.toString();
            LogUtil.showLog("backLocationData", backLocationData);
            mapLocationInfo = MapLocationInfo.backLocationInfo(backLocationData);
            // When this flag is false the chosen point stays fixed, but the center marker and
            // address lookup still run on each fix.
            if (isUseRealLocation) {
                chooseLatitude = mapLocationInfo.getLatitude();
                chooseLongitude = mapLocationInfo.getLongitude();
            }
            setCenterMarker();
            getChooseLatLonAddress();
        }
    };


}
