/*
 * Reading-activity home payload. Info holds an activity_role string and recommended books. Each
 * Item tracks sum_day and readed_day as ints, sum_integral as a long, and book and link text as
 * strings.
 */
package com.sh.tlzgh.data.model.response;

import java.util.List;

public class YueYueZhanIndexResponse extends BaseResponse {
    public Info result;

    public static class Info {
        public String activity_role;

        public List<Item> list_recommended;
    }

    public static class Item {
        public String author;

        public String leader_remarks;

        public String id;

        public String url;

        public String brief_introduction;

        public String book_name;

        public int sum_day;

        public int readed_day;

        public String img_url;

        public long sum_integral;
    }
}
