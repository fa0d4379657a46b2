/*
 * Requests the activity-award list for a library, sending the page size and the platform tag
 * "android". The asynchronous result goes to a DefaultCallback bound to the view given at
 * construction. Each call builds and enqueues a new request.
 */
package com.valviria.zdbooklibrary.mvp.presenter;

import com.valviria.booklibrarymvp.model.service.Api;
import com.valviria.booklibrarymvp.model.service.ApiManager;
import com.valviria.booklibrarymvp.view.BaseView;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class AwardListPresenter{

    private BaseView mBaseView;
    private Api mApi;

    public AwardListPresenter(BaseView baseView) {
        this.mBaseView = baseView;
        this.mApi = ApiManager.create(Api.class);
    }

    public void loadAllData(int libraryId, int pageSize){
        Call<ResponseBody> call = mApi.getActivityAward("ActivityAward", libraryId, pageSize, "android");
        call.enqueue(new DefaultCallback(mBaseView));
    }
}
