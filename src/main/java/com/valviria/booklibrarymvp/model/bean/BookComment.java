/*
 * Holds one review as Gson reads it from the server's JSON; each public field takes the key named
 * in its annotation, so a field may be renamed but the key must stay.
 */
package com.valviria.booklibrarymvp.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A reader's review of a book, with its likes.
 */
public class BookComment {
    @SerializedName("CommentId")
    public int id;
    @SerializedName("BookId")
    public long bookId;
    @SerializedName("BookName")
    public String bookName;
    @SerializedName("BookCover")
    public String bookCover;
    @SerializedName("Content")
    public String content;
    /**
     * Kept as a float, so a fractional score from the JSON survives parsing.
     */
    @SerializedName("Score")
    public float score;
    @SerializedName("Time")
    public long time;
    @SerializedName("HeaderUrl")
    public String headerUrl;
    @SerializedName("Nickname")
    public String nickname;
    @SerializedName("LikeCount")
    public int likeCount;
    @SerializedName("UnlikeCount")
    public int unlikeCount;
    @SerializedName("Liked")
    public int liked;
    /**
     * The field is named unlike but reads the key "Unliked"; match it to the server by the key.
     */
    @SerializedName("Unliked")
    public int unlike;
    @SerializedName("OwnComment")
    public int ownComment;
    @SerializedName("EndRent")
    public int EndRent;

    /**
     * The comment id, read from the key "CommentId".
     */
    public int getId() {
        return id;
    }

}
