/*
 * One bookmark serves two stores: Gson fills it from the server's JSON through the annotated keys,
 * and BookMarkDao writes and reads it as a row of BOOK_MARK. The local row key id and the server's
 * own bookmark id are separate fields, so a bookmark can exist locally before the server has given
 * it an id. Start and end positions each use three levels (paragraph, element, char). The full
 * constructor is the one BookMarkDao.readEntity calls, with arguments in column order.
 */
package com.valviria.booklibrarymvp.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A bookmark in a book: where it is (page, paragraph, element, char) and what it shows.
 * Entity of table "BOOK_MARK" (greenDAO, see BookMarkDao); the same class is parsed from the
 * server's JSON.
 */
public class BookMark {

    public Long id;
    /**
     * Server-side id ("BookmarkId"), stored in its own column and not used as the table key.
     */
    @SerializedName("BookmarkId")
    public long serverBookmarkId;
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
    @SerializedName("Content")
    public String content;
    @SerializedName("ParagraphIndex")
    public int paragraphIndex;
    @SerializedName("ElementIndex")
    public int elementIndex;
    @SerializedName("CharIndex")
    public int charIndex;
    /**
     * The end position mirrors the start position: paragraph, element and char levels together
     * mark where the bookmarked range ends.
     */
    @SerializedName("ParagraphEndIndex")
    public int paragraphEndIndex;
    /**
     * The field and column keep the spelling elemetEndIndex while the JSON key is
     * "ElementEndIndex"; Gson links them only through this annotation.
     */
    @SerializedName("ElementEndIndex")
    public int elemetEndIndex;
    @SerializedName("CharEndIndex")
    public int charEndIndex;
    @SerializedName("LastRead")
    public int lastRead;
    @SerializedName("Percent")
    public int percent;
    /**
     * Reads the JSON key "Time" into the field timne, which is also the column name TIMNE; keep
     * both spellings when changing either side.
     */
    @SerializedName("Time")
    public long timne;

    // not stored in the table
    public transient int ignoreBottomBorder;

    /**
     * No-argument constructor, used by Gson to make an empty instance before it sets the fields.
     */
    public BookMark() {
    }

    /**
     * Takes all seventeen stored fields in column order (id first, timne last);
     * BookMarkDao.readEntity passes cursor columns offset+0 to offset+16 in exactly this order, so
     * adding or moving a field means changing both together.
     */
    public BookMark(Long id, long serverBookmarkId, long bookId, String bookName, int bookType, int pageIndex, int chapterNum, String content, int paragraphIndex, int elementIndex, int charIndex, int paragraphEndIndex, int elemetEndIndex, int charEndIndex, int lastRead, int percent, long timne) {
        this.id = id;
        this.serverBookmarkId = serverBookmarkId;
        this.bookId = bookId;
        this.bookName = bookName;
        this.bookType = bookType;
        this.pageIndex = pageIndex;
        this.chapterNum = chapterNum;
        this.content = content;
        this.paragraphIndex = paragraphIndex;
        this.elementIndex = elementIndex;
        this.charIndex = charIndex;
        this.paragraphEndIndex = paragraphEndIndex;
        this.elemetEndIndex = elemetEndIndex;
        this.charEndIndex = charEndIndex;
        this.lastRead = lastRead;
        this.percent = percent;
        this.timne = timne;
    }

    /**
     * Returns null for a bookmark that has not been inserted yet; BookMarkDao.hasKey relies on
     * that.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getServerBookmarkId() {
        return serverBookmarkId;
    }

    public void setServerBookmarkId(long serverBookmarkId) {
        this.serverBookmarkId = serverBookmarkId;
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

    /**
     * Getter and setter keep the field's spelling; BookMarkDao calls them by these names.
     */
    public int getElemetEndIndex() {
        return elemetEndIndex;
    }

    public void setElemetEndIndex(int elemetEndIndex) {
        this.elemetEndIndex = elemetEndIndex;
    }

    public int getCharEndIndex() {
        return charEndIndex;
    }

    public void setCharEndIndex(int charEndIndex) {
        this.charEndIndex = charEndIndex;
    }

    public int getLastRead() {
        return lastRead;
    }

    public void setLastRead(int lastRead) {
        this.lastRead = lastRead;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    /**
     * The timestamp as read from "Time" or from column TIMNE; its unit is whatever the server
     * sends.
     */
    public long getTimne() {
        return timne;
    }

    /**
     * Written by BookMarkDao.readEntity when it refreshes an existing instance from a cursor.
     */
    public void setTimne(long timne) {
        this.timne = timne;
    }


}
