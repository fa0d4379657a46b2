/*
 * One note on a passage serves two stores: Gson fills it from the server's JSON through the
 * annotated keys, and a greenDAO table BOOK_NOTE holds it locally under the separate Long id. It
 * marks a range with a start and an end at paragraph, element and char level, with a line colour
 * and an optional remark. It implements Serializable, so a note can be written with Java
 * serialization as a whole, every field included.
 */
package com.valviria.booklibrarymvp.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A note (underline with an optional remark) on a passage of a book.
 * Entity of table "BOOK_NOTE" (greenDAO, see BookNoteDao); the same class is parsed from the
 * server's JSON.
 */
public class BookNote implements Serializable {

    public Long id;
    /**
     * Server-side id, from the key "NoteId"; kept apart from the local id.
     */
    @SerializedName("NoteId")
    public long serverBookNoteId;
    @SerializedName("BookId")
    public long bookId;
    @SerializedName("BookName")
    public String bookName;
    @SerializedName("BookType")
    public int bookType;
    @SerializedName("PageIndex")
    public int pageIndex;
    /**
     * Chapter number as an int, next to the chapter field below, which holds text read from the
     * key "Chapter".
     */
    @SerializedName("ChapterNum")
    public int chapterNum;
    @SerializedName("Chapter")
    public String chapter;
    /**
     * The underline colour as an int, exactly as the JSON number gives it.
     */
    @SerializedName("LineColor")
    public int lineColor;
    /**
     * The remark is read from the key "Description" into the shorter field name desc.
     */
    @SerializedName("Description")
    public String desc;
    /**
     * The text of the noted passage, from the key "Content"; distinct from desc, the remark.
     */
    @SerializedName("Content")
    public String content;
    /**
     * Start of the noted range at three levels: paragraph, element within it, char within that.
     */
    @SerializedName("ParagraphIndex")
    public int paragraphIndex;
    @SerializedName("ElementIndex")
    public int elementIndex;
    @SerializedName("CharIndex")
    public int charIndex;
    /**
     * End of the noted range at the same three levels as the start.
     */
    @SerializedName("ParagraphEndIndex")
    public int paragraphEndIndex;
    @SerializedName("ElementEndIndex")
    public int elementEndIndex;
    @SerializedName("CharEndIndex")
    public int charEndIndex;
    /**
     * A whole-number percent, as the int type allows no fractions.
     */
    @SerializedName("Percent")
    public int percent;
    /**
     * Timestamp from the key "Time"; its unit is whatever the server sends.
     */
    @SerializedName("Time")
    public long time;

    // not stored in the table

    public BookNote() {
    }

    /**
     * Takes all nineteen fields in declaration order, from id to time; keep the order in step with
     * any caller that passes them positionally.
     */
    public BookNote(Long id, long serverBookNoteId, long bookId, String bookName, int bookType, int pageIndex, int chapterNum, String chapter, int lineColor, String desc, String content, int paragraphIndex, int elementIndex, int charIndex, int paragraphEndIndex, int elementEndIndex, int charEndIndex, int percent, long time) {
        this.id = id;
        this.serverBookNoteId = serverBookNoteId;
        this.bookId = bookId;
        this.bookName = bookName;
        this.bookType = bookType;
        this.pageIndex = pageIndex;
        this.chapterNum = chapterNum;
        this.chapter = chapter;
        this.lineColor = lineColor;
        this.desc = desc;
        this.content = content;
        this.paragraphIndex = paragraphIndex;
        this.elementIndex = elementIndex;
        this.charIndex = charIndex;
        this.paragraphEndIndex = paragraphEndIndex;
        this.elementEndIndex = elementEndIndex;
        this.charEndIndex = charEndIndex;
        this.percent = percent;
        this.time = time;
    }

    /**
     * Null until the note is stored locally and given a row id.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * The server's id for the note; independent of getId, so the two can differ for the same note.
     */
    public long getServerBookNoteId() {
        return serverBookNoteId;
    }

    public void setServerBookNoteId(long serverBookNoteId) {
        this.serverBookNoteId = serverBookNoteId;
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

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    /**
     * Returns the remark read from "Description"; may be null when the note has none.
     */
    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public int getParagraphEndIndex() {
        return paragraphEndIndex;
    }

    public void setParagraphEndIndex(int paragraphEndIndex) {
        this.paragraphEndIndex = paragraphEndIndex;
    }

    public int getElementEndIndex() {
        return elementEndIndex;
    }

    /**
     * Pairs with getElementEndIndex; together with the paragraph and char end fields it fixes
     * where the range stops.
     */
    public void setElementEndIndex(int elementEndIndex) {
        this.elementEndIndex = elementEndIndex;
    }

    public int getCharEndIndex() {
        return charEndIndex;
    }

    public void setCharEndIndex(int charEndIndex) {
        this.charEndIndex = charEndIndex;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    /**
     * Returns the timestamp read from the JSON key "Time".
     */
    public long getTime() {
        return time;
    }

    /**
     * Sets the timestamp; nothing here checks or converts its unit.
     */
    public void setTime(long time) {
        this.time = time;
    }


}
