/*
 * Holds shared string constants. The upper-case fields hold lower-case snake_case strings, and the
 * camel-case fields hold their own names. Pairs such as LIBRARY_ID_KEY and libraryId therefore
 * hold different strings and can't be swapped.
 */
package com.valviria.zdbooklibrary.common;

public class Constant {
    
    public static final String LIBRARY_FANS_LOGIN_KEY = "library_fans_login";
    public static final String USER_NAME_KEY = "user_name";
    public static final String SERVER_URL = "server_url";
    public static final String USER_ID_KEY = "user_id";
    public static final String LIBRARY_ID_KEY = "library_id";
    public static final String LIBRARY_NAME_KEY = "library_name";
    public static final String HAS_SHOW_NAVIGATION_KEY = "has_show_navigation";
    public static final String HAS_DOWNLOAD_COLLECT_VOICE = "has_download_collect_voice";
    public static final String SDK_MODE_KEY = "sdk_mode"; // 接入模式key
    public static final String libraryId = "libraryId"; // 图书馆id
    public static final String libraryName = "libraryName"; // 图书馆名称
    public static final String weixin_appid = "weixin_appid";// 微信分享appid
    public static final String wrapper_activity_action = "wrapper_activity_action"; // 包装类的启动类
    public static final String userId = "userId";//外部传入用户
    public static final String SiteId = "SiteId";//外部传入场所
    public static final String SiteToken = "SiteToken";//外部传入验证key
    public static final String ProvideUserId = "ProvideUserId";//业务系统提供的读者账户
    /**
     * The only entry whose value is Chinese display text rather than an identifier-style string.
     */
    public static final String loadingShelf = "加载书架";

}
