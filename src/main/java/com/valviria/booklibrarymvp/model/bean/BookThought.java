/*
 * Holds one thought: a local row id, the server's id, where the passage sits in the book (page,
 * chapter, paragraph, element and character indices), its text and description, the author's
 * header URL and nickname, and like, flag and reply counters. Gson fills the object by the
 * @SerializedName keys, while BookThoughtDao stores every field except thoughtReplies in
 * BOOK_THOUGHT and rebuilds it through the 23-argument constructor or the setters. Implementing
 * Serializable lets the object be written with Java serialization.
 */
package com.valviria.booklibrarymvp.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A reader's thought on a passage of a book, with its server-side counts and replies.
 * Entity of table "BOOK_THOUGHT" (greenDAO, see BookThoughtDao); the same class is parsed from the
 * server's JSON.
 */
public class BookThought implements Serializable {

    public Long id;
    @SerializedName("ThoughtId")
    public long serverThoughtId;
    @SerializedName("BookId")
    public long bookId;
    @SerializedName("BookName")
    public String bookName;
    @SerializedName("BookType")
    public int bookType;
    @SerializedName("PageIndex")
    public int pageIndex;
    @SerializedName("ChapterNum")
    public int chapterNum;
    @SerializedName("Chapter")
    public String chapter;
    @SerializedName("Content")
    public String content;
    @SerializedName("Description")
    public String description;
    /**
     * With elementIndex and charIndex this gives a three-level position in the book;
     * BookThoughtDao stores all three as NOT NULL integers.
     */
    @SerializedName("ParagraphIndex")
    public int paragraphIndex;
    @SerializedName("ElementIndex")
    public int elementIndex;
    @SerializedName("CharIndex")
    public int charIndex;
    /**
     * Kept as an int rather than a boolean, as are liked, unliked and ownThought; each is a NOT
     * NULL INTEGER column in the table.
     */
    @SerializedName("IsPublic")
    public int isPublic;
    @SerializedName("Time")
    public long time;
    @SerializedName("HeaderUrl")
    public String headerUrl;
    @SerializedName("Nickname")
    public String nickName;
    @SerializedName("LikeCount")
    public int likeCount;
    @SerializedName("UnlikeCount")
    public int unlikeCount;
    @SerializedName("Liked")
    public int liked;
    @SerializedName("Unliked")
    public int unliked;
    @SerializedName("OwnThought")
    public int ownThought;
    @SerializedName("ReplyCount")
    public int replyCount;

    // not stored in the table
    @SerializedName("ThoughtReplies")
    public List<ThoughtReply> thoughtReplies;

    /**
     * Leaves every field at null or 0; Gson can build the object through it before filling fields
     * from JSON.
     */
    public BookThought() {
    }

    /**
     * Parameter order follows the ordinals in BookThoughtDao.Properties, because
     * BookThoughtDao.readEntity passes cursor values by position; reordering either side still
     * compiles when the types match (for example pageIndex and chapterNum) but mixes up the
     * values.
     */
    public BookThought(Long id, long serverThoughtId, long bookId, String bookName, int bookType, int pageIndex, int chapterNum, String chapter, String content, String description, int paragraphIndex, int elementIndex, int charIndex, int isPublic, long time, String headerUrl, String nickName, int likeCount, int unlikeCount, int liked, int unliked, int ownThought, int replyCount) {
        this.id = id;
        this.serverThoughtId = serverThoughtId;
        this.bookId = bookId;
        this.bookName = bookName;
        this.bookType = bookType;
        this.pageIndex = pageIndex;
        this.chapterNum = chapterNum;
        this.chapter = chapter;
        this.content = content;
        this.description = description;
        this.paragraphIndex = paragraphIndex;
        this.elementIndex = elementIndex;
        this.charIndex = charIndex;
        this.isPublic = isPublic;
        this.time = time;
        this.headerUrl = headerUrl;
        this.nickName = nickName;
        this.likeCount = likeCount;
        this.unlikeCount = unlikeCount;
        this.liked = liked;
        this.unliked = unliked;
        this.ownThought = ownThought;
        this.replyCount = replyCount;
    }

    /**
     * Null until the object has been inserted or loaded from the database.
     */
    public Long getId() {
        return id;
    }

    /**
     * BookThoughtDao.updateKeyAfterInsert calls this with the row id of a new insert, and the
     * three-argument readEntity calls it on refresh.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public long getServerThoughtId() {
        return serverThoughtId;
    }

    public void setServerThoughtId(long serverThoughtId) {
        this.serverThoughtId = serverThoughtId;
    }

    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public int getBookType() {
        return bookType;
    }

    public void setBookType(int bookType) {
        this.bookType = bookType;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getChapterNum() {
        return chapterNum;
    }

    public void setChapterNum(int chapterNum) {
        this.chapterNum = chapterNum;
    }

    public String getChapter() {
        return chapter;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getParagraphIndex() {
        return paragraphIndex;
    }

    public void setParagraphIndex(int paragraphIndex) {
        this.paragraphIndex = paragraphIndex;
    }

    public int getElementIndex() {
        return elementIndex;
    }

    public void setElementIndex(int elementIndex) {
        this.elementIndex = elementIndex;
    }

    public int getCharIndex() {
        return charIndex;
    }

    public void setCharIndex(int charIndex) {
        this.charIndex = charIndex;
    }

    public int getIsPublic() {
        return isPublic;
    }

    public void setIsPublic(int isPublic) {
        this.isPublic = isPublic;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getHeaderUrl() {
        return headerUrl;
    }

    public void setHeaderUrl(String headerUrl) {
        this.headerUrl = headerUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getUnlikeCount() {
        return unlikeCount;
    }

    public void setUnlikeCount(int unlikeCount) {
        this.unlikeCount = unlikeCount;
    }

    public int getLiked() {
        return liked;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    public int getUnliked() {
        return unliked;
    }

    public void setUnliked(int unliked) {
        this.unliked = unliked;
    }

    public int getOwnThought() {
        return ownThought;
    }

    public void setOwnThought(int ownThought) {
        this.ownThought = ownThought;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    /**
     * May be null, as described at the field, so callers check before iterating.
     */
    public List<ThoughtReply> getThoughtReplies() {
        return thoughtReplies;
    }

    public void setThoughtReplies(List<ThoughtReply> thoughtReplies) {
        this.thoughtReplies = thoughtReplies;
    }

}
