/*
 * Loads the home tab's server data for a LibraryTabView. Each public method builds one Api call
 * with a fixed action name and the "android" tag, then enqueues it. Responses are parsed into
 * ApiResponse: a retCode of 0 passes the data as text to the matching success method, and other
 * codes carry the server's code and message to the fail method. Non-2xx, body-read and transport
 * failures report -1. loadAllData instead goes through doQuery and DefaultCallback, ending in the
 * view's BaseView onSuccess or onFail, and loadVersionTip reports only success, to a separate
 * view.
 */
package com.valviria.zdbooklibrary.mvp.presenter;

import com.valviria.booklibrarymvp.model.bean.ApiResponse;
import com.valviria.booklibrarymvp.model.service.Api;
import com.valviria.booklibrarymvp.model.service.ApiManager;
import com.valviria.booklibrarymvp.utils.JsonUtil;
import com.valviria.booklibrarymvp.view.BaseView;
import com.valviria.zdbooklibrary.mvp.view.LibraryTabView;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FirstTabPresenter {

    /**
     * Created once in the constructor by ApiManager and shared by every request this presenter
     * sends.
     */
    private Api mApi;

    /**
     * Receives every result except loadVersionTip's, which goes to the view passed to that method.
     */
    private LibraryTabView mFirstTabView;

    public FirstTabPresenter(LibraryTabView firstTabView) {
        mFirstTabView = firstTabView;
        mApi = ApiManager.create(Api.class);
    }

    /**
     * Requests page 1 of the monthly suggestions for libraryId. The result comes back through
     * DefaultCallback at the view's onSuccess or onFail rather than at a dedicated method.
     */
    public void loadAllData(int libraryId) {
        doQuery(mApi.getTLJZhanMonthSuggest("getTLJZhanMonthSuggest",libraryId,1,"android"));
    }

    /**
     * Reports only a successful result, and to gotView rather than the tab view. A non-zero
     * retCode, a non-2xx status, a read error or a network failure produces no callback at all, so
     * a caller waiting on gotView hears nothing in those cases.
     */
    public void loadVersionTip(int userId,int libraryId,BaseView gotView){
        mApi.getTLJVersionTip("getTLJVersionTip",userId,libraryId,"android").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()){
                    try {
                        ApiResponse apiResponse = JsonUtil.fromJson(response.body().string(), ApiResponse.class);
                       if(apiResponse.retCode==0){
                           gotView.onSuccess(apiResponse.data.toString());
                       }
                    } catch (IOException e) {

                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * The server's retCode and message reach loadZhanBooksFail unchanged, while local failures
     * report -1.
     */
    public void loadTLJZhanBooks(int id) {
        mApi.getTLJZhanBooks("getTLJZhanBooks", id,"android").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        ApiResponse apiResponse = JsonUtil.fromJson(response.body().string(), ApiResponse.class);
                        if (apiResponse.retCode == 0) {
                            mFirstTabView.loadZhanBooksSuccess(apiResponse.data.toString());
                        } else {
                            mFirstTabView.loadZhanBooksFail(apiResponse.retCode,apiResponse.retMessage);
                        }
                    } catch (IOException e) {
                        mFirstTabView.loadZhanBooksFail(-1,"未知错误");
                    }
                }else{
                    mFirstTabView.loadZhanBooksFail(-1,"未知错误");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                mFirstTabView.loadZhanBooksFail(-1,"未知错误");
            }
        });
    }

    /**
     * Sends the same ActivityList action as LibraryActivityListPresenter, but results go to
     * loadActivitySuccess or loadActivityFail instead of a plain BaseView.
     */
    public void loadLibraryActivity(int libraryId) {
        mApi.getLibraryActivitys("ActivityList", libraryId,"android").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()){
                try {
                    ApiResponse apiResponse = JsonUtil.fromJson(response.body().string(), ApiResponse.class);
                    if(apiResponse.retCode==0){
                        mFirstTabView.loadActivitySuccess(apiResponse.data.toString());
                    }else{
                        mFirstTabView.loadActivityFail(apiResponse.retCode,apiResponse.retMessage);
                    }
                } catch (IOException e) {
                    mFirstTabView.loadActivityFail(-1,"未知错误");
                }
                }else{
                    mFirstTabView.loadActivityFail(-1,"未知错误");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                mFirstTabView.loadActivityFail(-1,"未知错误");

            }
        });
    }

    /**
     * Both ids are sent as given; results go to loadHotBookSuccess or loadHotBookFail.
     */
    public void loadHotBooks(int libraryId, int bookStoreId) {
        mApi.getHotBooks("HotBooks", libraryId, bookStoreId,"android").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()){
                    try {
                        ApiResponse apiResponse = JsonUtil.fromJson(response.body().string(), ApiResponse.class);
                        if(apiResponse.retCode==0){
                            mFirstTabView.loadHotBookSuccess(apiResponse.data.toString());
                        }else{
                            mFirstTabView.loadHotBookFail(apiResponse.retCode,apiResponse.retMessage);
                        }
                    } catch (IOException e) {
                        mFirstTabView.loadHotBookFail(-1,"未知错误");
                    }
                }else{
                    mFirstTabView.loadHotBookFail(-1,"未知错误");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                mFirstTabView.loadHotBookFail(-1,"未知错误");
            }
        });
    }

    /**
     * pageIndex goes to the server with no range check. This lets the caller choose the page,
     * unlike loadAllData, which always asks for page 1 of its own action.
     */
    public void refreshRecommendBooks(int libraryId, int pageIndex) {
        mApi.getTLJZhanMonthSuggestPager("getTLJZhanMonthSuggestPager",libraryId,pageIndex,"android").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()){
                   try {
                       ApiResponse apiResponse = JsonUtil.fromJson(response.body().string(), ApiResponse.class);
                       if(apiResponse.retCode==0){
                           mFirstTabView.refreshRecommendBookSuccess(apiResponse.data.toString());
                       }else{
                           mFirstTabView.refreshRecommendBookFail(apiResponse.retCode,apiResponse.retMessage);
                       }
                   } catch (IOException e) {
                       mFirstTabView.refreshRecommendBookFail(-1,"未知错误");
                   }
                }else{
                    mFirstTabView.refreshRecommendBookFail(-1,"未知错误");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                mFirstTabView.refreshRecommendBookFail(-1,"未知错误");
            }
        });
    }

    /**
     * Wraps the call in a DefaultCallback bound to the tab view. The parsing and error mapping
     * match the dedicated handlers, but results end in onSuccess or onFail.
     */
    private void doQuery(Call<ResponseBody> furture) {
        furture.enqueue(new DefaultCallback(mFirstTabView));
    }



    /**
     * A server error, read error or network failure reports refreshHomeFail.
     */
    public void refreshHome(int userId,String token) {
        // userId and token are sent with the RefreshHome action; success passes the data text to
        // refreshHomeSuccess.
        mApi.refreshHome("RefreshHome",userId,token,"android").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()){
                     try {
                        ApiResponse apiResponse= JsonUtil.fromJson(response.body().string(),ApiResponse.class);
                        if(apiResponse.retCode==0){
                         mFirstTabView.refreshHomeSuccess(apiResponse.data.toString());
                        }else{
                          mFirstTabView.refreshHomeFail(apiResponse.retCode,apiResponse.retMessage);
                        }
                     } catch (IOException e) {
                        mFirstTabView.refreshHomeFail(-1,"未知错误");
                     }
                }else{
                    mFirstTabView.refreshHomeFail(-1,"未知错误");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                mFirstTabView.refreshHomeFail(-1,"未知错误");
            }
        });
    }
}
