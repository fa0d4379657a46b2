/*
 * Holds one returned record with uid, service type, sum and approval date, all as strings, and
 * builds it from a JSONObject through getReturnInfo.
 */
package com.sh.tlzgh.model;

import org.json.JSONException;
import org.json.JSONObject;

public class BzcxReturnModel {

    private String uid;
    private String servicetype;
    private String sum;
    private String approve_date;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }


    public String getServicetype() {
        return servicetype;
    }

    public void setServicetype(String servicetype) {
        this.servicetype = servicetype;
    }

    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    public String getApprove_date() {
        return approve_date;
    }

    public void setApprove_date(String approve_date) {
        this.approve_date = approve_date;
    }

    public BzcxReturnModel() {

    }

    public BzcxReturnModel(String uid, String servicetype, String sum, String approve_date) {
        this.uid = uid;
        this.servicetype = servicetype;
        this.sum = sum;
        this.approve_date = approve_date;
    }


    /**
     * Puts each field in single quotes, for example BzcxReturnModel{uid='7', servicetype='',
     * sum='', approve_date=''}.
     */
    @Override
    public String toString() {
        return "BzcxReturnModel{" +
                "uid='" + uid + '\'' +
                ", servicetype='" + servicetype + '\'' +
                ", sum='" + sum + '\'' +
                ", approve_date='" + approve_date + '\'' +
                '}';
    }

    /**
     * Only opt getters are used, so a missing key yields an empty string rather than an exception.
     * A null object returns a record whose fields are all null. sum stays text, so 12.5 in the
     * JSON is read as "12.5".
     */
    public static BzcxReturnModel getReturnInfo(JSONObject obj) throws JSONException {
        BzcxReturnModel ReturnInfo = new BzcxReturnModel();
        if (obj != null) {
            ReturnInfo.setUid(obj.optString("uid"));
            ReturnInfo.setServicetype(obj.optString("servicetype"));
            ReturnInfo.setSum(obj.optString("sum"));
            ReturnInfo.setApprove_date(obj.optString("approve_date"));
        }
        return ReturnInfo;
    }
}
