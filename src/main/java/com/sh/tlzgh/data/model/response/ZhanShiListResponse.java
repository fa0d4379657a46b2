/*
 * Display-item list outside BaseResponse, with its own string return_code and return_msg and a
 * list field in place of result. Each Item keeps counters as longs and dates as strings. Each Item
 * also has tmpl_no, stored as text, and a cover list.
 */
package com.sh.tlzgh.data.model.response;

import java.util.List;

public class ZhanShiListResponse {

    public String return_code;
    public String return_msg;
    public List<Item> list;


    public static class Item {

        public String id;
        public String title;
        public String cate_id;
        public long comm_num;
        public long upvote_num;
        public String theme;
        public String source;
        public String ContactInfo;
        public String detail_url;
        public long click_times;
        public String publication_date;
        public String CreateDate;

        /**
         * 1:单列，2:多列
         */
        public String tmpl_no;
        /**
         * cover is a list of image URLs.
         */
        public List<String> cover;
        /**
         * isClicked starts false and is the only field with an initializer.
         */
        public boolean isClicked = false;
    }
}
