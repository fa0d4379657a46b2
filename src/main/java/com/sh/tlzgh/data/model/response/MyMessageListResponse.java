package com.sh.tlzgh.data.model.response;

import java.util.List;

/**
 * 获取用户消息列表
 */
public class MyMessageListResponse extends BaseResponse {
    public List<Item> result;

    /**
     * code is a string flag and type an int; is_read is an int, not a boolean, so compare it with
     * 1.
     */
    public static class Item {
        /**
         * 消息标题
         */
        public String title;

        /**
         * 消息内容
         */
        public String content;

        /**
         * 主要是没用的字段
         * AA
         */
        public String open_data;

        /**
         * 创建时间
         * yyyy-MM-dd HH:mm:ss
         */
        public String create_date;

        /**
         * 流水号 类型标识,2：点赞 3：评论 4：留言
         * formid:2    incode:40288b8060dc7a7b0160dc81e97b003d
         */
        public String code;

        /**
         * 消息类型
         * pushtype:10   pushsubtype:1
         */
        public int type;

        /**
         * 是否已读
         * 1:已读；0：未读
         */
        public int is_read;
    }
}
