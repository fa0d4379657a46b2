/*
 * Requests the book-type list for a library with the platform tag "android" and passes the
 * asynchronous result to a DefaultCallback bound to the view given at construction.
 */
package com.valviria.zdbooklibrary.mvp.presenter;

import com.valviria.booklibrarymvp.model.service.Api;
import com.valviria.booklibrarymvp.model.service.ApiManager;
import com.valviria.booklibrarymvp.view.BaseView;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class BookClassifyPresenter {
    private BaseView mBaseView;
    private Api mApi;

    public BookClassifyPresenter(BaseView baseView) {
        this.mBaseView = baseView;
        this.mApi = ApiManager.create(Api.class);
    }

    public void loadAllData(int libraryId){
        Call<ResponseBody> call = mApi.getBookClassify("BookType", libraryId, "android");
        doQuery(call, mBaseView);
    }

    /**
     * Takes the view as a parameter, so the caller decides which view receives the result.
     */
    private void doQuery(Call<ResponseBody> call, BaseView view) {
        call.enqueue(new DefaultCallback(view));
    }
}
