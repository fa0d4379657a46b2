/*
 * Presenter for the user's comment list that loads comments, toggles a like and deletes a comment,
 * each through an enqueued Retrofit call on an Api from ApiManager. Loading hands its result to
 * DefaultCallback. Liking and deleting parse the body as an ApiResponse and pick the view's
 * matching success or failure method, so the view must implement both pairs. A retCode of 0 counts
 * as success and passes data as a string; any other code is forwarded with its retMessage.
 */
package com.valviria.zdbooklibrary.mvp.presenter;

import android.util.Log;

import com.valviria.booklibrarymvp.model.bean.ApiResponse;
import com.valviria.booklibrarymvp.model.service.Api;
import com.valviria.booklibrarymvp.model.service.ApiManager;
import com.valviria.booklibrarymvp.utils.JsonUtil;
import com.valviria.zdbooklibrary.mvp.view.BookCommentView;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyCommentPresenter {
    private Api mApi;
    private BookCommentView mBaseView;

    public MyCommentPresenter(BookCommentView baseView) {
        this.mBaseView = baseView;
        mApi = ApiManager.create(Api.class);
    }

    public void loadAllData(int userId) {
        mApi.getMyComment("MyComment", userId, "android").enqueue(new DefaultCallback(mBaseView));
    }

    /**
     * objectId and objectType are sent unchanged, so the same call can target other kinds of
     * object; like is passed through as given, without any check on its value.
     */
    public void likeComment(int userId, int objectId, int objectType, int like) {
        mApi.likeObject("LikeObject", userId, objectId, objectType, like, "android").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (!response.isSuccessful()) {
                    mBaseView.likeFailure(-1, "未知错误");
                    return;
                }

                try {
                    // string() reads the whole body in one go; its IOException is the only
                    // exception caught here, and it ends in likeFailure with code -1.
                    ApiResponse result = JsonUtil.fromJson(response.body().string(), ApiResponse.class);
                    if (result.retCode == 0) {
                        mBaseView.likeSuccess(result.data.toString());
                    } else {
                        mBaseView.likeFailure(result.retCode, result.retMessage);
                    }

                } catch (IOException e) {
                    Log.e("debug", "msg:" + e.getMessage());
                    mBaseView.likeFailure(-1, "未知错误");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                mBaseView.likeFailure(-1, "未知错误");
            }
        });
    }

    public void deleteComment(int userId, int commentId) {
        mApi.deleteComment("DeleteComment", userId, commentId, "android").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (!response.isSuccessful()) {
                    mBaseView.deleteFailure(-1, "未知错误");
                    return;
                }

                try {
                    // Same retCode rule as likeComment: 0 gives deleteSuccess with data as a
                    // string, and any other code gives deleteFailure with the server's code and
                    // message.
                    ApiResponse result = JsonUtil.fromJson(response.body().string(), ApiResponse.class);
                    if (result.retCode == 0) {
                        mBaseView.deleteSuccess(result.data.toString());
                    } else {
                        mBaseView.deleteFailure(result.retCode, result.retMessage);
                    }

                } catch (IOException e) {
                    Log.e("debug", "msg:" + e.getMessage());
                    mBaseView.deleteFailure(-1, "未知错误");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                mBaseView.deleteFailure(-1, "未知错误");
            }
        });
    }
}
