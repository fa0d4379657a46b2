/*
 * Pairs an audit status code with a list of AuditStatusInfo entries, both parsed from one JSON
 * string.
 */
package com.sh.tlzgh.model;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EnrollmentStatus {
    private int status;
    private List<AuditStatusInfo> statusList;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public EnrollmentStatus() {

    }

    public EnrollmentStatus(int status, List<AuditStatusInfo> statusList) {
        this.status = status;
        this.statusList = statusList;
    }

    public List<AuditStatusInfo> getStatusList() {
        return statusList;
    }

    public void setStatusList(List<AuditStatusInfo> statusList) {
        this.statusList = statusList;
    }

    /**
     * audit_status uses optInt, so a missing key gives 0. audit_info uses get, which throws
     * JSONException when the key is absent. The audit_info value is turned back into JSON text
     * with toString before AuditStatusInfo parses it.
     */
    public static EnrollmentStatus getObjectFromJson(String jsonData) throws JSONException {
        EnrollmentStatus enrollmentStatus = new EnrollmentStatus();
        JSONObject object = new JSONObject(jsonData);

            enrollmentStatus.setStatus(object.optInt("audit_status"));

            Object obj = object.get("audit_info");

            List<AuditStatusInfo> list = AuditStatusInfo.getListFromJson(obj.toString());
            enrollmentStatus.setStatusList(list);

        return enrollmentStatus;
    }


}
