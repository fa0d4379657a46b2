/*
 * Presenter for the user's own profile that first sends the nickname and header image name to the
 * server, then uploads the local image through QiniuUtil when the reply carries an upload token.
 * Results go to a generic BaseView through onSuccess and onFail. HTTP errors, read failures and
 * transport failures all report -1 with a fixed unknown-error message.
 */
package com.valviria.zdbooklibrary.mvp.presenter;

import android.util.Log;

import com.valviria.booklibrarymvp.model.bean.ApiResponse;
import com.valviria.booklibrarymvp.model.bean.Qiniu;
import com.valviria.booklibrarymvp.model.service.Api;
import com.valviria.booklibrarymvp.model.service.ApiManager;
import com.valviria.booklibrarymvp.utils.JsonUtil;
import com.valviria.booklibrarymvp.utils.QiniuUtil;
import com.valviria.booklibrarymvp.view.BaseView;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MePresenter {
    private Api mApi;
    private BaseView mBaseView;

    public MePresenter(BaseView baseView) {
        this.mBaseView = baseView;
        mApi = ApiManager.create(Api.class);
    }

    /**
     * headerPath is not sent to the server; it is kept only for the optional upload step that
     * follows a successful reply.
     */
    public void updateUserInfo(int userId, String headerName, String headerPath,
                               String nickName) {
        mApi.updateUserInfo("UpdateUserInfo", userId, headerName, nickName, "android").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (!response.isSuccessful()) {
                    mBaseView.onFail(-1, "未知错误");
                    return;
                }

                try {
                    ApiResponse result = JsonUtil.fromJson(response.body().string(), ApiResponse.class);
                    if (result.retCode == 0) {
                        String json = result.data.toString();
                        Qiniu qiniu = JsonUtil.fromJson(json, Qiniu.class);
                        // A missing or empty token ends the flow here with onSuccess carrying the
                        // raw data JSON; only a non-empty token leads on to the upload.
                        if (qiniu.token == null || qiniu.token.isEmpty()) {
                            mBaseView.onSuccess(json);
                            return;
                        }
                        uploadHeaderImage(headerName, headerPath, qiniu.token);
                    } else {
                        mBaseView.onFail(result.retCode, result.retMessage);
                    }

                } catch (IOException e) {
                    Log.e("debug", "msg:" + e.getMessage());
                    mBaseView.onFail(-1, "未知错误");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                mBaseView.onFail(-1, "未知错误");
            }
        });
    }

    /**
     * Passes the key, local path and token to QiniuUtil.uploadFilePath together with this
     * presenter's view.
     */
    public void uploadHeaderImage(String key, String path, String token) {
        QiniuUtil.uploadFilePath(key, path,
                token, mBaseView);
    }
}
