/*
 * Adds a single string result field to BaseResponse.
 */
package com.sh.tlzgh.data;

import com.sh.tlzgh.data.model.response.BaseResponse;

public class ColumnUrlResponse extends BaseResponse {
    public String result;
}
