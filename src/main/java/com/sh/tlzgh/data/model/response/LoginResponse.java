/*
 * User profile returned at login. result is a Serializable LoginInfo that holds identity, profile,
 * points, company and location details, contact numbers and several key or token strings in public
 * fields. gender starts at -1 and member_type at 0, so a LoginInfo built without those values is
 * distinguishable from one that set them. mobile starts as a string of asterisks instead of null.
 */
package com.sh.tlzgh.data.model.response;

import java.io.Serializable;

/**
 * 通过手机号获取用户详细信息
 */
public class LoginResponse extends BaseResponse {
    public LoginInfo result;

    public static class LoginInfo implements Serializable {

        /**
         * 用户id
         */
        public long uid;

        /**
         * 登录密码
         */
        public String password;

        /**
         * 昵称
         */
        public String nickname;

        /**
         * 真实姓名
         */
        public String realname;

        /**
         * 0：女 1：男
         */
        public int gender = -1;

        /**
         * 生日
         */
        public String birthday;

        /**
         * 头像
         */
        public String head_img_url;

        /**
         * 签名
         */
        public String signature;

        /**
         * 会员类型
         */
        public int member_type = 0;
        /**
         * pin has no documented meaning here and is stored as the server sends it.
         */
        public String pin;
        /*
        * 积分
        * */
        public long integral;
        /*
        * 京东服务的token信息，没有则为空
        * */
        public String tonken;
        /*
        * 所在公司id
        * */
        public String usercode;
        /*用户信息统一*/
        public String company_name;//工作单位
        public String company_short_name;//工作单位简称
        public String location;//工作地点
        public String job;//职务
        /**
         * mobile defaults to asterisks, so reading it before assignment gives that string instead
         * of null.
         */
        public String mobile = "********";//用户手机号码

        /**
         * link_phone holds the company's contact number, which is separate from the user's own
         * mobile.
         */
        public String link_phone;//单位联系电话

        /*
         * 京东支付信息
         * */
        public String jd_private_key;
        public String jd_public_key;
        public String jd_access_key;

        /**
         * The sn_ fields group a host, an app key and an app secret as plain strings on this
         * Serializable object.
         */
        public String sn_host;
        public String sn_appkey;
        public String sn_appsecret;

    }
}
