/*
 * List of ideas submitted by other users. Each Item carries the idea text, id, awarded integral,
 * author, unit and submit time. Unlike the user's own idea list, it has author and unit but no
 * state.
 */
package com.sh.tlzgh.data.model.response;

import java.util.List;

/**
 * 身边人的金点子列表
 */
public class LuJuJinDianZiResponse extends BaseResponse {

    public List<Item> result;

    /**
     * author may already embed the company name, so showing unit next to it can repeat that name.
     */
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
         * 用户名
         * 用户名[公司名]
         */
        public String author;

        /**
         * 用户的工作单位
         * 公司名
         */
        public String unit;

        /**
         * 提交时间
         */
        public String show_time;
    }
}
