package com.sh.tlzgh;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.sh.tlzgh";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 314;
  public static final String VERSION_NAME = "3.1.4";
  public static final String END_POINT = "https://portal.example:16791/stzgjy/";
  public static final String VOTE_LIST_URL = "http://vote.example/stwx/index.php?s=/w16/ActVote/Wap/act_list/type/app&uuid={uid}";
  public static final String VOTE_DETAIL_URL = "http://vote.example/stwx/index.php?s=/w16/ActVote/Wap/vote_list/type/app&act_id={act_id}&uuid={uid}";
  public static final String VOTE_BIND_URL = "http://vote.example/stwx/index.php?s=/w16/ActVote/Wap/ins_info/type/app/uuid/{uid}.html";
  public static final String VOTE_CHECK_BIND_URL = "http://vote.example/stwx/index.php?s=/w16/ActVote/Wap/vote_list/type/app";
  public static final String SHOPPING_LOGIN_URL = "http://mall.example/wap/login.html?id={id}&name={name}&phone={phone}&ispc=0&sign={sign}";
  public static final String SHOPPING_LOGOUT_URL = "http://mall.example/wap/logout.html";
  public static final String DAZHUANPAN_LOGIN_URL = "http://mall.example/wap/login.html?id={id}&name={name}&phone={phone}&ispc=0&sign={sign}&redirecturl={redirecturl}";
  public static final String SHOPPING_TOKEN_URL = "http://mall.example/mobile/index.php?act=login&op=token";
  public static final String SHOPPING_TOKEN_KEY = "YOUR_SHOPPING_TOKEN_KEY";
  public static final String SHOPPING_TOKEN_SECRET = "YOUR_SHOPPING_TOKEN_SECRET";
  public static final String HOST_TEST = "http://203.0.113.10:18088/";
  public static final boolean NEED_GUIDE = true;
}
