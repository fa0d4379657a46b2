/*
 * Fetches a book's detail, thoughts, notes and bookmarks for a library and book id, each as an
 * asynchronous Retrofit call tagged "android". Every result goes to the one BookMarkView held from
 * construction. loadAllData hands its response to DefaultCallback. Each other request reads the
 * body as an ApiResponse: retCode 0 passes the data as a string to the view's success method, and
 * any other code passes the server's code and message to its fail method. Local and HTTP failures
 * report -1 with one fixed message.
 */
package com.valviria.zdbooklibrary.mvp.presenter;

import android.util.Log;

import com.valviria.booklibrarymvp.model.bean.ApiResponse;
import com.valviria.booklibrarymvp.model.service.Api;
import com.valviria.booklibrarymvp.model.service.ApiManager;
import com.valviria.booklibrarymvp.utils.JsonUtil;
import com.valviria.zdbooklibrary.mvp.view.BookMarkView;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BookMarkPresenter {
    /**
     * The one view that every callback in this presenter reports to, including BookDetailCallback.
     */
    private BookMarkView mBaseView;
    private Api mApi;

    public BookMarkPresenter(BookMarkView baseView) {
        this.mBaseView = baseView;
        this.mApi = ApiManager.create(Api.class);
    }

    /**
     * Sends the same Bookmarks request as getBookmarks, but routes the result through
     * DefaultCallback instead of the view's onGetBookmarks methods.
     */
    public void loadAllData(int libraryId, long bookId) {
        Call<ResponseBody> call = mApi.getBookMark("Bookmarks", libraryId, bookId, "android");
        call.enqueue(new DefaultCallback(mBaseView));
    }

    public void loadBookDetailData(int libraryId, long bookId) {
        Call<ResponseBody> call = mApi.getBookDetail("BookDetail", libraryId, bookId, "android");
        call.enqueue(new BookDetailCallback(mBaseView));
    }

    /**
     * Maps the BookDetail response onto onBookDetailSuccess or onBookDetailFail; as an inner
     * class, it reaches the view through the outer mBaseView.
     */
    private class BookDetailCallback implements Callback<ResponseBody> {

        BookMarkView bookDetailView;

        public BookDetailCallback(BookMarkView baseView) {
            bookDetailView = baseView;
        }

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            if (response.isSuccessful()) {
                try {
                    // string() reads and consumes the whole body, so it can be read only this
                    // once; only the IOException it may throw is caught below.
                    ApiResponse apiResponse = JsonUtil.fromJson(response.body().string(), ApiResponse.class);
                    if (apiResponse.retCode == 0) {

                        mBaseView.onBookDetailSuccess(apiResponse.data.toString());
                    } else {
                        // A nonzero retCode reaches the view unchanged, together with the server's
                        // message.
                        mBaseView.onBookDetailFail(apiResponse.retCode, apiResponse.retMessage);
                    }
                } catch (IOException e) {
                    Log.e("debug", "msg:" + e.getMessage());
                    // -1 with a fixed message covers a read error, a non-2xx status and a
                    // transport failure alike, so the view can't tell these three apart.
                    mBaseView.onBookDetailFail(-1, "未知错误");
                }
            } else {
                // A non-2xx status skips parsing entirely.
                mBaseView.onBookDetailFail(-1, "未知错误");
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            mBaseView.onBookDetailFail(-1, "未知错误");
        }
    }

    /**
     * Requests the BookThought list; the handling matches BookDetailCallback but reports through
     * the view's onGetBookThought methods.
     */
    public void getBookThought(int libraryId, long bookId) {
        Call<ResponseBody> call = mApi.getBookThought("BookThought", libraryId, bookId, "android");
        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        ApiResponse apiResponse = JsonUtil.fromJson(response.body().string(), ApiResponse.class);
                        if (apiResponse.retCode == 0) {
                            mBaseView.onGetBookThoughtSuccess(apiResponse.data.toString());
                        } else {
                            mBaseView.onGetBookThoughtFail(apiResponse.retCode, apiResponse.retMessage);
                        }
                    } catch (IOException e) {
                        Log.e("debug", "msg:" + e.getMessage());
                        mBaseView.onGetBookThoughtFail(-1, "未知错误");
                    }
                } else {
                    mBaseView.onGetBookThoughtFail(-1, "未知错误");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                mBaseView.onGetBookThoughtFail(-1, "未知错误");
            }
        });
    }

    /**
     * Same pattern for BookNotes, reporting through onGetBookNotesSuccess and onGetBookNotesFail.
     */
    public void getBookNotes(int libraryId, long bookId) {
        Call<ResponseBody> call = mApi.getBookNote("BookNotes", libraryId, bookId, "android");
        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        ApiResponse apiResponse = JsonUtil.fromJson(response.body().string(), ApiResponse.class);
                        if (apiResponse.retCode == 0) {
                            mBaseView.onGetBookNotesSuccess(apiResponse.data.toString());
                        } else {
                            mBaseView.onGetBookNotesFail(apiResponse.retCode, apiResponse.retMessage);
                        }
                    } catch (IOException e) {
                        Log.e("debug", "msg:" + e.getMessage());
                        mBaseView.onGetBookNotesFail(-1, "未知错误");
                    }
                } else {
                    mBaseView.onGetBookNotesFail(-1, "未知错误");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                mBaseView.onGetBookNotesFail(-1, "未知错误");
            }
        });
    }

    /**
     * Same pattern for Bookmarks, reporting through onGetBookmarksSuccess and onGetBookmarksFail.
     * Each call enqueues a new request, so results of overlapping calls can arrive in either
     * order.
     */
    public void getBookmarks(int libraryId, long bookId) {
        Call<ResponseBody> call = mApi.getBookMark("Bookmarks", libraryId, bookId, "android");
        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        ApiResponse apiResponse = JsonUtil.fromJson(response.body().string(), ApiResponse.class);
                        if (apiResponse.retCode == 0) {
                            mBaseView.onGetBookmarksSuccess(apiResponse.data.toString());
                        } else {
                            mBaseView.onGetBookmarksFail(apiResponse.retCode, apiResponse.retMessage);
                        }
                    } catch (IOException e) {
                        Log.e("debug", "msg:" + e.getMessage());
                        mBaseView.onGetBookmarksFail(-1, "未知错误");
                    }
                } else {
                    mBaseView.onGetBookmarksFail(-1, "未知错误");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                mBaseView.onGetBookmarksFail(-1, "未知错误");
            }
        });
    }

}
