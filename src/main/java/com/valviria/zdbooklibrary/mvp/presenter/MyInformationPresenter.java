/*
 * Presenter for the edit-profile screen that shows the cached user, tracks whether the nickname or
 * header image changed, and saves the changes. getUser must run first, because it loads the cached
 * User and records the old header URL and nickname that the change checks compare against.
 * changeNickName updates the shared user object in memory. uploadHeaderToServer then requests an
 * upload token, stores the user in the local database, posts a UserInfomationChangeEvent and
 * closes the screen. When the header changed, it first uploads the compressed image through
 * QiniuUtil.
 */
package com.valviria.zdbooklibrary.mvp.presenter;

import android.content.Context;
import android.util.Log;

import com.valviria.booklibrarymvp.model.UrlModel;
import com.valviria.booklibrarymvp.model.UserModel;
import com.valviria.booklibrarymvp.model.bean.ApiResponseBean;
import com.valviria.booklibrarymvp.model.bean.Qiniu;
import com.valviria.booklibrarymvp.model.bean.User;
import com.valviria.booklibrarymvp.model.db.DBUserUtil;
import com.valviria.booklibrarymvp.photopicker.SelectModel;
import com.valviria.booklibrarymvp.photopicker.intent.PhotoPickerIntent;
import com.valviria.booklibrarymvp.utils.BLUtils;
import com.valviria.booklibrarymvp.utils.ImageUtil;
import com.valviria.booklibrarymvp.utils.JsonUtil;
import com.valviria.booklibrarymvp.utils.QiniuUtil;
import com.valviria.booklibrarymvp.view.BaseView;
import com.valviria.zdbooklibrary.mvp.view.MyInformationView;
import com.valviria.zdbooklibrary.ui.event.UserInfomationChangeEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;

public class MyInformationPresenter {
    private UserModel model;
    private MyInformationView view;
    private Context context;
    private User user;

    private boolean headerChanged = false;
    private boolean nickChanged = false;
    private String headerName;
    private String oldHeaderUrl;
    private String oldNickName;

    public MyInformationPresenter(Context context, MyInformationView view) {
        this.view = view;
        this.context = context;
        model = new UserModel(context);
    }

    public void getUser(int userId) {
        // Without a cached user the method stops before setting oldHeaderUrl and oldNickName, so
        // both stay null and any later nickname counts as changed.
        user = model.getUserFromCache(userId);
        if (user == null) {
            return;
        }

        // 头像
        String headerUrl = user.getHeaderUrl();
        if (headerUrl != null && !headerUrl.isEmpty()) {
            view.onRefreshHeader(user.getHeaderUrl());
        }
        // Stored even when null or empty. A null value means any picked image counts as a
        // header change.
        oldHeaderUrl = headerUrl;

        // 昵称
        String nickName = user.getNickName();
        if (nickName == null || nickName.isEmpty()) {
            // The placeholder is also stored as oldNickName, so submitting the placeholder itself
            // counts as no change.
            nickName = "智读用户";
        }
        oldNickName = nickName;

        view.onRefreshNickName(nickName);

        // 图书馆名、卡号、公众号号码
        String libraryName = BLUtils.getStringValue(context, "library_name", "");
        if (libraryName == null) {
            libraryName = "";
        }
        String cardNo = user.getCardNo();
        if (cardNo == null) {
            cardNo = "";
        }
        String weChatNum = user.getFansNo();
        if (weChatNum == null) {
            weChatNum = "";
        }
        // The WeChat number row is shown only for a non-empty number; a null value was turned into
        // an empty string just above.
        if (weChatNum.isEmpty()) {
            view.hideWeChatNum();
        } else {
            view.showWeChatNum();
        }

        view.onRefreshOther(libraryName, cardNo, weChatNum);
    }

    /**
     * 修改头像
     */
    public void changeHeader(Context context, SupportFragment supportFragment,
                             ArrayList<String> originalPhotos, int requestCode) {
        openPhotoPicker(context, supportFragment, originalPhotos, requestCode);
    }

