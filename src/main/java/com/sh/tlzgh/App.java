/*
 * Application class that sets up logging and the Wi-Fi and background warnings at start, and keeps
 * process-wide state reached through getInstance. onCreate stores the instance first, so
 * getInstance returns null until the application is created. Login info is cached in memory and,
 * when absent, restored from the JSON stored under sp_key_login_info. initAllSdk always
 * initialises the image loader, but push, the reading SDK and the map privacy flags only once the
 * consent flag under xxKey is true.
 */
package com.sh.tlzgh;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocationClient;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.facebook.drawee.utils.ImageViewUtils;
import com.google.gson.Gson;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.sh.tlzgh.data.model.response.ColumnLatestTimeResponse;
import com.sh.tlzgh.data.model.response.LoginResponse;
import com.sh.tlzgh.data.model.response.YiShengResponse;
import com.sh.tlzgh.util.AppFrontBackHelper;
import com.sh.tlzgh.util.SharedPreferencesManager;
import com.valviria.zdbooklibrary.sdk.Global;

import java.util.List;

public class App extends com.sh.tlzgh.base.App {

    private LoginResponse.LoginInfo mLoginInfo;
    private List<YiShengResponse.Item> mYiShengList;
    private List<ColumnLatestTimeResponse.Item> mColumnNewsTimeList;
    private String LOG_TAG ="AppLogTag";
    private static App mInstance;
    /**
     * Preference key for the privacy consent flag that initAllSdk reads.
     */
    public static String xxKey="userXx_flag";
    /**
     * Held only in memory, so both flags are false again at each process start.
     */
    private boolean isSetAppStyle = false;
    private boolean isTestHost = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so anything run during the rest of onCreate can use getInstance.
        mInstance = this;
        loggerConfig();
        NetworkUtils.registerNetworkStatusChangedListener(new NetworkUtils.OnNetworkStatusChangedListener() {
            @Override
            public void onDisconnected() {

            }

            @Override
            public void onConnected(NetworkUtils.NetworkType networkType) {
                // Only a switch to Wi-Fi shows the warning; disconnects and other network types do
                // nothing.
                if (networkType == NetworkUtils.NetworkType.NETWORK_WIFI){
                    ToastUtils.showShort("您当前网络为WIFI环境，请确保使用安全");
                }
            }
        });
        /*
        当程序退到后台时
         */
        new AppFrontBackHelper().register(this, new AppFrontBackHelper.OnAppStatusListener() {
            @Override
            public void onFront() {

            }

            @Override
            public void onBack() {

                ToastUtils.showShort("应用已切换到后台，请注意使用安全");
            }
        });
        // 初始化所有的sdk，需要在隐私条款同意之后
        initAllSdk();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes in secondary dex files can be loaded by startup code.
        MultiDex.install(this);
    }

    private void loggerConfig(){
        PrettyFormatStrategy pf = PrettyFormatStrategy.newBuilder().tag(LOG_TAG).build();
        Logger.addLogAdapter(new AndroidLogAdapter(pf){
            @Override
            public boolean isLoggable(int priority, String tag) {
                // Returning true logs every priority whatever the build type.
                return true;
            }
        });
    }

    public LoginResponse.LoginInfo getLoginInfo() {
        if (mLoginInfo == null) {

            // An empty stored string means no login and mLoginInfo stays null. Otherwise the JSON
            // is parsed and stored through the singleton, which is this object once onCreate has
            // run, so later calls return the cached value without reading preferences.
            if (!TextUtils.isEmpty(SharedPreferencesManager.get(this, "sp_key_login_info", ""))) {
                String loginInfo = SharedPreferencesManager.get(this, "sp_key_login_info", "");
                LoginResponse.LoginInfo info = new Gson().fromJson(loginInfo,LoginResponse.LoginInfo.class);
                App.getInstance().setLoginInfo(info);
            }
        }
        return mLoginInfo;
    }

    public void setLoginInfo(LoginResponse.LoginInfo loginInfo) {
        this.mLoginInfo = loginInfo;
    }

    public static App getInstance() {
        return mInstance;
    }

    public List<YiShengResponse.Item> getYiShengList() {
        return mYiShengList;
    }

    public void setYiShengList(List<YiShengResponse.Item> mYiShengList) {
        this.mYiShengList = mYiShengList;
    }

    public List<ColumnLatestTimeResponse.Item> getColumnNewsTimeList() {
        return mColumnNewsTimeList;
    }

    public void setColumnNewsTimeList(List<ColumnLatestTimeResponse.Item> mColumnNewsTimeList) {
        this.mColumnNewsTimeList = mColumnNewsTimeList;
    }

    // 程序启动时，初始化sdk 设置隐私条款同意后初始化sdk
    public void initAllSdk(){
        //初始化相关
        ImageViewUtils.getInstance().init(this);
        // 用户同意之后，才能去初始化相关
        boolean isConfirm = SharedPreferencesManager.get(this, App.xxKey, false);
        //用户同意了隐私条款，才可以去写入到相应的初始化的设置中
        if (isConfirm){
            // 初始化推送
            JPushInterface.setDebugMode(true);
            JCoreInterface.setWakeEnable(this,false);
            JPushInterface.init(this);
            // The badge count is reset to 0 on every start that has consent.
            JPushInterface.setBadgeNumber(this,0);
            initReadBookSDK();
            // Tells the map SDK its privacy notice was shown and accepted, only on the consent
            // branch.
            AMapLocationClient.updatePrivacyAgree(this, true);
            AMapLocationClient.updatePrivacyShow(this, true, true);
        }
    }

    public void initReadBookSDK(){
        Global.init(this);
    }


    /**
     * App是否设置过样式
     */
    public boolean getIsSetAppStyle() {
        return isSetAppStyle;
    }
    public void setIsSetAppStyle(boolean isSetAppStyle) {
        this.isSetAppStyle = isSetAppStyle;
    }

    /**
     * 是否是测试环境的布尔值
     */
    public boolean getIsTestHost() {
        return isTestHost;
    }
    public void setIsTestHost(boolean isTestHost) {
        this.isTestHost = isTestHost;
    }
}
