/*
 * Holds the Umeng analytics event names used for click counting, plus one static helper that
 * passes a context and one of those names to MobclickAgent.onEvent. Callers pick a constant and
 * call statisticEvent. The class has no instances and no state of its own.
 */
package com.sh.tlzgh.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class UMStatisticsUtils {

    /**
     * Private so the class is only ever used through its static members.
     */
    private UMStatisticsUtils() {
    }

    /**
     * Forwards both arguments unchanged with no checks of its own, so a null context or name is
     * left to MobclickAgent; only the string value of the event reaches the analytics side.
     */
    public static void statisticEvent(Context context, String event) {
        MobclickAgent.onEvent(context, event);
    }

    /**
     * 应用中心页面 动态条目 记录
     */
    public static final String EVENT_CLICK_MATRIX = "click_matrix";
    /**
     * 统计 更多 里面的点击量
     */
    public static final String EVENT_CLICK_MATRIX_NEXT = "click_matrix_next";
    /**
     * 默认页面 新闻的点击量
     */
    public static final String EVENT_CLICK_HOME_NEWS = "click_home_news";

    /**
     * Like every constant here, the value is the constant's name without the EVENT_ prefix, in
     * lower case.
     */
    public static final String EVENT_CLICK_INFORMATION = "click_information";

    /**
     * 默认页面 搜索点击量
     */
    public static final String EVENT_CLICK_SEARCH = "click_search";

    /**
     * Keep the lower-case value pattern when adding events, because renaming a value starts a new
     * event series rather than continuing the old one.
     */
    public static final String EVENT_CLICK_DYT = "click_dyt";

    public static final String EVENT_CLICK_DDZC = "click_ddzc";

    public static final String EVENT_CLICK_HBDT = "click_hbdt";

    public static final String EVENT_CLICK_XXYH = "click_xxyh";

    public static final String EVENT_CLICK_MJY = "click_mjy";

    public static final String EVENT_CLICK_XLGT = "click_xlgt";

    public static final String EVENT_CLICK_WLZB = "click_wlzb";

    public static final String EVENT_CLICK_TPDC = "click_tpdc";

    /**
     * 公积金查询
     */
    public static final String EVENT_CLICK_GJJCX = "click_gjjcx";

    /**
     * 云学堂
     */
    public static final String EVENT_CLICK_YXT = "click_yxt";

    public static final String EVENT_CLICK_HYHG = "click_hyhg";

    /**
     * 我的收藏
     */
    public static final String EVENT_CLICK_WDSC = "click_wdsc";

    public static final String EVENT_CLICK_WYBF = "click_wybf";

    public static final String EVENT_CLICK_ZSCG = "click_zscg";

    public static final String EVENT_CLICK_ZXTD = "click_zxtd";

    public static final String EVENT_CLICK_HDLY = "click_hdly";

    public static final String EVENT_CLICK_GGDHCX = "click_ggdhcx";

    public static final String EVENT_CLICK_LXT = "click_lxt";

    public static final String EVENT_CLICK_WDSZ = "click_wdsz";

    public static final String EVENT_CLICK_YLBJ = "click_ylbj";

    public static final String EVENT_CLICK_WKT = "click_wkt";

    public static final String EVENT_CLICK_YJFK = "click_yjfk";

    public static final String EVENT_CLICK_STZGJY = "click_stzgjy";

    public static final String EVENT_CLICK_WTY = "click_wty";

    /**
     * These names are declared back to back but are used the same way as the spaced ones above.
     */
    public static final String EVENT_CLICK_LML = "click_lml";
    public static final String EVENT_CLICK_YZGT = "click_yzgt";
    public static final String EVENT_CLICK_JBZ = "click_jbz";
    public static final String EVENT_CLICK_JDZ = "click_jdz";
    public static final String EVENT_CLICK_RYQ = "click_ryq";
    public static final String EVENT_CLICK_WYS = "click_wys";
    //    服务义诊
    public static final String EVENT_CLICK_FWYZ = "click_fwyz";
    //点击我的学校
    public static final String EVENT_CLICK_WDXX = "click_wdxx";


    /**
     * Values must stay unique, or two different clicks would be counted as one event.
     */
    public static final String EVENT_CLICK_CZSC = "click_czsc";

    public static final String EVENT_CLICK_LXQ = "click_lxq";

    public static final String EVENT_CLICK_XCKJ = "click_xckj";

    public static final String EVENT_CLICK_CKG = "click_ckg";

    public static final String EVENT_CLICK_TQCX = "click_tqcx";

    public static final String EVENT_CLICK_SYSS = "click_syss";

    public static final String EVENT_CLICK_JKCS = "click_jkcs";

    public static final String EVENT_CLICK_GJP = "click_gjp";

    public static final String EVENT_CLICK_GRSZ = "click_grsz";

    public static final String EVENT_CLICK_YDJS = "click_ydjs";

    public static final String EVENT_CLICK_JGY = "click_jgy";

    public static final String EVENT_CLICK_XSC = "click_xsc";

    public static final String EVENT_CLICK_MGH = "click_mgh";

    public static final String EVENT_CLICK_QAW = "click_qaw";

    public static final String EVENT_CLICK_WYZS = "click_wyzs";

    public static final String EVENT_CLICK_YYZ = "click_yyz";

    public static final String EVENT_CLICK_WNL = "click_wnl";

    public static final String EVENT_CLICK_YBCX = "click_ybcx";

    public static final String EVENT_CLICK_JJC = "click_jjc";

    public static final String EVENT_CLICK_WZCX = "click_wzcx";

    /**
     * Last event name; new entries can go anywhere in the class since only the string values
     * matter.
     */
    public static final String EVENT_CLICK_LCSK = "click_lcsk";

}
