package com.sh.tlzgh.module.shopping;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.sh.tlzgh.App;
import com.sh.tlzgh.base.BaseActivity;
import com.sh.tlzgh.data.model.response.LoginResponse;
import com.sh.tlzgh.news.TBSNewsWebViewerActivity;
import com.sh.tlzgh.util.AppUrlsUtils;

/**
 * 会员惠购: opens the member shop signed in. When the login info carries the shop's keys
 * (jd_private_key, jd_public_key, jd_access_key), the auto-login parameters of AutologinParamUtil
 * go onto the shop address as query parameters; without them the shop opens as it is. The page
 * shows in the app's web viewer, and this screen closes.
 */
public class ShoppingActivity extends BaseActivity {
    private static final String TITLE = "会员惠购";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = AppUrlsUtils.getHYHGUrl(this);
        if (TextUtils.isEmpty(url)) {
            showToast("抱歉，当前链接为空，加载失败");
        } else {
            TBSNewsWebViewerActivity.onlyOpenUrl(this, TITLE, withAutoLogin(url));
        }
        finish();
    }

    private String withAutoLogin(String url) {
        LoginResponse.LoginInfo info = App.getInstance().getLoginInfo();
        if (info == null || TextUtils.isEmpty(info.jd_private_key) || TextUtils.isEmpty(info.jd_public_key)
                || TextUtils.isEmpty(info.jd_access_key)) {
            return url;
        }
        try {
            AutoLoginParam param = AutologinParamUtil.getAutoLoginParam(info.jd_private_key,
                    info.jd_public_key, info.jd_access_key, null, String.valueOf(info.uid), null, null);
            Uri.Builder builder = Uri.parse(url).buildUpon();
            appendIfSet(builder, "accessKey", param.getAccessKey());
            appendIfSet(builder, "extend", param.getExtend());
            appendIfSet(builder, "returnUrl", param.getReturnUrl());
            appendIfSet(builder, "uid", param.getUid());
            appendIfSet(builder, "timestamp", param.getTimestamp());
            appendIfSet(builder, "version", param.getVersion());
            appendIfSet(builder, "sign", param.getSign());
            return builder.build().toString();
        } catch (Exception e) {
            // A key that does not decode: the shop opens without signing in.
            Logger.e("shop auto-login failed: " + e.getMessage());
            return url;
        }
    }

    private static void appendIfSet(Uri.Builder builder, String name, String value) {
        if (!TextUtils.isEmpty(value)) {
            builder.appendQueryParameter(name, value);
        }
    }
}
