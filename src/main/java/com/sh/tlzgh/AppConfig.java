/*
 * Holds app-wide constants: request codes for opening screens, keys for intents and shared
 * preferences, action names and a fixed service address. The request codes are distinct:
 * JUMP_MAIN_INDEX is 4096, START_CODE is 2456, BACK_REFRESH_UI_CODE is derived as 2457, and
 * AFTER_CHANGE_PHONE_CODE is 0x1001, which is 4097.
 */
package com.sh.tlzgh;

/**
 * Description：App使用到的一些常量信息
 */
public class AppConfig {

    /**
     * 跳转到首页
     */
    public static final int JUMP_MAIN_INDEX = 4096;
    /**
     * 跳转登录页
     */
    public static final int START_CODE = 2456;
    /**
     * 返回刷新首页UI
     */
    public static final int BACK_REFRESH_UI_CODE = START_CODE+1;

    /**
     * 更换新手机号后重新登陆 识别码
     */
    public static final int AFTER_CHANGE_PHONE_CODE = 0x1001;

    /**
     * 跳转登录页
     */
    public static final String JUMP_LOGIN_KEY = "toLoginTypeKey";
    /**
     * 跳转登录页
     */
    public static final String JUMP_LOGIN_TYPE = "mainToLogin";

    /**
     * 添加动作
     */
    public static final String ADD_TYPE = "add";
    /**
     * 取消动作
     */
    public static final String CANCEL_TYPE = "cancel";

    /**
     * 保存的籍贯单位详细信息
     */
    public static final String SP_VOTE_UNIT_NAME = "sp_vote_unit_name";
    /**
     * 保存的籍贯单位ID信息
     */
    public static final String SP_VOTE_UNIT_ID = "sp_vote_unit_id";
    /**
     * 保存的部门信息
     */
    public static final String SP_VOTE_DEPT = "sp_vote_dept";

    /**
     * Three display-type codes told apart only by value, so a new type needs its own unused
     * number.
     */
    public static final int SHOW_TYPE0 = 0;
    public static final int SHOW_TYPE1 = 1;
    public static final int SHOW_TYPE2 = 2;

    /**
     * 极光的全局唯一ID键
     */
    public static final String JPUSHID = "JPUSHID";

    /**
     * AED地址
     */
    public static final String AEDURL = "https://portal.example:6788/AED/";
}
