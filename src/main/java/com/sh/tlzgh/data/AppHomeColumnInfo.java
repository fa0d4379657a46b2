/*
 * Extends BaseResponse with a result holding one AppIndexResponse.AppallColumn.
 */
package com.sh.tlzgh.data;

import com.sh.tlzgh.data.model.response.AppIndexResponse;
import com.sh.tlzgh.data.model.response.BaseResponse;

public class AppHomeColumnInfo extends BaseResponse {

    public AppIndexResponse.AppallColumn result;

}
