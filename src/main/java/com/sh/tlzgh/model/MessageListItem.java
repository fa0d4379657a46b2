/*
 * Holds one message entry and builds it from JSON text, either as a single object or as an array.
 * Both parsers treat null, empty or literal "null" input as no data and return null rather than an
 * empty result, so callers must null-check. Each parser sets the same seven keys. imgUrl is never
 * filled by either parser, only through setImgUrl.
 */
package com.sh.tlzgh.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageListItem {
    private String code;
    /**
     * Read with optInt, so a missing or non-numeric status becomes 0.
     */
    private int status;
    private String title;
    private String content;
    private String openData;
    private String publishTime;
    private String imgUrl;
    private String mode;


    public String getOpenData() {
        return openData;
    }

    public void setOpenData(String openData) {
        this.openData = openData;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public static MessageListItem getObjectFromJson(String jsonData) throws JSONException{
        MessageListItem msg = new MessageListItem();
        // The object created above is discarded in this branch, so the caller gets null. For
        // example, the input "null" returns null, while "{}" returns an item with empty strings
        // and status 0.
        if (jsonData==null||"".equals(jsonData)||"null".equals(jsonData)){
            msg=null;
        }else {
            JSONObject obj = new JSONObject(jsonData);
            msg.setCode(obj.optString("code"));
            msg.setContent(obj.optString("content"));
            // The JSON key "time" is stored as publishTime.
            msg.setPublishTime(obj.optString("time"));
            msg.setStatus(obj.optInt("status"));
            msg.setTitle(obj.optString("title"));
            msg.setMode(obj.optString("mode"));
            msg.setOpenData(obj.optString("open_data"));
        }
        return msg;
    }

    /**
     * Returns null for null, empty or "null" text, but returns an empty list for "[]". Text that
     * is not a JSON array throws JSONException.
     */
    public static List<MessageListItem> getListFromJson(String jsonArrayData) throws JSONException{
        List<MessageListItem> msgs = new ArrayList<MessageListItem>();
        if (jsonArrayData==null||"".equals(jsonArrayData)||"null".equals(jsonArrayData)){
            msgs = null;
        }else{
            JSONArray array = new JSONArray(jsonArrayData);
            for (int i=0;i<array.length();i++){
                JSONObject obj = array.optJSONObject(i);
                MessageListItem msg = new MessageListItem();
                // Same key mapping as getObjectFromJson; when keys change, both parsers must be
                // changed together.
                msg.setCode(obj.optString("code"));
                msg.setContent(obj.optString("content"));
                msg.setPublishTime(obj.optString("time"));
                msg.setStatus(obj.optInt("status"));
                msg.setTitle(obj.optString("title"));
                msg.setMode(obj.optString("mode"));
                msg.setOpenData(obj.optString("open_data"));
                msgs.add(msg);
            }
        }

        return msgs;
    }

}
