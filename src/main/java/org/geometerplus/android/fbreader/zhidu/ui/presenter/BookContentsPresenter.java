/*
 * Sends book-comment requests for a BookCommentView through an Api instance that ApiManager
 * creates in the constructor, using Retrofit's enqueue so results arrive asynchronously in
 * callbacks. Listing comments reuses DefaultCallback, which reports through the view's generic
 * onSuccess and onFail. Deletion uses its own callback that reports through the delete-specific
 * view methods. Both requests send a method-name string and the platform string "android"
 * alongside the ids.
 */
package org.geometerplus.android.fbreader.zhidu.ui.presenter;

import android.util.Log;

import com.valviria.booklibrarymvp.model.bean.ApiResponse;
import com.valviria.booklibrarymvp.model.service.Api;
import com.valviria.booklibrarymvp.model.service.ApiManager;
import com.valviria.booklibrarymvp.utils.JsonUtil;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.geometerplus.android.fbreader.zhidu.ui.view.BookCommentView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 书评
 * 
 */
public class BookContentsPresenter {

	private BookCommentView mBaseView;

	private Api mApi;

	public BookContentsPresenter(BookCommentView baseView) {
		this.mBaseView = baseView;
		mApi = ApiManager.create(Api.class);
	}

	/**
	 * 用于获取书评列表
	 */
	public void getBookComment(int userId, long bookId) {

		Call<ResponseBody> call = mApi.getBookComment("GetBookComment", userId,
				bookId, "android");
		call.enqueue(new DefaultCallback(mBaseView));
	}

	public void deleteBookComment(int useId, int commentId) {

		Call<ResponseBody> call = mApi.deleteComment("DeleteComment", useId, commentId, "android");

		call.enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call,
					Response<ResponseBody> response) {
				// Three failure routes report code -1 with the same fixed message: a non-2xx
				// status, a failed body read and a transport failure in onFailure.
				if (response.isSuccessful()) {
					try {
						String json = response.body().string();
						ApiResponse apiResponse = JsonUtil.fromJson(json,
								ApiResponse.class);

						// retCode 0 counts as success and passes data.toString() to the view; any
						// other code forwards the server's own code and message.
						if (apiResponse.retCode == 0) {
							mBaseView.onDeleteCommentSuccess(apiResponse.data
									.toString());
						} else {
							mBaseView.onDeleteCommentFailed(
									apiResponse.retCode, apiResponse.retMessage);
						}

					} catch (IOException e) {
						Log.e("debug", "msg:" + e.getMessage());
						mBaseView.onDeleteCommentFailed(-1, "未知错误");
					}
				} else {

					mBaseView.onDeleteCommentFailed(-1, "未知错误");
				}
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				mBaseView.onDeleteCommentFailed(-1, "未知错误");
			}
		});
	}

}
