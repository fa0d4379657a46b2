/*
 * Company list. Each Item has an id and a name, plus a checked flag that starts false.
 */
package com.sh.tlzgh.data.model.response;

import java.util.List;

/**
 * 获取企业接口
 */
public class UnitListResponse extends BaseResponse {
    public List<Item> result;

    public static class Item {
        public String id;
        public String name;//00001 000000 中国电力

        /**
         * 是否是选中的
         */
        public boolean checked;
    }
}
