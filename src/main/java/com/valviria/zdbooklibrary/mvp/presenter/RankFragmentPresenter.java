/*
 * Requests book and user rankings through the Api built by ApiManager and reports the results to a
 * RankView. Book rankings are handled by the shared DefaultCallback. User rankings are parsed here
 * by UserRankCallback, which unwraps the ApiResponse and passes its data on as a string. Both
 * calls are enqueued, so results reach the view asynchronously and the load methods return at
 * once.
 */
package com.valviria.zdbooklibrary.mvp.presenter;

import android.util.Log;

import com.valviria.booklibrarymvp.model.bean.ApiResponse;
import com.valviria.booklibrarymvp.model.service.Api;
import com.valviria.booklibrarymvp.model.service.ApiManager;
import com.valviria.booklibrarymvp.utils.JsonUtil;
import com.valviria.zdbooklibrary.mvp.view.RankView;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RankFragmentPresenter {
    private RankView mRankView;
    private Api mApi;

    public RankFragmentPresenter(RankView view) {
        this.mRankView = view;
        mApi = ApiManager.create(Api.class);
    }

    /**
     * 加载书籍排行
     *
     * @param rankType     排行种类
     * @param rankCategory 分类
     * @param page         页数
     * @param num          每页个数
     */
    public void loadBookRank(int rankType, int rankCategory, int page, int num) {
        // A fixed action string and the platform tag "android" are sent along with type, category
        // and paging.
        Call<ResponseBody> call = mApi.getBookRank("GetRankBooks", rankType, rankCategory, page, num, "android");
        doQuery(call, mRankView);
    }

    /**
     * 加载用户排行
     *
     * @param rankType     排行种类
     * @param page         页数
     * @param num          每页个数
     */
    public void loadUserRank(int rankType, int page, int num) {
        Call<ResponseBody> call = mApi.getUserRank("GetRankUser", rankType, page, num, "android");
        doUserRankQuery(call);
    }

    private void doQuery(Call<ResponseBody> call, final RankView rankView) {
        call.enqueue(new DefaultCallback(rankView));
    }

    private void doUserRankQuery(Call<ResponseBody> call) {
        call.enqueue(new UserRankCallback());
    }

    /**
     * On retCode 0, the data field is passed as a string for the view to parse. A nonzero retCode
     * passes the server's code and message on. A body read error, a non-success HTTP status or a
     * network failure all report -1 with a generic message.
     */
    private class UserRankCallback implements Callback<ResponseBody> {
        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            if (response.isSuccessful()) {
                try {
                    ApiResponse apiResponse = JsonUtil.fromJson(response.body().string(), ApiResponse.class);
                    if (apiResponse.retCode == 0) {
                        mRankView.loadUserRankSuccess(apiResponse.data.toString());
                    } else {
                        mRankView.loadUserRankFail(apiResponse.retCode, apiResponse.retMessage);
                    }
                } catch (IOException e) {
                    Log.e("debug", "msg:" + e.getMessage());
                    mRankView.loadUserRankFail(-1, "未知错误");
                }
            } else {
                mRankView.loadUserRankFail(-1, "未知错误");
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            mRankView.loadUserRankFail(-1, "未知错误");
        }
    }
}
