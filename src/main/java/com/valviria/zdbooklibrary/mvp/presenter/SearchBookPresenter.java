/*
 * Sends three kinds of book-search requests for a library and reports the results to a
 * SearchBookView: hot keywords, a search by book name and a search returning a book list. Each
 * public method returns without sending anything when libraryId is 0. Hot keywords go through the
 * shared DefaultCallback. The two searches each enqueue their own callback with the same handling:
 * retCode 0 passes the data as a string to the success method. Any other retCode passes the
 * server's code and message to the matching fail method. Read errors, HTTP failures and network
 * failures become -1 with a generic message.
 */
package com.valviria.zdbooklibrary.mvp.presenter;

import android.util.Log;

import com.valviria.booklibrarymvp.model.bean.ApiResponse;
import com.valviria.booklibrarymvp.model.service.Api;
import com.valviria.booklibrarymvp.model.service.ApiManager;
import com.valviria.booklibrarymvp.utils.JsonUtil;
import com.valviria.zdbooklibrary.mvp.view.SearchBookView;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchBookPresenter {
    private SearchBookView mSearchBookView;
    private Api mApi;

    public SearchBookPresenter(SearchBookView searchBookView) {
        this.mSearchBookView = searchBookView;
        mApi = ApiManager.create(Api.class);
    }

    public void loadSearchHotWords(int libraryId) {
        // A libraryId of 0 sends no request and calls nothing on the view, so the view gets no
        // reply at all.
        if(libraryId == 0){
            return;
        }
        Call<ResponseBody> call = mApi.getHotBookKeywords("HotBookKeywords", libraryId, "android");
        doQuery(call);
    }

    public void searchBooksName(int libraryId, String name, int page, int pageSize) {
        if(libraryId == 0){
            return;
        }
        // Uses a different action string from searchBooks, and its results go to the
        // searchBookName* view methods, not the searchBook* ones.
        Call<ResponseBody> call = mApi.searchBooksName("BookSearchName", libraryId, name, page, pageSize, "android");
        doSearchQueryName(call);
    }

    public void searchBooks(int libraryId, String name, int page, int pageSize) {
        if(libraryId == 0){
            return;
        }
        Call<ResponseBody> call = mApi.searchBooks("BookSearchListNew", libraryId, name, page, pageSize, "android");
        doSearchQuery(call);
    }

    private void doQuery(Call<ResponseBody> call) {
        call.enqueue(new DefaultCallback(mSearchBookView));
    }

    private void doSearchQueryName(Call<ResponseBody> call) {
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        // The whole body is read into a string before parsing. An IOException from
                        // that read is reported like any other failure.
                        ApiResponse apiResponse = JsonUtil.fromJson(response.body().string(), ApiResponse.class);
                        if (apiResponse.retCode == 0) {
                            // The data is passed on unparsed as a string, so the view decides its
                            // structure.
                            mSearchBookView.searchBookNameSuccess(apiResponse.data.toString());
                        } else {
                            mSearchBookView.searchBookNamesFail(apiResponse.retCode, apiResponse.retMessage);
                        }
                    } catch (IOException e) {
                        Log.e("debug", "msg:" + e.getMessage());
                        mSearchBookView.searchBookNamesFail(-1, "未知错误");
                    }
                } else {
                    mSearchBookView.searchBookNamesFail(-1, "未知错误");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                mSearchBookView.searchBookNamesFail(-1, "未知错误");
            }
        });
    }

    private void doSearchQuery(Call<ResponseBody> call) {
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        // Same sequence as doSearchQueryName, but the results go to
                        // searchBookSuccess and searchBookFail.
                        ApiResponse apiResponse = JsonUtil.fromJson(response.body().string(), ApiResponse.class);
                        if (apiResponse.retCode == 0) {
                            mSearchBookView.searchBookSuccess(apiResponse.data.toString());
                        } else {
                            mSearchBookView.searchBookFail(apiResponse.retCode, apiResponse.retMessage);
                        }
                    } catch (IOException e) {
                        Log.e("debug", "msg:" + e.getMessage());
                        mSearchBookView.searchBookFail(-1, "未知错误");
                    }
                } else {
                    mSearchBookView.searchBookFail(-1, "未知错误");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure and a non-success HTTP status (506) reach the view
                // identically, as -1 with the generic message.
                mSearchBookView.searchBookFail(-1, "未知错误");
            }
        });
    }
}
