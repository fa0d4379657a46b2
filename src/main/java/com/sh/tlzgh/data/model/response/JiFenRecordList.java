/*
 * Points record payload. Info gives a total integral and a year_month value, and each Item in its
 * list has its own integral, title and show_time.
 */
package com.sh.tlzgh.data.model.response;

import java.util.List;

public class JiFenRecordList extends BaseResponse {

    public Info result;

    public static class Info {
        public long integral;
        public int year_month;
        public List<Item> list;
    }

    public static class Item {
        public String show_time;
        public long integral;
        public String title;
    }
}
