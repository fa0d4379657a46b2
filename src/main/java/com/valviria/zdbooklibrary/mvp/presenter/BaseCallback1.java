package com.valviria.zdbooklibrary.mvp.presenter;

import com.valviria.booklibrarymvp.model.bean.ApiResponse;
import com.valviria.booklibrarymvp.utils.JsonUtil;
import com.valviria.zdbooklibrary.mvp.view.BaseMessageView;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseCallback1 implements Callback<ResponseBody> {

    private BaseMessageView baseView;

    public BaseCallback1(BaseMessageView baseView) {
        this.baseView = baseView;
    }

    public abstract void onFailed(String msg);

    public abstract void onSuccess(String msg);

    /**
     * A retCode of 0 passes data.toString() to onSuccess, and any other code passes retMessage to
     * onFailed. A read error, a non-2xx status or a transport failure calls onFailed with a
     * message and also calls showErrorView.
     */
    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

        if (response.isSuccessful()) {
            try {
                // string() consumes the body, so it can be read only once.
                ApiResponse apiResponse = JsonUtil.fromJson(response.body().string(), ApiResponse.class);
                if (apiResponse.retCode == 0) {
                    onSuccess(apiResponse.data.toString());
                } else {
                    onFailed(apiResponse.retMessage);
                }
            } catch (IOException e) {
                onFailed(e.getMessage());
                baseView.showErrorView();
            }
        } else {
            onFailed("网络错误");
            baseView.showErrorView();
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        onFailed("网络错误");
        baseView.showErrorView();
    }

}
