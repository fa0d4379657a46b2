/*
 * Help-request list. Each Serializable Item records the requester's uid, card id, code, name, unit
 * and mobile, the request time and content, and the reply user, time and text. status is the only
 * numeric field.
 */
package com.sh.tlzgh.data.model.response;

import java.io.Serializable;
import java.util.List;

/**
 * 我要帮扶列表
 */
public class WoDeBangFuListResponse extends BaseResponse {
    public List<Item> result;


    public static class Item implements Serializable {
        public String uid;
        public String cardid;
        public String code;
        public String name;
        public String unit;
        public String mobile;
        public String time;
        public String content;
        public String replyuser;
        public String reply_time;
        public String advisory_reply;
        /**
         * status is an int and defaults to 0 when it is not set.
         */
        public int status;
        /**
         * 图片信息
         */
        public List<String> img_urls;//图片路径，可能是多张，可能是0张
    }

}
