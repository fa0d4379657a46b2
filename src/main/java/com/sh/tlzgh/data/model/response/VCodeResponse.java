/*
 * Response whose result is one string, next to the inherited status fields.
 */
package com.sh.tlzgh.data.model.response;

public class VCodeResponse extends BaseResponse {
    public String result;
}
