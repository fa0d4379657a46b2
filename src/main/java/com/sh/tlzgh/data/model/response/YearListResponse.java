/*
 * Response whose result is a list of year-month strings.
 */
package com.sh.tlzgh.data.model.response;

import java.util.List;

/**
 * 年月数据
 */
public class YearListResponse extends BaseResponse {
    public List<String> result;
}
