/*
 * Logout response whose result is one string, next to the inherited status fields.
 */
package com.sh.tlzgh.data.model.response;

/**
 * 退出登录
 */
public class LoginOutResponse extends BaseResponse {

    public String result;
}
