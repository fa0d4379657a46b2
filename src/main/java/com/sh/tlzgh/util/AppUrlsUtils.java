package com.sh.tlzgh.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.orhanobut.logger.Logger;
import com.sh.tlzgh.BuildConfig;
import com.sh.tlzgh.data.model.response.AppUrlsResponse;

/**
 * Addresses of the pages the app opens in its web viewer.
 * <p>
 * Third-party pages come from the server list (GET api2/CommonApi/GetAllThirdPartyUrl), which
 * MainActivity caches here with {@link #cacheUrls}; the getters that take a Context read that cache
 * and give "" when it has no entry. The app's own pages (privacy policy, manual, first aid, quiz) and
 * the vote site are fixed addresses, because some are needed before the list has been fetched.
 */
public class AppUrlsUtils {

    private static final String SP_KEY_APP_URLS = "sp_key_app_urls";

    /**
     * The app's own H5 pages live under the API end point.
     */
    private static final String H5_HOST = BuildConfig.END_POINT + "h5/";

    /**
     * Vote site, as BuildConfig's VOTE_* addresses name it; the login token is appended directly
     * after each path, in the place of their {uid}.
     */
    private static final String PHP_HOST = BuildConfig.VOTE_CHECK_BIND_URL.substring(0, BuildConfig.VOTE_CHECK_BIND_URL.indexOf("vote_list"));

    private static AppUrlsResponse sCached;

    public static void cacheUrls(Context context, AppUrlsResponse response) {
        if (context == null || response == null) {
            return;
        }
        SharedPreferencesManager.put(context, SP_KEY_APP_URLS, new Gson().toJson(response));
        sCached = response;
    }

    private static AppUrlsResponse getCached(Context context) {
        if (sCached == null && context != null) {
            String json = SharedPreferencesManager.get(context, SP_KEY_APP_URLS, "");
            if (!TextUtils.isEmpty(json)) {
                try {
                    sCached = new Gson().fromJson(json, AppUrlsResponse.class);
                } catch (JsonSyntaxException e) {
                    Logger.e("cached app urls unreadable: " + e.getMessage());
                }
            }
        }
        // An empty response answers "" for every code.
        return sCached != null ? sCached : new AppUrlsResponse();
    }

    // ---- third-party pages from the cached server list ----

    public static String getWeatherUrl(Context context) {
        return getCached(context).getWeatherUrl();
    }

    public static String getWanNianLiUrl(Context context) {
        return getCached(context).getWanNianLiUrl();
    }

    public static String getLieCheShiKeUrl(Context context) {
        return getCached(context).getLieCheUrl();
    }

    public static String getHangBanUrl(Context context) {
        return getCached(context).getHangBanUrl();
    }

    public static String getGongGongDianHuaUrl(Context context) {
        return getCached(context).getGongGongDianHuaUrl();
    }

    public static String getWeiZhangChaXunUrl(Context context) {
        return getCached(context).getWeiZhangChaXunUrl();
    }

    public static String getDiDiZhuanCheUrl(Context context) {
        return getCached(context).getDiDiZhuanCheUrl();
    }

    public static String getJianBuZouUrl(Context context) {
        return getCached(context).getJianShenUrl();
    }

    public static String getDaoYiTongUrl(Context context) {
        return getCached(context).getDaoYiTongUrl();
    }

    public static String getYunDongJianShenUrl(Context context) {
        return getCached(context).getCodeUrl("ThirdPartyUrl_YunDongJianShen");
    }

    public static String getBirthdayUrl(Context context) {
        return getCached(context).getBirthdayUrl();
    }

    public static String getIntegralRuleUrl(Context context) {
        return getCached(context).getIntegralRuleUrl();
    }

    public static String getMyVenueurl(Context context) {
        return getCached(context).getMyVenueurl();
    }

    public static String getHYHGUrl(Context context) {
        return getCached(context).getHuiuyanhuigou();
    }

    public static String getHealthySTUrl(Context context) {
        return getCached(context).getHealthyST();
    }

    // ---- page titles ----

    public static String getWeatherUrlName() {
        return "天气查询";
    }

    public static String getWanNianLiUrlName() {
        return "万年历";
    }

    public static String getLieCheShiKeUrlName() {
        return "列车时刻";
    }

    public static String getHangBanUrlName() {
        return "航班动态";
    }

    public static String getGongGongDianHuaName() {
        return "公共电话查询";
    }

    public static String getWeiZhangChaXunUrlName() {
        return "违章查询";
    }

    public static String getDiDiZhuanCheUrlName() {
        return "滴滴专车";
    }

    public static String getJianBuZouUrlName() {
        return "健步走";
    }

    public static String getDaoYiTongUrlName() {
        return "导医通";
    }

    public static String getYunDongJianShenName() {
        return "运动健身";
    }

    public static String getBirthdayName() {
        return "生日祝福";
    }

    public static String getMyVenuename() {
        return "我的场馆";
    }

    // ---- the app's own pages ----

    public static String getYHXXTitle() {
        return "用户协议及隐私政策";
    }

    public static String getYHXXUrl() {
        return H5_HOST + "privacy.html";
    }

    /**
     * 急救学习 (first-aid learning) page, linked from the login screen.
     */
    public static String getJjxxUrl() {
        return H5_HOST + "jjxx.html";
    }

    public static String getCaoZuoShouCeName() {
        return "操作手册";
    }

    public static String getCaoZuoShouCeUrl() {
        return H5_HOST + "manual.html";
    }

    /**
     * 知识闯关 template; CommonUtils.toZscg fills {0} (token) and {1} (uid).
     */
    public static String getZhiShiChuangGuanUrl() {
        return H5_HOST + "zscg/index.html?token={0}&uid={1}";
    }

    // ---- vote site ----

    public static String getPhpHost() {
        return PHP_HOST;
    }

    public static String phpActList() {
        return BuildConfig.VOTE_LIST_URL.substring(PHP_HOST.length()).replace("{uid}", "");
    }

    public static String phpInsInfo() {
        return BuildConfig.VOTE_BIND_URL.substring(PHP_HOST.length()).replace("{uid}.html", "");
    }

    /**
     * The check has no {uid} of its own: the member goes as uuid, as in VOTE_DETAIL_URL of the same
     * action.
     */
    public static String phpIsRegister() {
        return BuildConfig.VOTE_CHECK_BIND_URL.substring(PHP_HOST.length()) + "&uuid=";
    }
}
