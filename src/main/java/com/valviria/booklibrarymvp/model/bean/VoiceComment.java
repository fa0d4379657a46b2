/*
 * Gson builds one comment and its nested Reply objects from the server's JSON, mapping keys such
 * as Name, MemberId and IsMine onto differently named fields. The like, unlike and ownership flags
 * arrive as ints, not booleans.
 */
package com.valviria.booklibrarymvp.model.bean;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A comment on a recording, with its replies.
 */
public class VoiceComment {
    @SerializedName("CommentId")
    public long commentId;
    @SerializedName("CommentTime")
    public long commentTime;
    @SerializedName("Description")
    public String description;
    @SerializedName("HeaderUrl")
    public String userHeaderUrl;
    @SerializedName("Name")
    public String userName;
    @SerializedName("MemberId")
    public int userId;
    @SerializedName("LikeCount")
    public int likeCount;
    @SerializedName("UnLikeCount")
    public int unLikeCount;
    @SerializedName("IsLike")
    public int liked;
    @SerializedName("IsUnLike")
    public int unliked;
    @SerializedName("IsMine")
    public int myselef;
    /**
     * Stays null when the JSON has no Replies key, so getReplies can return null.
     */
    @SerializedName("Replies")
    public List<Reply> replies;

    public List<Reply> getReplies() {
        return replies;
    }

    /** A reply to a comment. */
    public static class Reply {
        @SerializedName("ReplyId")
        public long replyId;
        @SerializedName("CommentId")
        public long commentId;
        @SerializedName("SenderId")
        public int senderId;
        @SerializedName("SendName")
        public String sendName;
        @SerializedName("SendHeaderUrl")
        public String sendHeaderUrl;
        @SerializedName("ReceiverName")
        public String receiverName;
        @SerializedName("ReplyContent")
        public String replyContent;
        /**
         * ReplyTime is read as a long, and getTime returns it unchanged.
         */
        @SerializedName("ReplyTime")
        public long time;

        public long getTime() {
            return time;
        }
    }

}
