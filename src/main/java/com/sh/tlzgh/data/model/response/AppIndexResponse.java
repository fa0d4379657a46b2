/*
 * Holds the parsed home-page payload. The shared status envelope wraps a Response that groups CMS
 * entry lists, big grid tiles, combined sections with their own entry lists, and one column
 * catalogue. All nested types only carry public fields. AppallColumn and the ListItem, InfoMapItem
 * and AppMapItem objects it reaches implement Serializable, while Response, BigGridItem and Item
 * do not.
 */
package com.sh.tlzgh.data.model.response;

import com.sh.tlzgh.data.AllCmsInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class AppIndexResponse extends BaseResponse {

    public Response result;

    public static class Response {
        public List<AllCmsInfo> list_belt;
        public List<BigGridItem> list_matt;
        public List<Item> list_combininfo;
        public List<AllCmsInfo> list_banner;
        /**
         * appall_colum is the only Serializable member of Response.
         */
        public AppallColumn appall_colum;
    }

    public static class ListItem implements Serializable {
        public AppMapItem appmap;
        public String icon;
        public String code;
        public String isIndex;
        public String url;
        public String ID;
        public InfoMapItem infomap;
        public String name;
        public String type;
    }

    public static class InfoMapItem implements Serializable {
        public String column_id;
        public String bannercode;
    }

    public static class AppMapItem implements Serializable {
        public String path;
        public String username;
        public int vibe;
    }

    public static class BigGridItem {
        public String img_url;
        public String title;
        public int position;
        public String Subtitle;
    }

    public static class Item {
        public String column_id;
        public String subject;
        public String bannercode;
        public List<AllCmsInfo> list_Info;
    }

    public static class AppallColumn implements Serializable {
        /**
         * These three lists start as empty ArrayLists, so they are non-null unless something
         * assigns null. The lists in Response have no initializer and stay null until set.
         */
        public List<ListItem> list = new ArrayList<>();
        public List<ListItem> joinlist = new ArrayList<>();
        public List<ListItem> showlist = new ArrayList<>();
    }
}
