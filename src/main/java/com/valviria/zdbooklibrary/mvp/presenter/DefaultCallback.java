/*
 * Turns a Retrofit call's raw response body into one of BaseView's two outcomes. The body is
 * parsed into an ApiResponse, and a retCode of 0 hands its data as text to onSuccess. A non-zero
 * code, a non-2xx status, an IOException while reading the body, or a transport failure ends in
 * onFail. Presenters pass an instance to enqueue, so their query methods need no callback of their
 * own.
 */
package com.valviria.zdbooklibrary.mvp.presenter;

import android.util.Log;

import com.valviria.booklibrarymvp.model.bean.ApiResponse;
import com.valviria.booklibrarymvp.utils.JsonUtil;
import com.valviria.booklibrarymvp.view.BaseView;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DefaultCallback implements Callback<ResponseBody> {


    private BaseView mBaseView;


    public DefaultCallback(BaseView baseView){
        mBaseView=baseView;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if(response.isSuccessful()){
            try {
                ApiResponse apiResponse = JsonUtil.fromJson(response.body().string(), ApiResponse.class);
                // Only retCode 0 counts as success; otherwise the server's own code and message
                // are forwarded to onFail unchanged.
                if(apiResponse.retCode==0){
                    mBaseView.onSuccess(apiResponse.data.toString());
                }else{
                    mBaseView.onFail(apiResponse.retCode,apiResponse.retMessage);
                }
            } catch (IOException e) {
                Log.e("debug", "msg:" + e.getMessage());
                mBaseView.onFail(-1,"未知错误");
            }
        }else{
            mBaseView.onFail(-1,"未知错误");
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        mBaseView.onFail(-1,"未知错误");
    }
}
