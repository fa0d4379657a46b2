/*
 * BaseResponse subclass that adds one string result field.
 */
package com.sh.tlzgh.data;

import com.sh.tlzgh.data.model.response.BaseResponse;

public class QueryPDFIsNeed extends BaseResponse{
    public String result;
}
