/*
 * Token response outside the shared envelope: code and datas take the place of return_code and
 * result. Info carries the token, the current time, expire_in and an error string.
 */
package com.sh.tlzgh.data.model.response;

/**
 * 京东服务Token
 */
public class ShoppingTokenResponse {

    public long code;
    public Info datas;

    public static class Info {
        public String access_token;
        public String current_time;
        public long expire_in;
        public String error;
    }

}
