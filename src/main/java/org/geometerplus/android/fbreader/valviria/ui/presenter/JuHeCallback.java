/*
 * Turns a Retrofit raw-body response into a call on a BaseView. On HTTP success it parses the body
 * as a JuheApiResponse and passes data as a string to onSuccess, or the server's code and message
 * to onFail. Every other outcome reaches onFail with -1 and a fixed message.
 */
package org.geometerplus.android.fbreader.valviria.ui.presenter;

import android.util.Log;

import com.valviria.booklibrarymvp.model.bean.JuheApiResponse;
import com.valviria.booklibrarymvp.utils.JsonUtil;
import com.valviria.booklibrarymvp.view.BaseView;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 聚合数据接口的回调
 */
public class JuHeCallback implements Callback<ResponseBody> {

    private BaseView mBaseView;

    public JuHeCallback(BaseView juHeView) {
        mBaseView = juHeView;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            try {
                JuheApiResponse juheApiResponse = JsonUtil.fromJson(response.body().string(), JuheApiResponse.class);
                // A retCode of 0 alone counts as success; any other value is passed to onFail
                // unchanged together with retMessage.
                if (juheApiResponse.retCode == 0) {
                    mBaseView.onSuccess(juheApiResponse.data.toString());
                } else {
                    mBaseView.onFail(juheApiResponse.retCode,juheApiResponse.retMessage);
                }
            } catch (IOException e) {
                Log.e("debug","msg:"+e.getMessage());
                mBaseView.onFail(-1,"未知错误");
            }
        } else {
            // A non-2xx status reports the same -1 code and message as a body-read error or a
            // transport failure.
            mBaseView.onFail(-1, "未知错误");
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        mBaseView.onFail(-1,"未知错误");
    }

}
