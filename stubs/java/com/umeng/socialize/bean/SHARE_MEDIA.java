package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng share SDK (not served): the platforms the app shares to.
 */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, SINA
}
