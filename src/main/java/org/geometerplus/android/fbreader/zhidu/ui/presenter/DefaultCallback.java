/*
 * Adapts a Retrofit callback to a BaseView so several presenters share one result path. A
 * successful HTTP response is read as text and parsed into ApiResponse. retCode 0 passes
 * data.toString() to onSuccess, and any other code passes retCode and retMessage to onFail. A
 * non-2xx status, a failed body read or a transport failure each report -1 with one fixed message.
 */
package org.geometerplus.android.fbreader.zhidu.ui.presenter;

import android.util.Log;

import com.valviria.booklibrarymvp.model.bean.ApiResponse;
import com.valviria.booklibrarymvp.utils.JsonUtil;
import com.valviria.booklibrarymvp.view.BaseView;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 
 * 默认回调
 * 
 */
public class DefaultCallback implements Callback<ResponseBody> {

	private BaseView mBaseView;

	public DefaultCallback(BaseView baseView) {
		this.mBaseView = baseView;
	}

	@Override
	public void onResponse(Call<ResponseBody> call,
			Response<ResponseBody> response) {

		if (response.isSuccessful()) {
			try {
				String json = response.body().string();
				ApiResponse apiResponse = JsonUtil.fromJson(json,
						ApiResponse.class);

				if (apiResponse.retCode == 0) {
					mBaseView.onSuccess(apiResponse.data.toString());
				} else {
					mBaseView.onFail(apiResponse.retCode, apiResponse.retMessage);
				}

			} catch (IOException e) {
				Log.e("debug", "msg:" + e.getMessage());
				mBaseView.onFail(-1, "网络错误");
			}
		} else {
			mBaseView.onFail(-1, "网络错误");
		}
	}

	@Override
	public void onFailure(Call<ResponseBody> call, Throwable t) {

		mBaseView.onFail(-1, "网络错误");
	}
}
