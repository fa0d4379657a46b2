/*
 * Free-clinic consultation list. Each Serializable Item holds the request code, content, avatar,
 * creation time, reply user, reply content, picture URL, reply time and status text. Every field
 * is a String, including the isgoods flag, which is compared as "0" or "1".
 */
package com.sh.tlzgh.data.model.response;

import java.io.Serializable;
import java.util.List;

/**
 * 我的义诊列表
 */
public class WoDeYiShiZiXunResponse extends BaseResponse {

    public List<Item> result;

    public static class Item implements Serializable {
        public String code;
        public String content;
        public String Avtar;
        public String createtime;
        public String replyuser;
        public String replycontent;
        public String PicUrl;
        public String replytime;
        public String state;//状态描述
        /**
         * isgoods is text, so a check must compare against "1" and not the number 1.
         */
        public String isgoods;//是否取物，0表示未取物，1表示已取物
        public String tgoods;//取物提示
    }
}
