/*
 * Receives WeChat SDK payment results. On create and on each new intent, the activity gets an
 * IWXAPI from WxUtils and hands the intent to handleIntent with itself as the handler, so the SDK
 * calls back onResp. onResp logs a readable label, saves the raw result code in SharedPreferences,
 * and closes the activity.
 */
package com.sh.tlzgh.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.orhanobut.logger.Logger;
import com.sh.tlzgh.util.SharedPreferencesManager;
import com.sh.tlzgh.util.WxUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信支付完成后回调接口
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

    /**
     * Set in onCreate, which always runs before onNewIntent uses it.
     */
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WxUtils wxUtils = new WxUtils();
        api = wxUtils.backWxApi(this);
        // 收到的 response 会触发本对象的 onResp 回调
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls return this newest one.
        setIntent(intent);
        // 收到的 response 会触发本对象的 onResp 回调
        api.handleIntent(intent, this);
    }

    /**
     * Requests from WeChat are ignored; only responses are handled.
     */
    @Override
    public void onReq(BaseReq req) {

    }

    /**
     * 记录支付结果码到 SharedPreferences（键 WX_PAY_CODE）后关闭页面。
     */
    @Override
    public void onResp(BaseResp baseResp) {
        Logger.d("onResp BaseResp: " + baseResp.errCode);
        String result = "";
        // The label is only logged. ERR_USER_CANCEL logs 取消支付, and any code not listed logs 未知错误.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = "支付成功";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = "取消支付";
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = "拒绝支付";
                break;
            default:
                result = "未知错误";
                break;
        }
        Logger.d("onResp result: " + result);

        // Saves the raw errCode rather than the label, so readers of WX_PAY_CODE compare it
        // against the BaseResp.ErrCode values.
        SharedPreferencesManager.put(this,"WX_PAY_CODE",baseResp.errCode);
        finish();
    }
}
