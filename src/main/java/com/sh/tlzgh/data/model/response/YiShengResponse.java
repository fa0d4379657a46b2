/*
 * Doctor list. Each Item has a string id, level, description, name and image, plus a selected flag
 * that starts false and marks the chosen doctor.
 */
package com.sh.tlzgh.data.model.response;

import java.util.List;

/**
 * 义诊医生
 */
public class YiShengResponse extends BaseResponse {
    public List<Item> result;

    public static class Item {
        /**
         * 2
         */
        public String id;

        /**
         * 医师级别
         * 副主任医师
         */
        public String level;

        /**
         * 医师简介
         * 123
         */
        public String description;

        /**
         * 医生姓名
         */
        public String name;

        /**
         * 头像
         */
        public String img_url;

        //描述该医生是否被选中
        public boolean selected;
    }
}
