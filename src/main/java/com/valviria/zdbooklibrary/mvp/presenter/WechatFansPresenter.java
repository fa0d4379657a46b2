/*
 * Asks the API for a library's WeChat QR code and passes the reply to the bound view through a
 * DefaultCallback; the Api instance is built once in the constructor and reused for every request.
 */
package com.valviria.zdbooklibrary.mvp.presenter;

import com.valviria.booklibrarymvp.model.service.Api;
import com.valviria.booklibrarymvp.model.service.ApiManager;
import com.valviria.booklibrarymvp.view.BaseView;

/**
 * Loads the QR code of the library's WeChat account ("WechatQRCode", QRCode).
 */
public class WechatFansPresenter {
    private final Api mApi;
    private final BaseView mBaseView;

    public WechatFansPresenter(BaseView baseView) {
        mBaseView = baseView;
        mApi = ApiManager.create(Api.class);
    }

    public void getQRCodeImage(int libraryId) {
        // enqueue returns at once, so the result reaches mBaseView later through DefaultCallback
        // and not as a return value.
        mApi.getWechatQRCode("WechatQRCode", libraryId, "android").enqueue(new DefaultCallback(mBaseView));
    }
}
