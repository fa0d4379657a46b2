/*
 * Questionnaire list. Each Item holds an id, a cover, a title, a publish time, state, join_count,
 * a detail URL and is_answered. Times arrive as formatted strings, is_answered is an int flag
 * rather than a boolean, and join_count is a long.
 */
package com.sh.tlzgh.data.model.response;

import java.util.List;

/**
 * 问卷调查列表
 */
public class WenJuanListResponse extends BaseResponse {
    public List<Item> result;

    /**
     * Because state is a String, any date comparison on it requires parsing it with the documented
     * yyyy-MM-dd HH:mm:ss pattern first.
     */
    public static class Item {
        /**
         * 问卷id
         */
        public long id;

        /**
         * 问卷封面
         */
        public String img_url;

        /**
         * 问卷名称
         */
        public String q_title;

        /**
         * 发布时间
         * yyyy-MM-dd HH:mm:ss
         */
        public String show_time;

        /**
         * 问卷截至时间
         * yyyy-MM-dd HH:mm:ss
         */
        public String state;

        /**
         * 参与次数
         */
        public long join_count;

        /**
         * 问卷详情
         */
        public String detail_url;

        /**
         * 是否做过该问卷
         * 1:答过；0：未答
         */
        public int is_answered;
    }
}
