/*
 * Subsidy list variant that does not extend BaseResponse. It declares its own string return_code
 * and return_msg, a capitalized Result list and MarkWord. Its items use a string uid in place of a
 * numeric id.
 */
package com.sh.tlzgh.data.model.response;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 个人补助
 */
public class BuZhuListResponseV1  {

    public ArrayList<Item> Result;
    public String MarkWord;
    public String return_code;
    public String return_msg;
    public static class Item implements Serializable {
        public String sum;
        public String approve_date;
        public String servicetype;
        public String uid;
    }
}
