/*
 * Supplies user data from two sources: a User read from the local database helper, and network
 * calls through the ApiRxJava proxy. The profile-image update and the password change are
 * post-processed with flatMap. There, a null response, or one whose isSuccess() is false, becomes
 * an onError carrying the server message or a fixed fallback text, and only successful responses
 * reach onNext. The personal home page call returns its response unchecked, leaving that check to
 * the subscriber.
 */
package com.valviria.booklibrarymvp.model;

import android.content.Context;

import com.valviria.booklibrarymvp.model.bean.ApiResponseBean;
import com.valviria.booklibrarymvp.model.bean.PersonalHomePage;
import com.valviria.booklibrarymvp.model.bean.Qiniu;
import com.valviria.booklibrarymvp.model.bean.User;
import com.valviria.booklibrarymvp.model.db.DBUserUtil;
import com.valviria.booklibrarymvp.model.service.ApiManager;
import com.valviria.booklibrarymvp.model.service.ApiRxJava;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class UserModel {
    /**
     * Read only by getUserFromCache, to reach the database helper.
     */
    private Context context;
    private ApiRxJava api;

    public UserModel(Context context) {
        this.context = context;
        api = ApiManager.create(ApiRxJava.class);
    }

    public User getUserFromCache(int userId) {
        // Plain synchronous read on the calling thread, not an Observable; what comes back for an
        // unknown id is decided by DBUserUtil.
        return DBUserUtil.getInstance(context).getUserInfoById(userId);
    }

    public Observable<ApiResponseBean<Qiniu>> getHeaderUrlQiniuToken(int userImageId,
                                                                     String imageInfo,
                                                                     String imageName) {
        // imageName is passed before imageInfo, the reverse of their order in this method's
        // signature.
        return api.updateUserInfo(
                "UpdateUserInfo",
                userImageId,
                imageName,//上传到服务端的文件名称
                imageInfo,//上传到七牛的文件名称
                "android")
                .flatMap(new Function<ApiResponseBean<Qiniu>, ObservableSource<ApiResponseBean<Qiniu>>>() {
                    @Override
                    public ObservableSource<ApiResponseBean<Qiniu>> apply(final ApiResponseBean<Qiniu> qiniuApiResponseBean) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<ApiResponseBean<Qiniu>>() {
                            @Override
                            public void subscribe(ObservableEmitter<ApiResponseBean<Qiniu>> e) throws Exception {
                                if (qiniuApiResponseBean != null) {
                                    if (qiniuApiResponseBean.isSuccess()) {
                                        e.onNext(qiniuApiResponseBean);
                                    } else {
                                        e.onError(new Throwable(qiniuApiResponseBean.getMsg()));
                                    }
                                } else {
                                    e.onError(new Throwable("服务端错误"));
                                }
                            }
                        });
                    }
                });
    }


    public Observable<ApiResponseBean<Void>> changeFansPassword(int fansId,
                                                                String password,
                                                                String newPassword,
                                                                String confirmNewPassword) {
        // Current password, new password and confirmation are sent as given; nothing in this
        // method compares the two new values.
        return api.changeFansPassword(
                "ChangeFansPassword",
                fansId,
                password,
                newPassword,
                confirmNewPassword,
                "android")
                .flatMap(new Function<ApiResponseBean<Void>, ObservableSource<ApiResponseBean<Void>>>() {
                    @Override
                    public ObservableSource<ApiResponseBean<Void>> apply(final ApiResponseBean<Void> apiResponseBean) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<ApiResponseBean<Void>>() {
                            @Override
                            public void subscribe(ObservableEmitter<ApiResponseBean<Void>> e) throws Exception {
                                if (apiResponseBean != null) {
                                    if (apiResponseBean.isSuccess()) {
                                        e.onNext(apiResponseBean);
                                    } else {
                                        e.onError(new Throwable(apiResponseBean.getMsg()));
                                    }
                                } else {
                                    e.onError(new Throwable("服务端错误"));
                                }
                            }
                        });
                    }
                });
    }

    //个人主页
    public Observable<ApiResponseBean<PersonalHomePage>> getPersonalHomePage(int userId, int otherId) {
        // Sends userId then otherId under "HisVoice". Unlike the two calls above, a failed
        // response passes through as an ordinary item.
        return api.getPersonalHomePage(
                "HisVoice", userId, otherId,
                "android");
    }
}
