package com.valviria.booklibrarymvp.presenter;

import com.valviria.booklibrarymvp.model.bean.ApiResponse;
import com.valviria.booklibrarymvp.utils.JsonUtil;
import com.valviria.zdbooklibrary.mvp.view.BaseMessageView;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A server call whose success the caller handles (onSuccess gets data as JSON text); a refusal
 * by the server is shown as a message, and a failed call shows the view's error page.
 */
public abstract class BaseCallback implements Callback<ResponseBody> {
    private final BaseMessageView baseView;

    public BaseCallback(BaseMessageView baseView) {
        this.baseView = baseView;
    }

    public abstract void onSuccess(String data);

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (!response.isSuccessful() || response.body() == null) {
            baseView.showErrorView();
            return;
        }
        try {
            ApiResponse apiResponse = JsonUtil.fromJson(response.body().string(), ApiResponse.class);
            if (apiResponse != null && apiResponse.retCode == 0) {
                onSuccess(apiResponse.data == null ? "" : apiResponse.data.toString());
            } else {
                baseView.showMessage(apiResponse == null ? "未知错误" : apiResponse.retMessage);
            }
        } catch (IOException e) {
            baseView.showErrorView();
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        baseView.showErrorView();
    }
}
