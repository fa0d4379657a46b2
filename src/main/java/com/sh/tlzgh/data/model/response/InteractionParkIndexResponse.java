/*
 * Interaction-park home payload. The Response holds a feed of Item entries and a list of Banner
 * entries. An Item carries one img_url and also an img_urls list, plus long tmp_num and
 * click_count counters. A Banner only has id, image, title and link.
 */
package com.sh.tlzgh.data.model.response;

import java.util.List;

/**
 * 互动乐园
 */
public class InteractionParkIndexResponse extends BaseResponse {
    public Response result;


    public static class Item {
        public long id;
        public String img_url;
        public String show_time;
        public String title;
        public String url;
        public long tmp_num;
        public long click_count;
        public List<String> img_urls;


    }

    public static class Banner {
        public long id;
        public String img_url;
        public String title;
        public String url;
    }

    public static class Response {
        public List<Item> list_info;
        public List<Banner> list_banner;
    }
}
