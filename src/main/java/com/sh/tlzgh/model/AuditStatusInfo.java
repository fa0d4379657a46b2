/*
 * Holds one review step as three strings and reads steps from an audit_info text. getListFromJson
 * accepts either a JSON array of steps or a single step object. It returns an empty list for
 * anything else, including null.
 */
package com.sh.tlzgh.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One step of an application's review (audit_info): what was said, the state and when.
 */
public class AuditStatusInfo {

    private String msg;
    private String status;
    private String time;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /** The steps of an audit_info value, a list of steps or a single one. */
    public static List<AuditStatusInfo> getListFromJson(String jsonData) throws JSONException {
        List<AuditStatusInfo> list = new ArrayList<>();
        // Null is treated as empty text, and leading spaces are trimmed so the first-character
        // test works.
        String text = jsonData == null ? "" : jsonData.trim();
        if (text.startsWith("[")) {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                // Array entries that are not objects are skipped and add nothing.
                JSONObject obj = array.optJSONObject(i);
                if (obj != null) {
                    list.add(fromJson(obj));
                }
            }
        } else if (text.startsWith("{")) {
            // A single object becomes a one-step list; malformed JSON here or in the array throws
            // JSONException.
            list.add(fromJson(new JSONObject(text)));
        }
        // Text that starts with neither bracket, such as an empty string, gives an empty list.
        return list;
    }

    private static AuditStatusInfo fromJson(JSONObject obj) {
        AuditStatusInfo info = new AuditStatusInfo();
        // optString gives an empty string for a missing key, so no field is ever null.
        info.setMsg(obj.optString("msg"));
        info.setStatus(obj.optString("status"));
        info.setTime(obj.optString("time"));
        return info;
    }
}
