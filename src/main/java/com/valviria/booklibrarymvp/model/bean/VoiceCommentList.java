/*
 * Gson model that pairs a list of voice comments with a separate comment count.
 */
package com.valviria.booklibrarymvp.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VoiceCommentList {
   @SerializedName("CommentList")
    public List<VoiceComment> voiceComments;
    @SerializedName("CommentCount")
    public  int commentCount;
    /**
     * Unannotated and without accessors; it is set or read only through the public field.
     */
    public long productId;

    public List<VoiceComment> getVoiceComments() {
        return voiceComments;
    }

    public void setVoiceComments(List<VoiceComment> voiceComments) {
        this.voiceComments = voiceComments;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }
}
