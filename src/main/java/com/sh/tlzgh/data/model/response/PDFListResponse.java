/*
 * Electronic magazine list. Each Item holds an id, a PDF file URL, an issue number and a cover
 * image URL, all as strings.
 */
package com.sh.tlzgh.data.model.response;

import java.util.List;

/**
 * 电子杂志列表
 */
public class PDFListResponse extends BaseResponse {

    public List<Item> result;

    /**
     * Item is a non-static inner class, so creating one requires an enclosing PDFListResponse
     * instance.
     */
    public class Item {
        /**
         * 杂志id
         */
        public String id;

        /**
         * pdf文件下载地址
         */
        public String fileurl;

        /**
         * 杂志期号
         */
        public String no;

        /**
         * 上传文件封面截图文件地址
         */
        public String imgurl;
    }
}
