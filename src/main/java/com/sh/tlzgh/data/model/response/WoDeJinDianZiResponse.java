/*
 * The user's own idea list. Each Item carries content, id, integral, show_time and state. Because
 * state is a String, checks must compare text such as "1" or "-1", and null must be tested before
 * any method is called on it.
 */
package com.sh.tlzgh.data.model.response;

import java.util.List;

/**
 * 我的金点子列表
 */
public class WoDeJinDianZiResponse extends BaseResponse {

    public List<Item> result;

    public static final class Item {
        /**
         * 123
         * 456
         * 已阅行
         */
        public String idea_content;

        /**
         * 金点子 id
         */
        public long id;

        /**
         * 积分，6
         */
        public long integral;

        /**
         * 提交时间
         */
        public String show_time;

        /**
         * 金点子状态，null未读，0：已阅，1：已采纳，-1：未采纳
         */
        public String state;
    }
}