    public void openPhotoPicker(Context context, SupportFragment supportFragment,
                                ArrayList<String> originalPhotos, int requestCode) {
        // Although the picker runs in multi-select mode, setMaxTotal(1) limits the selection to a
        // single photo.
        PhotoPickerIntent intent = new PhotoPickerIntent(context);
        intent.setSelectModel(SelectModel.MULTI);
        intent.setShowCarema(true); // 是否显示拍照
        intent.setMaxTotal(1); // 最多选择照片数量
        intent.setSelectedPaths(originalPhotos); // 已选中的照片地址， 用于回显选中状态

        // The result comes back to supportFragment under requestCode; this presenter does not read
        // it.
        supportFragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 修改微信密码
     */
    public void changeWeChatPassword() {

    }

    public void changeNickName(String newNickName) {
        Log.d("debug", "MyInformationPresenter changeNickName nickName:" + newNickName);

        // Equality with the old name resets nickChanged, so changing a name and then typing the
        // original back leaves no pending change.
        if (newNickName.equals(oldNickName)) {
            nickChanged = false;
            return;
        }

        nickChanged = true;
        // The new name is written into the cached user object that uploadHeaderToServer later
        // sends and stores.
        if (user != null) {
            user.nickName = newNickName;
        }
    }

    public void uploadHeaderToServer(Context context, int userId, String openPath) {
        // 做两个判断
        // 1，原来的昵称和现在的昵称比较是否一样
        // 2，是否选了与原头像不同的新图片
        long dateTaken = new Date().getTime();
        String nickName = "";
        if (user != null) {
            nickName = user.nickName;
        }

        // A header change needs a non-empty path that differs from the old URL; when oldHeaderUrl
        // is null, any non-empty path counts.
        if (openPath != null && openPath.length() != 0 && !openPath.equals(oldHeaderUrl)) {
            headerChanged = true;
        } else {
            headerChanged = false;
        }

        // With nothing changed, the screen closes at once without sending any request.
        if (!headerChanged && !nickChanged) {
            view.finishEditInformation();
            return;
        }

        view.showProgressDialog("正在加载……");

        headerName = "";
        if (headerChanged) {
            // For userId 42 the key is android_42_header_ followed by the current time in
            // milliseconds and .png, so each upload gets a new key.
            headerName = "android_" + userId + "_header_" + dateTaken + ".png";
        }
        // Compression runs on the calling thread, before the token request is subscribed on the io
        // scheduler; without a header change the path stays empty.
        final String compressImagePath = headerChanged
                ? ImageUtil.compressImage(ImageUtil.compressImageFromFile(openPath, 512.0f)).getPath() : "";

        model.getHeaderUrlQiniuToken(userId, nickName, headerName).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponseBean<Qiniu>>() {
                    @Override
                    public void accept(ApiResponseBean<Qiniu> responseBean) throws Exception {
                        Qiniu qiniu = responseBean.getData();
                        // No token means no upload is needed: the user, already holding the new
                        // nickname, is saved and the edit ends.
                        if (qiniu == null || qiniu.getToken() == null || qiniu.getToken().isEmpty()) {
                            DBUserUtil.getInstance(context).updataUserInfo(user);
                            EventBus.getDefault().post(new UserInfomationChangeEvent());
                            view.hideProgressDialog();
                            view.finishEditInformation();
                            return;
                        }

                        if (headerChanged) {
                            QiniuUtil.uploadFilePath(headerName, compressImagePath, qiniu.token, new BaseView() {

                                @Override
                                public void onSuccess(String json) {
                                    Log.d("header", "header json:" + json);
                                    UrlModel urlModel = JsonUtil.fromJson(json, UrlModel.class);
                                    Log.d("header", "urlModel.Url:" + urlModel.Url);
                                    // The URL returned by the upload replaces the header URL
                                    // before the user is saved and the change event is posted.
                                    user.setHeaderUrl(urlModel.Url);
                                    DBUserUtil.getInstance(context).updataUserInfo(user);
                                    EventBus.getDefault().post(new UserInfomationChangeEvent());
                                    view.hideProgressDialog();
                                    view.finishEditInformation();
                                }

                                @Override
                                public void onFail(int code, String msg) {
                                    view.hideProgressDialog();
                                    view.showMessage(msg);
                                }
                            });
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Every error from the token request, whatever its cause, shows the same
                        // network-disconnected message.
                        view.showMessage("网络已断开,请检查你的网络");
                        view.hideProgressDialog();
                    }
                });

    }
}
