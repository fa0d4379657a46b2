/*
 * Media-platform type list. Each Item is a code and display-name pair, and the comment's examples
 * include an ALL entry for showing every platform.
 */
package com.sh.tlzgh.data.model.response;

import java.util.List;

/**
 * 融媒体台列表
 */
public class MatrixTypeResponse extends BaseResponse {
    public List<Item> result;

    public static class Item {
        /**
         * 融媒体台代码
         * Fu：复旦大学融媒体工作室; 南京：南京大学融媒体平台;ALL:全部
         */
        public String code;

        /**
         * 融媒体台名字
         * ALL：全部
         */
        public String name;
    }
}
