/*
 * News-place home payload, with the same shape as the learning-space one. The Response holds an
 * Item feed and a Banner list. Item adds click_count, tmp_num, img_urls and an isClicked flag
 * beside the single img_url.
 */
package com.sh.tlzgh.data.model.response;

import java.util.List;

public class NewsPlaceIndexResponse extends BaseResponse {

    public Response result;
    public static class Item {

        public long id;
        /**
         * 贯彻落实党的十九大精神 推动国网信通改革发展——提高信息通信业务支撑能力
         */
        public String title;
        public String show_time;
        public String url;

        public String img_url;
        public long click_count;
        public long tmp_num;
        public List<String> img_urls;
        /**
         * isClicked starts false and is the only field with an initializer.
         */
        public boolean isClicked = false;
    }

    public static class Banner {
        public long id;
        public String title;
        public String url;
        public String img_url;
    }

    public static class Response {
        public List<Item> list_info;
        public List<Banner> list_banner;
    }
}
