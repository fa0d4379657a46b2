/*
 * Presenter for shelf management that sends two kinds of requests through a Retrofit Api built by
 * ApiManager and reports the results to a ManagerShelfView. Book removal posts a hand-built JSON
 * body and hands the outcome to DefaultCallback. Renaming a folder parses the reply as an
 * ApiResponse and calls the view's rename success or failure method. Both calls are enqueued, so
 * their callbacks run later, after the method has returned.
 */
package com.valviria.zdbooklibrary.mvp.presenter;

import android.util.Log;

import com.valviria.booklibrarymvp.model.bean.ApiResponse;
import com.valviria.booklibrarymvp.model.service.Api;
import com.valviria.booklibrarymvp.model.service.ApiManager;
import com.valviria.booklibrarymvp.utils.JsonUtil;
import com.valviria.zdbooklibrary.mvp.view.ManagerShelfView;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ManagerShelfPresenter {
    private Api mApi;
    private ManagerShelfView mBaseView;

    public ManagerShelfPresenter(ManagerShelfView baseView) {
        this.mBaseView = baseView;
        mApi = ApiManager.create(Api.class);
    }

    /**
     * BookIds is inserted verbatim between the brackets of BookList, so it must already be a
     * comma-separated list of JSON values; for ServerId 3, FolderId 7 and "10,11" the body reads
     * {"ServerId":3,"FolderId":7,...,"BookList":[10,11]}.
     */
    public void deleteBooks(int ServerId, int FolderId, String BookIds) {
        String str = "{\"ServerId\":" + ServerId + ",\"FolderId\":" + FolderId + ",\"Method\":\"RemoveBookFromShelf\",\"Platform\":\"android\",\"BookList\":[" + BookIds + "]}";
        Log.d("debug", "delete books jsonStr:" + str);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, str);

        mApi.deleteBookFromShelf(requestBody).enqueue(new DefaultCallback(mBaseView));
    }

    public void changeFolderName(int userId, long folderId, String newFolderName) {
        mApi.changeFolderName("ChangeFolderName", userId, folderId, newFolderName, "android").enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // HTTP error statuses never reach the parser; they map to code -1 with the fixed
                // unknown-error message, the same pair used for an IOException and for a transport
                // failure.
                if (!response.isSuccessful()) {
                    mBaseView.changeFolderNameFailed(-1, "未知错误");
                    return;
                }

                try {
                    ApiResponse result = JsonUtil.fromJson(response.body().string(), ApiResponse.class);
                    if (result.retCode == 0) {
                        mBaseView.changeFolderNameSuccess(result.data.toString());
                    } else {
                        mBaseView.changeFolderNameFailed(result.retCode, result.retMessage);
                    }

                } catch (IOException e) {
                    Log.e("debug", "msg:" + e.getMessage());
                    mBaseView.changeFolderNameFailed(-1, "未知错误");
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                mBaseView.changeFolderNameFailed(-1, "未知错误");
            }
        });
    }
}
