/*
 * Sends book-related requests for a user (notes, book detail, thoughts, bookmarks, note deletion)
 * through the Api service made in the constructor, and reports each outcome to a BookNoteView.
 * Every method builds a Retrofit Call from an action name, the user id, a book or note id and the
 * fixed client tag "android", then enqueues it so the request runs asynchronously. Each callback
 * reads the body as text, parses it into an ApiResponse and branches on retCode: 0 goes to the
 * view's success method with the string form of data, and any other value goes to its failure
 * method with the server's code and message. Transport failures, non-successful HTTP statuses and
 * body read errors are each reported as code -1 with the same fixed message.
 */
package com.valviria.zdbooklibrary.mvp.presenter;

import android.util.Log;

import com.valviria.booklibrarymvp.model.bean.ApiResponse;
import com.valviria.booklibrarymvp.model.service.Api;
import com.valviria.booklibrarymvp.model.service.ApiManager;
import com.valviria.booklibrarymvp.utils.JsonUtil;
import com.valviria.zdbooklibrary.mvp.view.BookNoteView;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BookNotePresenter {
    public Api mApi;
    public BookNoteView mBaseView;

    /**
     * The view is stored before any request can be made, since every callback reports through
     * mBaseView; the Api proxy is created once here and reused by every call.
     */
    public BookNotePresenter(BookNoteView view) {
        mBaseView = view;
        mApi = ApiManager.create(Api.class);
    }

    //获取所有数据
    public void loadAllData(int userId, long bid) {
        // Sends the same "BookNotes" request as getBookNotes but hands the result to
        // DefaultCallback instead of an inline callback, so which view methods it reaches is
        // decided by that class.
        Call call = mApi.getBookNote("BookNotes", userId, bid, "android");
        call.enqueue(new DefaultCallback(mBaseView));
    }

    public void loadBookDetailData(int userId, long bookId) {
        Call call = mApi.getBookDetail("BookDetail", userId, bookId, "android");
        call.enqueue(new BookDetailCallback(mBaseView));
    }

    /**
     * Inner (non-static) class so it can reach the enclosing presenter's fields; it uses the same
     * retCode branching as the inline callbacks below, routed to the view's book detail methods.
     */
    private class BookDetailCallback implements Callback<ResponseBody> {
        BookNoteView bookDetailView;

        public BookDetailCallback(BookNoteView bookDetailView) {
            this.bookDetailView = bookDetailView;
        }

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            // isSuccessful is true only for HTTP status 200–299; any other status skips parsing
            // and reports -1, so an error page is never handed to the JSON parser.
            if (response.isSuccessful()) {
                try {
                    // string() reads the whole body into memory and closes it, so the body can be
                    // read only once; a failure while reading lands in the IOException branch
                    // below.
                    ApiResponse res = JsonUtil.fromJson(response.body().string(), ApiResponse.class);
                    // retCode 0 is the only success case; a response with, say, retCode 3 passes 3
                    // and the server's retMessage straight to the view, while the local failure
                    // paths use -1.
                    if (res.retCode == 0) {
                        mBaseView.onBookDetailSuccess(res.data.toString());
                    } else {
                        mBaseView.onBookDetailFail(res.retCode, res.retMessage);
                    }
                } catch (IOException e) {
                    // Logged under the tag "debug" before reporting, so the IOException's own
                    // message is kept only in the log and the view gets the fixed text.
                    Log.e("debug", "msg:" + e.getMessage());
                    mBaseView.onBookDetailFail(-1, "未知错误");
                }
            } else {
                mBaseView.onBookDetailFail(-1, "未知错误");
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            // Reached when the request could not complete, such as a network error, so there is no
            // server code to pass on and -1 is used.
            mBaseView.onBookDetailFail(-1, "未知错误");
        }
    }

    /**
     * Deletes one note on the server by its server-side id; only the view is told the outcome,
     * through delBookNoteSuccess or delBookNoteFailure, and nothing local is changed here.
     */
    public void delBookNote(int userId, int serverBookNoteId) {
        Call call = mApi.deleteNote("DelNote", userId, serverBookNoteId, "android");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        ApiResponse res = JsonUtil.fromJson(response.body().string(), ApiResponse.class);
                        if (res.retCode == 0) {
                            mBaseView.delBookNoteSuccess(res.data.toString());
                        } else {
                            mBaseView.delBookNoteFailure(res.retCode, res.retMessage);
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

    /**
     * Same request pattern for the user's thoughts on a book, reported through
     * onGetBookThoughtSuccess or onGetBookThoughtFail.
     */
    public void getBookThought(int userId, long bookId) {
        Call call = mApi.getBookThought("BookThought", userId, bookId, "android");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        ApiResponse res = JsonUtil.fromJson(response.body().string(), ApiResponse.class);
                        if (res.retCode == 0) {
                            mBaseView.onGetBookThoughtSuccess(res.data.toString());
                        } else {
                            mBaseView.onGetBookThoughtFail(res.retCode, res.retMessage);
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
     * Same "BookNotes" request as loadAllData, but the outcome goes through onGetBookNotesSuccess
     * or onGetBookNotesFail instead of DefaultCallback.
     */
    public void getBookNotes(int userId, long bookId) {
        Call call = mApi.getBookNote("BookNotes", userId, bookId, "android");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        ApiResponse res = JsonUtil.fromJson(response.body().string(), ApiResponse.class);
                        if (res.retCode == 0) {
                            mBaseView.onGetBookNotesSuccess(res.data.toString());
                        } else {
                            mBaseView.onGetBookNotesFail(res.retCode, res.retMessage);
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
     * Bookmark request with the same pattern; on success the view gets the string form of data,
     * not a parsed list.
     */
    public void getBookmarks(int userId, long bookId) {
        Call call = mApi.getBookMark("Bookmarks", userId, bookId, "android");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        ApiResponse res = JsonUtil.fromJson(response.body().string(), ApiResponse.class);
                        if (res.retCode == 0) {
                            mBaseView.onGetBookmarksSuccess(res.data.toString());
                        } else {
                            mBaseView.onGetBookmarksFail(res.retCode, res.retMessage);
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
