/*
 * Response whose result is one string, next to the inherited return_code and return_msg.
 */
package com.sh.tlzgh.data.model.response;

public class CheckVCodeResponse extends BaseResponse {
    public String result;
}
