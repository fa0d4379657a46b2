/*
 * Holds one comment as four strings and turns a JSON array of comment records into a list of them.
 * getCommentListFromJson reads each record's keys into the setters in one pass, and the getters
 * then hand the values to whatever shows the list.
 */
package com.sh.tlzgh.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One comment under a news item: the commenter's avatar and name (as the member records name
 * them: avtar, nickname), the time and the text.
 */
public class CommentItem {

    private String userImgUrl;
    private String userName;
    private String commentDate;
    private String commentContent;

    public String getUserImgUrl() {
        return userImgUrl;
    }

    public void setUserImgUrl(String userImgUrl) {
        this.userImgUrl = userImgUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCommentDate() {
        return commentDate;
    }

    public void setCommentDate(String commentDate) {
        this.commentDate = commentDate;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    /**
     * Keeps the array's order. Entries that are not JSON objects are skipped, and a key missing
     * from a record gives an empty string rather than null. A null array throws on length().
     */
    public static List<CommentItem> getCommentListFromJson(JSONArray array) {
        List<CommentItem> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            CommentItem item = new CommentItem();
            item.setUserImgUrl(obj.optString("avtar"));
            item.setUserName(obj.optString("nickname"));
            item.setCommentDate(obj.optString("create_time"));
            item.setCommentContent(obj.optString("content"));
            list.add(item);
        }
        return list;
    }
}
