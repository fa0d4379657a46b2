/*
 * Media-platform list. Each Item pairs a platform code and name with a cover, a count, a
 * last-update time and a sort value. The sort value gives display order, and the list arrives as a
 * flat List whose order comes from the server.
 */
package com.sh.tlzgh.data.model.response;

import java.util.List;

/**
 * 融媒体列表
 */
public class MatrixListResponse extends BaseResponse {

    public List<Item> result;

    public static class Item {
        /**
         * 融媒体台代码:ALL:全部,SH:上海,BJ:北京,ZJ:浙江,NJ:南京,GD:广东，XW：新闻，YL：娱乐，ZJQ：直击现场
         */
        public String code;

        /**
         * count is a long, so large totals do not overflow an int.
         */
        public long count;


        /**
         * 融媒体台名
         */
        public String name;

        /**
         * 封面
         */
        public String cover;

        /**
         * 最后更新时间
         */
        public String lastup_time;

        /**
         * 0:不置顶
         * 1-n:置顶
         * 排序号（0-N，数字越小排序越靠前）
         */
        public int sort;
    }
}
