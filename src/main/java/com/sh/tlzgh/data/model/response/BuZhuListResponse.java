/*
 * Subsidy list response. Each Serializable Item keeps sum, approve_date and servicetype as strings
 * exactly as received, plus a numeric long id.
 */
package com.sh.tlzgh.data.model.response;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 个人补助
 */
public class BuZhuListResponse extends BaseResponse {

    public ArrayList<Item> result;

    public static class Item implements Serializable {
        public String sum;
        public String approve_date;
        public String servicetype;
        public long id;
    }
}
