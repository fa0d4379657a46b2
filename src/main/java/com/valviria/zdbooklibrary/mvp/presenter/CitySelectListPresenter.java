/*
 * Fetches the city list from the server and reports it to a BaseView: retCode 0 sends the data as
 * text to onSuccess, and every other outcome goes to onFail.
 */
package com.valviria.zdbooklibrary.mvp.presenter;

import android.util.Log;

import com.valviria.booklibrarymvp.model.bean.ApiResponse;
import com.valviria.booklibrarymvp.model.service.Api;
import com.valviria.booklibrarymvp.model.service.ApiManager;
import com.valviria.booklibrarymvp.utils.JsonUtil;
import com.valviria.booklibrarymvp.view.BaseView;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CitySelectListPresenter {
    private Api api;
    private  BaseView view;
    public CitySelectListPresenter(BaseView view){
        api = ApiManager.create(Api.class);
        this.view = view;
    }


    public void getCitylist(){
        api.cityList("CityList","android").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Any exception here, including a null body from a non-2xx reply, is caught and
                // reported as -1 with the same fixed network message used for transport failures.
                // A non-zero retCode passes the server's code and message instead.
                try {
                    String str = response.body().string();
                    // The raw reply is logged under tag gg before it is parsed.
                    Log.d("gg","str:"+str);
                    ApiResponse apiResponse = JsonUtil.fromJson(str,ApiResponse.class);
                    if (apiResponse.retCode == 0) {
                        view.onSuccess(apiResponse.data.toString());
                    } else {
                        view.onFail(apiResponse.retCode,apiResponse.retMessage);
                    }
                }catch (Exception e){
                    Log.d("gg","e:"+e);
                    view.onFail(-1,"网络已断开，请检查你的网络");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                view.onFail(-1,"网络已断开，请检查你的网络");
            }
        });
    }
}
