package com.sh.tlzgh.data.model.response;

import java.util.List;

public class ColumnLatestTimeResponse extends BaseResponse {

    public List<Item> result;

    public static class Item {
        /**
         * [开屏页活动, 首页Banner, 首页轮播资讯, 首页组合栏目一, 首页组合栏目二, 首页组合栏目三, 首页组合栏目四, 全部, 首页上方滚动资讯]
         */
        public int index;
        /**
         * Latest update time for the column picked by index, per the list above.
         */
        public String newest_time;
    }
}
