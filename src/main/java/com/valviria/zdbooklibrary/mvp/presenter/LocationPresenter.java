/*
 * Handles the location permission and the lookup of libraries for a place name, reporting both to
 * a LoadView. checkPermission stores the context and either calls checkPermissionResultSuccess at
 * once or hands the request to PermissionUtil; onRequestPermissionsResult then completes that flow
 * for the request code EnterActivity defines. getLibraryList trims a trailing 市 or 省, sends the
 * LibraryList request, and reports getLibrarySuccess or getLibraryFail. Its failure paths read the
 * error text through the context stored by checkPermission, so checkPermission has to have been
 * called before getLibraryList.
 */
package com.valviria.zdbooklibrary.mvp.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.valviria.booklibrarymvp.model.bean.ApiResponse;
import com.valviria.booklibrarymvp.model.service.Api;
import com.valviria.booklibrarymvp.model.service.ApiManager;
import com.valviria.booklibrarymvp.utils.JsonUtil;
import com.valviria.booklibrarymvp.utils.ToastUtil;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.mvp.view.LoadView;
import com.valviria.zdbooklibrary.ui.activity.EnterActivity;
import com.valviria.zdbooklibrary.util.PermissionUtil;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 位置区域服务
 *
 */

public class LocationPresenter {

    /**
     * Created once in the constructor and used only by getLibraryList.
     */
    private Api api;

    private LoadView loadView;

    /**
     * Set only by checkPermission. getLibraryList's response failure paths read the R.string.error
     * text through it.
     */
    private Context context;

    public LocationPresenter(LoadView loadView) {
        this.loadView = loadView;
        api = ApiManager.create(Api.class);
    }

    /**
     * context must be an Activity, because the rationale check casts it. If the permission is
     * already granted, checkPermissionResultSuccess is called at once. If it is denied and a
     * rationale applies, a toast is shown before the request is made. The request is left to
     * PermissionUtil.
     */
    public void checkPermission(Context context, boolean needNormal, Fragment fragment) {
        this.context = context;
        Log.d("permission"," checkPermission ContextCompat.checkSelfPermission(context,Manifest.permission.ACCESS_FINE_LOCATION):"+ContextCompat.checkSelfPermission(context,Manifest.permission.ACCESS_FINE_LOCATION));
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // 是否应该显示解释,没有授予位置权限
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                ToastUtil.showToast("定位当前地址需要打开定位权限");
                PermissionUtil.switchPhoneRequestPermission(context,needNormal,fragment);
            }else{
                //请求位置权限
                PermissionUtil.switchPhoneRequestPermission(context,needNormal,fragment);
            }
        } else {
            Log.d("permission","start gps location");
            //已授予了该权限
            loadView.checkPermissionResultSuccess();
        }
    }

    public void onStop() {
    }

    public void onActivityResult(int requestCode, int resultCode, Bundle data) {

    }

    /**
     * 获取指定城市的所有的图书馆
     */
    public void getLibraryList(String detailAddress) {
        Log.d("debug", "getLibraryList  city:" + detailAddress);
        // A null name sends no request and calls no view method.
        if (detailAddress == null) {
            return;
        }
        // Drops exactly one trailing 市 or 省 so the server receives the bare name. For example, a
        // four-character name ending in 市 is sent as its first three characters.
        if(detailAddress.endsWith("市")||detailAddress.endsWith("省")){
            detailAddress = detailAddress.substring(0,detailAddress.length()-1);
        }
        Log.d("debug", "getLibraryList  substring city:" + detailAddress);
        Call<ResponseBody> call= api.getLibraryList("LibraryList",detailAddress,"android");
        Log.d("debug", "getLibraryList call:" + call.toString());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A non-2xx response or a body-read failure is logged and reported to
                // loadView as a failure.
                try {
                    Log.d("debug", "response isSuccessful:" + response.isSuccessful()+" msg:"+response.errorBody());
                    if (response.isSuccessful()) {
                        String jsonStr = response.body().string();
                        Log.d("debug", "getLibraryList enqueue jsonStr:" + jsonStr);
                        ApiResponse apiResponse = JsonUtil.fromJson(jsonStr, ApiResponse.class);
                        // Only retCode 0 passes the data text on. Any other server code is
                        // replaced by the fixed code 111 and the R.string.error text, so the
                        // server's message is not shown.
                        if (apiResponse.retCode == 0) {
                            loadView.getLibrarySuccess(apiResponse.data.toString());
                        }else {
                            loadView.getLibraryFail(111,context.getResources().getString(R.string.error));
                        }
                    } else {
                        loadView.getLibraryFail(111,context.getResources().getString(R.string.error));
                    }
                } catch (IOException e) {
                    Log.e("debug","msg:"+e.getMessage());
                    loadView.getLibraryFail(111,context.getResources().getString(R.string.error));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("debug", "getLibraryList enqueue onFailure call:" + call.toString());
                // Transport failures use a fixed network-disconnected message instead of the
                // resource string, but keep the same code 111.
                loadView.getLibraryFail(111,"网络已断开,请检查你的网络");
            }
        });
    }

    private void initLocationService(){
    }

    public void startLocationService() {
    }

    /**
     * 检查定位权限,是否需要手动开启
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes are ignored, and so is an empty grantResults, which Android delivers
        // when the request is interrupted. Only the first result is checked.
        if(requestCode==EnterActivity.ACCESS_COARSE_LOCATION_REQUEST_CODE && grantResults.length>0){
            Log.d("debug","EnterActivity onRequestPermissionsResult grantResults[0]:"+grantResults[0]);
            if(grantResults[0]==PackageManager.PERMISSION_GRANTED){
                ToastUtil.showToast("开始gps定位");
                // The view is told of success before initLocationService runs.
                loadView.checkPermissionResultSuccess();
                //去启动定位
                initLocationService();
            }else{
                // A denial only reports checkPermissionResultFailed; the request is not retried
                // here.
                loadView.checkPermissionResultFailed();
            }
        }
    }
}
