/*
 * Searches libraries by keyword and keeps a local history of searched keywords. beginSearchLibrary
 * enqueues the request. On retCode 0 it parses the data into Library objects and shows them, and
 * it also saves the keyword through cacheSearchHistory when the flag is true. getSearchHistory
 * reads every saved entry from DbSearchLibraryHistoryUtil and hands the list to the view. Every
 * result or failure passes the flag back to the view, which can then tell which kind of search
 * produced it. stop has an empty body.
 */
package com.valviria.zdbooklibrary.mvp.presenter;

import android.util.Log;

import com.valviria.booklibrarymvp.model.bean.ApiResponse;
import com.valviria.booklibrarymvp.model.bean.Library;
import com.valviria.booklibrarymvp.model.bean.SearchLibraryHistory;
import com.valviria.booklibrarymvp.model.db.DbSearchLibraryHistoryUtil;
import com.valviria.booklibrarymvp.model.service.Api;
import com.valviria.booklibrarymvp.model.service.ApiManager;
import com.valviria.booklibrarymvp.utils.CollectionUtil;
import com.valviria.booklibrarymvp.utils.JsonUtil;
import com.valviria.zdbooklibrary.mvp.view.SearchLibraryView;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchLibraryPresenter {

    private SearchLibraryView mSearchLibraryView;
    private Api api;
    /**
     * Holds the most recent result of getSearchHistory; nothing else in this class reads it.
     */
    private List<SearchLibraryHistory> searchLibraryHistories;

    public SearchLibraryPresenter(SearchLibraryView mSearchLibraryView) {

        this.mSearchLibraryView = mSearchLibraryView;
        api = ApiManager.create(Api.class);
    }

    /**
     * 对搜索历史进行缓存
     *
     * @param searchHistoryContent
     */
    public void cacheSearchHistory(String searchHistoryContent) {

        SearchLibraryHistory searchLibraryHistory = new SearchLibraryHistory();
        searchLibraryHistory.setKeyword(searchHistoryContent);
        searchLibraryHistory.id = null;
        // Creation time in milliseconds since the epoch, taken when the entry is built.
        searchLibraryHistory.createTime = new Date().getTime();

        DbSearchLibraryHistoryUtil.getInstance(). save(searchLibraryHistory);

    }

    /**
     * 获取搜索历史记录
     */
    public void getSearchHistory() {

        // All stored entries are loaded in one query, with no limit applied here.
        searchLibraryHistories = DbSearchLibraryHistoryUtil.getInstance().queryAll();
        Log.d("debug","SearchLibraryPresenter" + " getSearchHistory" + " searchLibraryHistories:" + searchLibraryHistories);
        mSearchLibraryView.showSearchHistory(searchLibraryHistories);
    }

    /**
     * 搜索图书馆
     *
     * @param keyword                             搜索关键字
     * @param enterinputfromintenttosearchbutton
     */

    public void beginSearchLibrary(String keyword, final boolean enterinputfromintenttosearchbutton) {

        // A null or empty keyword sends no request and calls nothing on the view.
        if (keyword != null && !keyword.isEmpty()) {
            Call<ResponseBody> call = api.searchLibrary("SearchLibrary", keyword, "android");
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    if (response.isSuccessful()) {
                        try {
                            // The body is read into a string once, then logged and parsed from
                            // that string.
                            String json = response.body().string();
                            Log.d("debug", "json:" + json);
                            ApiResponse apiResponse = JsonUtil.fromJson(json, ApiResponse.class);
                            if (apiResponse.retCode == 0) {
                                // The data field is turned back into a JSON string and parsed a
                                // second time as a Library array.
                                Library[] libraries = JsonUtil.fromJson(apiResponse.data.toString(), Library[].class);
                                mSearchLibraryView.showSearchResult(CollectionUtil.asList(libraries), enterinputfromintenttosearchbutton);

                                // The keyword is saved only when the search succeeded and the flag
                                // is true; failed searches are never added to history.
                                if (enterinputfromintenttosearchbutton) {
                                    cacheSearchHistory(keyword);
                                }
                            } else {
                                mSearchLibraryView.searchLibraryFailed(apiResponse.retCode, apiResponse.retMessage, enterinputfromintenttosearchbutton);
                            }
                        } catch (IOException e) {
                            Log.d("debug", "msg:" + e.getMessage());
                            mSearchLibraryView.searchLibraryFailed(-1, "未知错误", enterinputfromintenttosearchbutton);
                        }
                    } else {
                        // Unlike the -1 used elsewhere, a non-success HTTP response reports the
                        // real status code with the error body text. If the error body cannot be
                        // read, the generic message is used instead.
                        String errorMessage;
                        try {
                            errorMessage = response.errorBody().string();
                        } catch (IOException e) {
                            errorMessage = "未知错误";
                        }
                        mSearchLibraryView.searchLibraryFailed(response.code(), errorMessage, enterinputfromintenttosearchbutton);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Network failures report -1 and the generic message, with the same flag
                    // passed back.
                    mSearchLibraryView.searchLibraryFailed(-1, "未知错误", enterinputfromintenttosearchbutton);
                }
            });
        }
    }

    /**
     * Has no body, so calling it does not cancel a search already enqueued.
     */
    public void stop() {

    }

}
