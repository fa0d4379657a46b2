/*
 * Creation response outside BaseResponse. Here return_code is a String, and resource_id identifies
 * the created item.
 */
package com.sh.tlzgh.data.model.response;

public class ZhanShiCreateResponse {
    /**
     * return_code : 0
     * return_msg : success
     * resource_id : 0d12f18d-073a-4131-8fcb-a9b98b0b3a72
     */

    public String return_code;
    public String return_msg;
    public String resource_id;
}
