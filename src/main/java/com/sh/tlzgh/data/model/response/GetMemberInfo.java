/*
 * Bean is a non-static inner class, so each instance belongs to an enclosing GetMemberInfo. Its
 * list has no element type.
 */
package com.sh.tlzgh.data.model.response;

import java.util.List;

public class GetMemberInfo extends BaseResponse {

    public Bean result;

    public class Bean {
        public int integral;
        public int year_month;
        public List<?> list;
    }
}
