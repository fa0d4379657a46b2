/*
 * Loads a library's activity list for a BaseView by sending the ActivityList request through
 * DefaultCallback, so results arrive at onSuccess or onFail.
 */
package com.valviria.zdbooklibrary.mvp.presenter;

import com.valviria.booklibrarymvp.model.service.Api;
import com.valviria.booklibrarymvp.model.service.ApiManager;
import com.valviria.booklibrarymvp.view.BaseView;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class LibraryActivityListPresenter {




    private Api mApi;
    private BaseView mBaseView;

    public LibraryActivityListPresenter( BaseView baseView){
        mBaseView=baseView;
        mApi = ApiManager.create(Api.class);
    }


    public void loadAllData(int libraryId) {
            // A libraryId of 0 sends nothing and calls no view method, so the view gets no
            // callback at all.
            if(libraryId==0){
                return;
            }
            doQuery(mApi.getLibraryActivitys("ActivityList", libraryId,"android"));
    }

    private void doQuery(Call<ResponseBody> furture) {
        furture.enqueue(new DefaultCallback(mBaseView));
    }
}
