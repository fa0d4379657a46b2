/*
 * Sends book-note requests for a BookNoteView through an Api created by ApiManager in the
 * constructor, with Retrofit's enqueue delivering results asynchronously. Loading all notes hands
 * the response to DefaultCallback, which reports through the view's onSuccess and onFail. Deleting
 * a note parses the response itself and reports through delBookNoteSuccess or delBookNoteFailure.
 */
package org.geometerplus.android.fbreader.zhidu.ui.presenter;

import android.util.Log;

import com.valviria.booklibrarymvp.model.bean.ApiResponse;
import com.valviria.booklibrarymvp.model.service.Api;
import com.valviria.booklibrarymvp.model.service.ApiManager;
import com.valviria.booklibrarymvp.utils.JsonUtil;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.geometerplus.android.fbreader.zhidu.ui.view.BookNoteView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 摘要
 * 
 */
public class BookNotePresenter {

	/**
	 * Both fields are public, so other code can replace them after construction. The delete
	 * callback reads mBaseView when the response arrives, while DefaultCallback keeps the view it
	 * was given when loadAllData ran.
	 */
	public BookNoteView mBaseView;

	public Api mApi;

	public BookNotePresenter(BookNoteView baseView) {
		this.mBaseView = baseView;
		mApi = ApiManager.create(Api.class);
	}

	/**
	 * 初始加载数据
	 * 
	 * @param userId
	 * @param bookId
	 */
	public void loadAllData(int userId, long bookId) {

		Call<ResponseBody> call = mApi.getBookNote("BookNotes", userId, bookId,
				"android");

		call.enqueue(new DefaultCallback(mBaseView));
	}

	/**
	 * 
	 * 删除一条书摘
	 * 
	 * @param userId
	 * @param noteId
	 */
	public void delBookNote(int userId, int noteId) {

		Call<ResponseBody> call = mApi.deleteNote("DelNote", userId, noteId,
				"android");

		call.enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call,
					Response<ResponseBody> response) {
				if (response.isSuccessful()) {
					try {
						String json = response.body().string();
						ApiResponse apiResponse = JsonUtil.fromJson(json,
								ApiResponse.class);

						// retCode 0 sends data.toString() as the success result, and other codes
						// forward the server's code and message. HTTP errors, I/O errors and
						// transport errors send -1 with a fixed message.
						if (apiResponse.retCode == 0) {

							mBaseView.delBookNoteSuccess(apiResponse.data
									.toString());

						} else {
							mBaseView.delBookNoteFailure(apiResponse.retCode,
									apiResponse.retMessage);
						}

					} catch (IOException e) {
						Log.e("debug", "msg:" + e.getMessage());
						mBaseView.delBookNoteFailure(-1, "未知错误");
					}
				} else {
					mBaseView.delBookNoteFailure(-1, "未知错误");
				}

			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				mBaseView.delBookNoteFailure(-1, "未知错误");
			}

		});
	}

}
