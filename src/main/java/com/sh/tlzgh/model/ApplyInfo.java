/*
 * Holds one application record: a name, a reply user, content, a numeric status, a time, an
 * advisory reply and a reply time. Besides plain accessors, it has two static factories that build
 * records from org.json data. getListFromJson walks an array and hands each element to
 * getObjectFromJson, which copies every field by its key.
 */
package com.sh.tlzgh.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApplyInfo {
	private String name;
	private String replyuser;
	private String content;
	private int status;
	private String time;
    private String advisory_reply;
    private String reply_time;

    public ApplyInfo() {
    }

    public ApplyInfo(String name, String replyuser, String content, int status, String time, String advisory_reply, String reply_time) {
        this.name = name;
        this.replyuser = replyuser;
        this.content = content;
        this.status = status;
        this.time = time;
        this.advisory_reply = advisory_reply;
        this.reply_time = reply_time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReplyuser() {
        return replyuser;
    }

    public void setReplyuser(String replyuser) {
        this.replyuser = replyuser;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAdvisory_reply() {
        return advisory_reply;
    }

    public void setAdvisory_reply(String advisory_reply) {
        this.advisory_reply = advisory_reply;
    }

    public String getReply_time() {
        return reply_time;
    }

    public void setReply_time(String reply_time) {
        this.reply_time = reply_time;
    }

    /**
     * A null array gives an empty list. Otherwise the list gets one entry per element, because a
     * non-object element comes back from optJSONObject as null and still yields a record with
     * default fields.
     */
    public static List<ApplyInfo> getListFromJson(JSONArray jsonArray) {
        List<ApplyInfo> lists = new ArrayList<>();

        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++)
                lists.add(ApplyInfo.getObjectFromJson(jsonArray.optJSONObject(i)));
        }

        return lists;
    }

    /**
     * Uses opt getters, so a missing key does not throw: strings become empty and status becomes
     * 0. For example, {"name":"a"} gives name "a", content "" and status 0. A null object gives a
     * record whose strings are all null.
     */
    public static ApplyInfo getObjectFromJson(JSONObject object) {
        ApplyInfo info = new ApplyInfo();
        if (object != null) {
            info.setName(object.optString("name"));
            info.setReplyuser(object.optString("replyuser"));
            info.setContent(object.optString("content"));
            info.setStatus(object.optInt("status"));
            info.setTime(object.optString("time"));

            info.setAdvisory_reply(object.optString("advisory_reply"));
            info.setReply_time(object.optString("reply_time"));
        }
        return info;
    }
}
