/*
 * Wraps the WeChat open SDK: each action gets an IWXAPI from backWxApi, fills a request object and
 * sends it. Mini program launches first scan installed packages for WeChat and show a toast when
 * it is missing, while sharing and payment send without that check. Launch errors are caught
 * inside the launch methods, whereas wxPay lets a JSONException from a missing field reach its
 * caller.
 */
package com.sh.tlzgh.util

import android.content.Context
import android.widget.Toast
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.json.JSONException
import org.json.JSONObject

class WxUtils {

    /**
     * 打开指定的微信小程序
     */
    fun openWxMiddle(context: Context) {
        try {
            if (isWeiXinInstall(context)) {
                val api = backWxApi(context)
                val req = WXLaunchMiniProgram.Req()
                req.userName = "YOUR_MINI_PROGRAM_ID" // 填小程序原始id
                //拼接跳转参数CHN
                req.path = "pages/home/home?CHN=STZGJY"
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE// 小程序版本类型
                api.sendReq(req)
            } else {
                Toast.makeText(context, "未安装微信", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
        }

    }

    /**
     * 跳转微信小程序
     * @param userName  小程序原始ID
     * @param path 子目录路径
     * @param miniprogramType  小程序版本 正式版为 0，测试版为 1，体验版为 2
     */
    fun openWxXcx(context: Context, userName: String, path: String, miniprogramType: Int) {
        // Same flow as openWxMiddle, but the id, path and version type come from the caller.
        try {
            if (isWeiXinInstall(context)) {
                val api = backWxApi(context)
                val req = WXLaunchMiniProgram.Req()
                req.userName = userName// 填小程序原始id
                req.path = path//拉起小程序页面的可带参路径，不填默认拉起小程序首页
                req.miniprogramType = miniprogramType// 小程序版本类型
                api.sendReq(req)
            } else {
                Toast.makeText(context, "未安装微信", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
        }

    }

    /**
     * 微信分享
     * @param webpageUrl 打开的链接
     * @param title 标题
     * @param scene 0为好友，1为朋友圈
     */
    fun toShareWx(context: Context,webpageUrl:String, title:String, scene:Int, thumbData:ByteArray) {
        val webpage = WXWebpageObject()
        webpage.webpageUrl = webpageUrl
        val msg = WXMediaMessage(webpage)
        msg.title = title
        msg.thumbData = thumbData
        val req = SendMessageToWX.Req()
        // The current time in milliseconds serves as the transaction tag, which lets this request
        // be matched to the response WeChat sends back.
        req.transaction = System.currentTimeMillis().toString()
        req.message = msg
        req.scene = scene
        backWxApi(context).sendReq(req)
    }

    private fun isWeiXinInstall(context: Context): Boolean {
        var isInstall = false
        val pm = context.packageManager
        val pInfo = pm.getInstalledPackages(0)
        // Linear scan over every installed package for the WeChat package name, stopping at the
        // first match.
        for (i in pInfo.indices) {
            val pn = pInfo[i].packageName
            if (pn == "com.tencent.mm") {
                isInstall = true
                break
            }
        }
        return isInstall
    }

    /**
     * 微信支付
     */
    @Throws(JSONException::class)
    fun wxPay(context: Context, wxPayJSON: JSONObject) {
        // Each getString throws JSONException when its key is missing, so an incomplete payload
        // stops before any request is sent; key names must match exactly, including package and
        // paySign.
        val appid = wxPayJSON.getString("appid")
        val api = backWxApi(context)
        val req = PayReq()
        //应用程序的id 微信开放平台注册账号时身成的应用程序Appid
        req.appId = appid
        //商户号
        req.partnerId = wxPayJSON.getString("partnerid")
        //获取的PrepayId
        req.prepayId = wxPayJSON.getString("prepayid")
        req.packageValue = wxPayJSON.getString("package")
        //获取的随机字符串
        req.nonceStr = wxPayJSON.getString("noncestr")
        req.timeStamp = wxPayJSON.getString("timestamp")
        req.sign = wxPayJSON.getString("paySign")
        api.sendReq(req)
    }

    /**
     * 微信API
     */
    fun backWxApi(context: Context): IWXAPI {
        val appId = "YOUR_WECHAT_APP_ID"
        // A fresh IWXAPI is created on each call, with the third argument enabling signature
        // checking, so no instance is cached between requests.
        return WXAPIFactory.createWXAPI(context, appId, true)
    }
}
