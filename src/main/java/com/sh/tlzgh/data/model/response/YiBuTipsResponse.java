/*
 * result wraps a Result holding a tip string and another string also named result.
 */
package com.sh.tlzgh.data.model.response;

public class YiBuTipsResponse extends BaseResponse {

    public Result result;

    public static class Result {
        public String tip;
        public String result;
    }
}
