/*
 * Holds one reply attached to a book thought. It carries sender and receiver ids and names, the
 * sender's header URL, the reply time and text, the book thought id and chapter and paragraph
 * positions. Gson fills the annotated fields from their keys. The last three fields have no key
 * and are set through the full constructor or the setters. DaoSession registers this class with
 * ThoughtReplyDao.
 */
package com.valviria.booklibrarymvp.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ThoughtReply implements Serializable {

    @SerializedName("SenderId")
    public int senderId;
    @SerializedName("ReceiverId")
    public int receiverId;
    @SerializedName("ReplyTime")
    public long time;
    @SerializedName("ReceiverName")
    public String receiverName;
    @SerializedName("ReplyId")
    public int replyId;
    @SerializedName("SendName")
    public String sendName;
    @SerializedName("ReplyContent")
    public String replyContent;
    /**
     * The HeaderUrl key holds the sender's header URL and is stored in sendHeaderUrl.
     */
    @SerializedName("HeaderUrl")
    public String sendHeaderUrl;
    public long bookThoughtId;
    public int paragraphIndex;
    public int chapterIndex;


    /**
     * The arguments come in a different order from the field declarations, starting with replyId
     * and bookThoughtId. Neighbouring parameters of one type, such as receiverName and sendName or
     * paragraphIndex and chapterIndex, still compile if swapped, so callers must keep this order.
     */
    public ThoughtReply(int replyId, long bookThoughtId, int senderId,String headerUrl,int receiverId, String receiverName, String sendName, long time, String replyContent,int paragraphIndex,int chapterIndex) {
        this.replyId =replyId;
        this.bookThoughtId =bookThoughtId;
        this.senderId =senderId;
        this.sendHeaderUrl =headerUrl;
        this.receiverId =receiverId;
        this.receiverName = receiverName;
        this.sendName = sendName;
        this.time = time;
        this.replyContent = replyContent;
        this.paragraphIndex =paragraphIndex;
        this.chapterIndex =chapterIndex;
    }

    /**
     * Leaves every field at its default, 0 or null, for code that fills a reply field by field.
     */
    public ThoughtReply() {
    }

    public int getReplyId() {
        return replyId;
    }

    public void setReplyId(int replyId) {
        this.replyId = replyId;
    }

    public int getSenderId() {
        return senderId;
    }

    public void setSenderId(int senderId) {
        this.senderId = senderId;
    }

    public int getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(int receiverId) {
        this.receiverId = receiverId;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getSendName() {
        return sendName;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    public long getTime() {
        return time;
    }

    /**
     * The ReplyTime key and this setter both write the time field.
     */
    public void setTime(long replyTime) {
        this.time = replyTime;
    }

    public long getBookThoughtId() {
        return bookThoughtId;
    }

    public void setBookThoughtId(long bookThoughtId) {
        this.bookThoughtId = bookThoughtId;
    }

    public String getSendHeaderUrl() {
        return sendHeaderUrl;
    }

    public void setSendHeaderUrl(String sendHeaderUrl) {
        this.sendHeaderUrl = sendHeaderUrl;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public int getParagraphIndex() {
        return paragraphIndex;
    }

    public void setParagraphIndex(int paragraphIndex) {
        this.paragraphIndex = paragraphIndex;
    }

    public int getChapterIndex() {
        return chapterIndex;
    }

    public void setChapterIndex(int chapterIndex) {
        this.chapterIndex = chapterIndex;
    }
}
