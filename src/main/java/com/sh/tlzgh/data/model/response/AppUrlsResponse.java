/*
 * Resolves third-party link URLs from a server-sent list of code, url and title entries. Each
 * named getter passes one fixed code to getUrl, and getCodeUrl accepts any code. getUrl scans
 * result in order, logs the first match and returns that item's url. It returns an empty string
 * when result is null or empty or when no code matches. A matched item whose url is null still
 * yields null.
 */
package com.sh.tlzgh.data.model.response;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;

import java.util.List;

/**
 * 第三方链接
 */
public class AppUrlsResponse extends BaseResponse {

    public List<Item> result;

    /**
     * The fields are private and have no accessors. getUrl can read them because the Java language
     * lets an enclosing class access the private members of its nested class.
     */
    public static final class Item {
        private String code;
        private String url;
        private String title;
    }

    private String getUrl(String code) {
        if (result == null || result.isEmpty()) {
            return "";
        }
        for (Item item : result) {
            // TextUtils.equals treats two nulls as equal, so a null code matches an item with a
            // null code. With duplicates such as [A→u1, A→u2], code A returns u1 because the loop
            // stops at the first hit.
            if (TextUtils.equals(code, item.code)) {
                Logger.d("缓存数据:" + item.url);
                return item.url;
            }
        }
        return "";
    }

    public String getWeatherUrl() {
        return getUrl("ThirdPartyUrl_Weather");
    }

    public String getGongGongDianHuaUrl() {
        return getUrl("ThirdPartyUrl_GongGongDianHuaChaXun");
    }

    public String getWeiYiShengUrl() {
        return getUrl("ThirdPartyUrl_WeiYiSheng");
    }

    public String getDaoYiTongUrl() {
        return getUrl("ThirdPartyUrl_DaoYiTong");
    }

    public String getGongJiJinUrl() {
        return getUrl("ThirdPartyUrl_GongJiJin");
    }

    public String getWanNianLiUrl() {
        return getUrl("ThirdPartyUrl_WanNianLi");
    }

    public String getHangBanUrl() {
        return getUrl("ThirdPartyUrl_HangBanChaXun");
    }

    public String getLieCheUrl() {
        return getUrl("ThirdPartyUrl_LieCheShiKe");
    }

    public String getDaZhuanPanUrl() {
        return getUrl("ThirdPartyUrl_SlyderAdventures");
    }

    public String getJianShenUrl() {
        return getUrl("ThirdPartyUrl_JianBuZou");
    }

    public String getWeiZhangChaXunUrl() {
        return getUrl("ThirdPartyUrl_WeiZhangChaXun");
    }

    public String getDiDiZhuanCheUrl() {
        return getUrl("ThirdPartyUrl_DiDiZhuanChe");
    }

    public String getBirthdayUrl() {
        return getUrl("ThirdPartyUrl_BirthdatUrl");
    }

    public String getIntegralRuleUrl() {
        return getUrl("ThirdPartyUrl_IntegralRule");
    }

    public String getMyVenueurl() {
        return getUrl("MyVenueurl");
    }
    public String getHuiuyanhuigou() {
        return getUrl("huiuyanhuigou");
    }
    public String getHealthyST() {
        return getUrl("HealthyST");
    }


    /**
     * Passes any code straight to getUrl and keeps the same empty-string fallback when the code is
     * not found.
     */
    public String getCodeUrl(String code){
        return  getUrl(code);
    }

}
