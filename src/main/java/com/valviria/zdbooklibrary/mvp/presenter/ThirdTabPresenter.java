/*
 * Sends two requests through an Api created by ApiManager and hands each reply to a
 * DefaultCallback bound to a BaseView.
 */
package com.valviria.zdbooklibrary.mvp.presenter;

import com.valviria.booklibrarymvp.model.service.Api;
import com.valviria.booklibrarymvp.model.service.ApiManager;
import com.valviria.booklibrarymvp.view.BaseView;

/**
 * 完成 联网操作
 */
public class ThirdTabPresenter {
    private Api mApi;
    private BaseView mBaseView;

    public ThirdTabPresenter(BaseView baseView) {
        this.mBaseView = baseView;
        this.mApi = ApiManager.create(Api.class);
    }

    public void loadAllData(int userId) {
        // A userId of 0 sends no request at all.
        if(userId==0)return;
        mApi.getMyReadDetail("MyRecord", userId, "android")
                .enqueue(new DefaultCallback(mBaseView));
    }

    /**
     * 系统消息红点请求
     */
    public void checkNewMessage(int userId,BaseView baseView){
        // The reply goes to the view passed in, not to mBaseView.
        mApi.HasNewMessage("HasNewMessage",userId,"android").enqueue(new DefaultCallback(baseView));
    }

}
