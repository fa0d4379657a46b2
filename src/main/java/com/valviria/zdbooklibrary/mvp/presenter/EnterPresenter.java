/*
 * Sends third-party login data to the server and reports the outcome to a ThirdPartyUserView.
 * LoginThirdParty shows a progress dialog and enqueues the request, and both callback paths hide
 * the dialog before reporting. A retCode of 0 has its data parsed into a User for
 * thirdPartyLoginSuccess, and every other outcome goes to thirdPartyLoginFailed. mApi comes from
 * BasePresenter.
 */
package com.valviria.zdbooklibrary.mvp.presenter;

import android.util.Log;

import com.valviria.booklibrarymvp.model.bean.ApiResponse;
import com.valviria.booklibrarymvp.model.bean.User;
import com.valviria.booklibrarymvp.utils.JsonUtil;
import com.valviria.zdbooklibrary.mvp.view.ThirdPartyUserView;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 向服务器上传三方登陆相关数据
 *
 */
public class EnterPresenter extends BasePresenter {

    private ThirdPartyUserView mThirdPartyUserView;


    public EnterPresenter(ThirdPartyUserView thirdPartyUserView){
        mThirdPartyUserView=thirdPartyUserView;
    }

    /**
     * "ThirdPartyUser" and "android" are fixed arguments of the request; the three parameters are
     * sent through unchanged.
     */
    public void LoginThirdParty(long provideUserId, int siteId, String siteToken){
        mThirdPartyUserView.showProgressDialog("第三方登陆中");
        mApi.ThirdPartyUserLogin("ThirdPartyUser", provideUserId, siteId, siteToken,"android").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                mThirdPartyUserView.hideProgressDialog();
              if(response.isSuccessful()){
                  try {
                      String jsonStr = response.body().string();
                     ApiResponse apiResponse = JsonUtil.fromJson(jsonStr, ApiResponse.class);
                      if(apiResponse.retCode==0){
                        User user=  JsonUtil.fromJson(apiResponse.data.toString(),User.class);
                          mThirdPartyUserView.thirdPartyLoginSuccess(user);
                      }else{
                          mThirdPartyUserView.thirdPartyLoginFailed(apiResponse.retCode,apiResponse.retMessage);
                      }
                      Log.d("third","json:"+jsonStr);
                  }catch (Exception e){
                      mThirdPartyUserView.thirdPartyLoginFailed(-1,"未知错误");
                  }
              }else{
                  mThirdPartyUserView.thirdPartyLoginFailed(-1,"未知错误");
              }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                mThirdPartyUserView.hideProgressDialog();
                mThirdPartyUserView.thirdPartyLoginFailed(-1,"未知错误");
            }
        });
    }
}
