/*
 * Nested bean tree mirroring a response: a return code, a message, and a result holding banner,
 * belt, combined-info and column lists. Every field is private and no class here has accessors or
 * explicit constructors. Only reflection or code inside TestInfo can fill or read these fields.
 */
package com.sh.tlzgh.data;

import java.util.List;

public class TestInfo {


    /**
     * Wrapper types stay null when a key is absent, unlike the 0 or false default of a primitive
     * field.
     */
    private Integer return_code;
    private String return_msg;
    private ResultBean result;

    public static class ResultBean {
        private List<ListBannerBean> list_banner;
        private List<ListBeltBean> list_belt;
        private List<ListCombininfoBean> list_combininfo;
        private AppallColumBean appall_colum;

        /**
         * The three column lists share identical element fields, so a JSON entry fits any of them.
         * A change to one shape needs copying to the other two to keep them aligned.
         */
        public static class AppallColumBean {
            private List<JoinlistBean> joinlist;

            public static class JoinlistBean {
                private String code;
                private String name;
                private String icon;
                private String url;
                private String ID;
                private Boolean isIndex;
                private Integer type;
            }

            private List<ShowlistBean> showlist;

            public static class ShowlistBean {
                private String code;
                private String name;
                private String icon;
                private String url;
                private String ID;
                private Boolean isIndex;
                private Integer type;
            }

            private List<ListBean> list;

            public static class ListBean {
                private String code;
                private String name;
                private String icon;
                private String url;
                private String ID;
                private Boolean isIndex;
                private Integer type;
            }
        }

        public static class ListCombininfoBean {

            private String subject;
            private List<ListInfoBean> list_Info;

            /**
             * Here click_count and tmp_num are Integer, while AllCmsInfo holds the same-named
             * fields as String.
             */
            public static class ListInfoBean {

                private Integer id;
                private String img_url;
                private String url;
                private String title;
                private Integer click_count;
                private String show_time;
                private Integer tmp_num;
                /**
                 * Wildcard element type, so the element type is unknown at compile time and
                 * reading an element yields an Object that must be cast.
                 */
                private List<?> img_urls;
            }
        }

        public static class ListBeltBean {

            private Integer belt_type;
            private String belt_name;
            private String url;
            private String banner_code;
            private String cover;
            private List<String> list_column_code;
        }

        public static class ListBannerBean {

            private Integer id;
            private String img_url;
            private String url;
            private String title;
            private Integer banner_type;
        }
    }
}
