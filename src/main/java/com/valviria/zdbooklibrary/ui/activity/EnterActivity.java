/*
 * Launch screen that decides where the app goes next. It copies manifest meta-data into shared
 * settings, asks for storage permissions, loads the first saved user and the stored library from
 * preferences, and writes the server URL. With both a saved user and a library, it opens
 * MainActivity right away; otherwise, if the caller passed a ProvideUserId extra, EnterPresenter
 * logs in and thirdPartyLoginSuccess stores the user, fetches the bookshelf and then opens
 * MainActivity. The preference keys written here (library_id, user_id, sdk_mode) are read back by
 * MainActivity and by the next launch.
 */
package com.valviria.zdbooklibrary.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.valviria.booklibrarymvp.database.ZDDatabase;
import com.valviria.booklibrarymvp.model.BookShelfModel;
import com.valviria.booklibrarymvp.model.bean.ApiResponseBean;
import com.valviria.booklibrarymvp.model.bean.BookListResponse;
import com.valviria.booklibrarymvp.model.bean.User;
import com.valviria.booklibrarymvp.model.db.DBUserUtil;
import com.valviria.booklibrarymvp.sdk.Global;
import com.valviria.booklibrarymvp.utils.BLUtils;
import com.valviria.booklibrarymvp.utils.FileUtil;
import com.valviria.booklibrarymvp.utils.SecurityUtil;
import com.valviria.booklibrarymvp.utils.ShareUtil;
import com.valviria.booklibrarymvp.utils.ToastUtil;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.mvp.presenter.EnterPresenter;
import com.valviria.zdbooklibrary.mvp.ui.BaseProgressActivity;
import com.valviria.zdbooklibrary.mvp.view.ThirdPartyUserView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class EnterActivity extends BaseProgressActivity implements ThirdPartyUserView {
    public static final int ACCESS_COARSE_LOCATION_REQUEST_CODE = 10;
    public static final int ACCESS_APPLICATION_SETTING_REQUEST_CODE = 11;
    private Context mContext;

    /**
     * Zero means "not known"; the direct jump to MainActivity needs both mUserId and mLibraryId to
     * be non-zero.
     */
    private int mUserId = 0;
    private int mLibraryId = 0;
    private String mLibraryName = "";

    //请求状态码
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    //权限参数
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE" };

    /**
     * Created only in the third-party login branch, which thirdPartyLoginSuccess relies on when it
     * loads the bookshelf.
     */
    private BookShelfModel bookShelfModel;

    private EnterPresenter mEnterPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter);
        mContext = this;

        // The manifest value replaces ShareUtil.APPID only when it is present and non-empty;
        // otherwise the existing value stays.
        String appIdMeta = getMetaDataStringApplication("weixin_appid", null);
        if(appIdMeta!=null && appIdMeta.length()>0){
            ShareUtil.APPID = appIdMeta;
        }

        String activityActionMeta = getMetaDataStringApplication("wrapper_activity_action", null);
        if(activityActionMeta!=null && activityActionMeta.length()>0){
            Global.setWrapper_activity_action(activityActionMeta);
        }

        //动态权限申请
        SecurityUtil.checkPermission(this,PERMISSIONS_STORAGE,REQUEST_EXTERNAL_STORAGE);

        // Only the first stored user is used, and its id and nickname are mirrored into
        // preferences.
        List<User> users = DBUserUtil.getInstance(mContext).getUserInfoAll();
        if(users!=null && users.size()>0){
            mUserId = users.get(0).id;
            BLUtils.setIntValue(this,"user_id",mUserId);
            BLUtils.setStringValue(this,"user_name",users.get(0).nickName);
        }
        // The library id is stored as a long (see thirdPartyLoginSuccess) and narrowed to int
        // here.
        mLibraryId = (int) BLUtils.getLongValue(mContext, "library_id", 0);
        mLibraryName = BLUtils.getStringValue(mContext, "library_name", "");

        // The server URL is written again on every launch, using the file content when it is
        // non-empty and the built-in default otherwise.
        String serverUrl = FileUtil.getFileContent();
        if(serverUrl!=null && !serverUrl.isEmpty()) {
            BLUtils.setStringValue(this, "server_url", serverUrl);
        }else{
            BLUtils.setStringValue(this, "server_url", "http://reader.example");
        }

        // Runs only on a fresh create, so a recreated activity does not navigate or log in a
        // second time.
        if (savedInstanceState == null) {
            if (mUserId != 0 && mLibraryId != 0) {
                //设置是从外部启动
                int readerStartMode = BLUtils.getIntValue(EnterActivity.this, "sdk_mode", 0);
                if (readerStartMode == 1) {
                    Global.setSdkmode(true);
                } else {
                    Global.setSdkmode(false);
                }
                Intent intent = new Intent(EnterActivity.this, MainActivity.class);
                intent.putExtra("userId", mUserId);
                intent.putExtra("libraryId", mLibraryId);
                intent.putExtra("libraryName", mLibraryName);
                startActivity(intent);
                // finish keeps Back from returning to this screen; the lines after it still run,
                // because finish only schedules the close.
                finish();
                //初始化数据库
                ZDDatabase.getsInstance(this);
            } else {
                // Stays 0 when there are no extras or the key is missing, which skips the login.
                long ProvideUserId = 0;
                if ((getIntent() != null && getIntent().getExtras() != null)) {
                    ProvideUserId = getIntent().getExtras().getLong("ProvideUserId", 0);
                }

                // SiteId becomes the library id and SiteToken is the login token; the library name
                // stays blank until the login response fills it.
                if (ProvideUserId != 0) {
                    mLibraryId = getIntent().getExtras().getInt("SiteId");
                    String token = getIntent().getExtras().getString("SiteToken");
                    mLibraryName = "";

                    bookShelfModel = new BookShelfModel(this);
                    mEnterPresenter = new EnterPresenter(this);
                    mEnterPresenter.LoginThirdParty(ProvideUserId, mLibraryId, token);
                }
            }
        }
    }

    /**
     * Replaces any stored record for this user by deleting it by id and then saving the new one,
     * and writes the preferences that the direct-start path checks. It then loads the bookshelf on
     * an IO thread and handles the result on the main thread. Only a successful response opens
     * MainActivity; a non-null failed response just closes the dialog.
     */
    @Override
    public void thirdPartyLoginSuccess(User user) {
        DBUserUtil.getInstance(this).deleteUserInfoById(user.id);
        DBUserUtil.getInstance(this).saveUserInfo(user);
        mLibraryName = user.libraryName;

        BLUtils.setLongValue(this, "library_id", mLibraryId);
        BLUtils.setStringValue(this, "library_name", user.libraryName);
        BLUtils.setStringValue(this, "user_name", user.nickName);
        BLUtils.setIntValue(this,"user_id",user.id);
        BLUtils.setIntValue(this, "has_show_navigation", 0);
        BLUtils.setIntValue(this,"library_fans_login",0);

        // Marks the session as started from outside, so EnterActivity turns on SDK mode at the
        // next launch.
        BLUtils.setIntValue(this,"sdk_mode",1);

        showProgressDialog("加载书架");
        bookShelfModel.getBookShelf(user.getId(),false).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponseBean<BookListResponse>>() {
                    @Override
                    public void accept(ApiResponseBean<BookListResponse> result) throws Exception {
                        hideProgressDialog();
                        if (result!= null) {
                            if(result.isSuccess()) {
                                Global.setSdkmode(true);
                                Intent intent = new Intent(EnterActivity.this,MainActivity.class);
                                intent.putExtra("userId",user.getId());
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            ToastUtil.showToast("服务器错误");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideProgressDialog();
                        ToastUtil.showToast(throwable.getMessage());
                    }
                });
    }

    @Override
    public void thirdPartyLoginFailed(int code, String message) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Reads a string from the application's manifest meta-data and returns defaultValue when there
     * is no bundle or no such key; a key whose value is not a string gives null, because
     * Bundle.getString returns null for it.
     */
    private String getMetaDataStringApplication(String name, String defaultValue) {
        PackageManager pm = getPackageManager();
        String packageName = getPackageName();
        Bundle metaData = getAppMetaDataBundle(pm, packageName);
        if (metaData != null && metaData.containsKey(name)) {
            return metaData.getString(name);
        }
        return defaultValue;
    }


    /**
     * Returns null when the package is not found or it declares no meta-data.
     */
    private Bundle getAppMetaDataBundle(PackageManager pm, String packageName) {
        Bundle metaData = null;

        try {
            metaData = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // 找不到应用时返回 null
        }

        return metaData;
    }

    /**
     * Same lookup as getMetaDataStringApplication, but on this activity's own manifest entry.
     */
    private String getMetaDataStringFromActivity(String name, String defaultValue) {
        PackageManager pm = getPackageManager();
        ComponentName componentName = getComponentName();
        Bundle metaData = getActivityMetaDataBundle(pm, componentName);
        if (metaData != null && metaData.containsKey(name)) {
            return metaData.getString(name);
        }
        return defaultValue;
    }

    private Bundle getActivityMetaDataBundle(PackageManager pm, ComponentName componentName) {
        Bundle metaData = null;

        try {
            metaData = pm.getActivityInfo(componentName, PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // 找不到Activity时返回 null
        }

        return metaData;
    }
}
