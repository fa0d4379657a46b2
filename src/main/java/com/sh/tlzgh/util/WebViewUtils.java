/*
 * Sets up web pages and their URLs. toSetWebViewSetting applies one fixed set of WebView settings.
 * addWaterMarkView puts a rotated, faint text watermark behind a container's children, built from
 * the logged-in user's name and masked phone number. getShoppingUrl and getShowWebViewUrl fill URL
 * placeholders from the login info held by App, with getShoppingUrl signing first and then
 * delegating.
 */
package com.sh.tlzgh.util;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.sh.tlzgh.App;
import com.sh.tlzgh.R;
import com.sh.tlzgh.data.model.response.LoginResponse;

import java.util.Locale;

public class WebViewUtils {
    public static void toSetWebViewSetting(final WebView mWebView) {
        if (mWebView != null) {
            mWebView.setInitialScale(100);
            WebSettings webSettings = mWebView.getSettings();
            webSettings.setUseWideViewPort(true);// 关键点
            // 不使用缓存
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setSupportZoom(false);
            webSettings.setUseWideViewPort(true);
            webSettings.setBuiltInZoomControls(false);
            webSettings.setSavePassword(false);
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                // 在5.0上webview默认不允许混合模式,https当中不能加载http资源,需要设置为兼容模式(允许图片、音视频等http资源)。
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            } else {
                mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
            // A text zoom of 100 keeps page text at its set size, whatever the system font scale
            // is.
            webSettings.setTextZoom(100);
            webSettings.setDatabaseEnabled(true);
            webSettings.setAppCacheEnabled(true);
            // 是否加载图片
            webSettings.setLoadsImagesAutomatically(true);
            // 不支持多窗口
            webSettings.setSupportMultipleWindows(false);

            // 允许访问文件
            webSettings.setAllowFileAccess(true);
            // 不允许 file 协议的页面访问其他文件或网络资源
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                webSettings.setAllowFileAccessFromFileURLs(false);
                webSettings.setAllowUniversalAccessFromFileURLs(false);
            }
            // api 19 及以上使用单列布局
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            } else {
                webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            }
            // 不按概览模式缩小页面
            webSettings.setLoadWithOverviewMode(false);
            // 开启 DOM storage API 功能
            webSettings.setDomStorageEnabled(true);
            webSettings.setNeedInitialFocus(true);
            webSettings.setDefaultTextEncodingName("utf-8");
            webSettings.setDefaultFontSize(16);
            webSettings.setMinimumFontSize(12);
            webSettings.setGeolocationEnabled(true);

            // 设置缓存大小为无限大
            webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        }
    }

    public static void addWaterMarkView(Context ac, ViewGroup viewGroup) {
        // With no login info nothing is added at all.
        if (App.getInstance().getLoginInfo() != null) {
            String contactTel = App.getInstance().getLoginInfo().mobile;
            String contacts = App.getInstance().getLoginInfo().realname;
            if (contacts == null) {
                contacts = "";
            }
            // This keeps the first three characters and everything from index 7 on; for example,
            // 13812345678 becomes 138****5678. Numbers of seven characters or fewer are shown as
            // they are.
            if (contactTel != null && contactTel.length() > 7) {
                contactTel = contactTel.substring(0, 3).concat("****").concat(contactTel.substring(7));
            }
            // The null check comes after masking because masking is skipped for null.
            if (contactTel == null) {
                contactTel = "";
            }
            // Each child of this layout is cast to TextView, so any other child type there would
            // throw a ClassCastException.
            ConstraintLayout constraintLayout = (ConstraintLayout) LayoutInflater.from(ac).inflate(R.layout.layout_watermark, null);
            for (int i = 0; i < constraintLayout.getChildCount(); i++) {
                TextView textView = (TextView) constraintLayout.getChildAt(i);
                textView.setRotation(-45.0f);
                textView.setTextSize(16.0f);
                // Alpha 95 out of 255 makes the near-white text about 37 percent opaque.
                textView.setTextColor(Color.argb(95, 0xf5, 0xf5, 0xf5));
                textView.setText(contacts + contactTel);
            }
            // Index 0 makes the watermark draw first, underneath the container's existing
            // children.
            viewGroup.addView(constraintLayout, 0);
        }
    }

    /**
     * 获取带有 md5 签名的商城网址
     *
     * @return 返回 {sign} 替换为签名、会员信息（{id}、{name}、{phone}）填入后的 url
     */
    public static String getShoppingUrl(String oldUrl, String token) {
        // This needs a logged-in user. With uid 42 and token abc, the signed string is
        // id=42&token=abc, and its lower-case MD5 replaces {sign}.
        long uid = App.getInstance().getLoginInfo().uid;
        String parms = String.format(Locale.getDefault(), "id=%d&token=%s", uid, token);
        String sign = CommonUtils.md5(parms).toLowerCase();
        // {sign} is already replaced here, so the later {sign} step in getShowWebViewUrl finds
        // nothing, and the signature from the passed-in token is the one kept.
        return getShowWebViewUrl(oldUrl.replace("{sign}", sign));
    }

    public static String getShowWebViewUrl(String templateUrl) {
        String url = templateUrl;
        LoginResponse.LoginInfo loginInfo = App.getInstance().getLoginInfo();
        if (loginInfo != null) {
            // With uid 7 and stored token t1, the template x?u={1}&t={0} becomes x?u=7&t=t1.
            // {name} is URI-encoded, or empty when null. {phone} goes through String.valueOf, so a
            // null mobile is written as the text null.
            url = templateUrl.replace("{0}", String.valueOf(loginInfo.tonken))
                    .replace("{1}", String.valueOf(loginInfo.uid))
                    .replace("{id}", String.valueOf(App.getInstance().getLoginInfo().uid))
                    .replace("{name}", Uri.encode(loginInfo.realname == null ? "" : loginInfo.realname))
                    .replace("{phone}", String.valueOf(loginInfo.mobile))
                    .replace("{sign}", CommonUtils.md5(String.format(Locale.getDefault(), "id=%d&token=%s", loginInfo.uid, loginInfo.tonken)).toLowerCase());
        }
        // 只记录模板地址，避免把 token、手机号等写进日志
        Logger.d("展示 url: " + templateUrl);
        // With no login info the template comes back unchanged, placeholders included.
        return url;
    }


}
