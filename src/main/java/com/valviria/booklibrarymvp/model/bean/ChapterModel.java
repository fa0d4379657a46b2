package com.valviria.booklibrarymvp.model.bean;

/**
 * One chapter of a book's table of contents, as uploaded to the server.
 */
public class ChapterModel {
    public int bookType;
    public String displayName;
    public int pageIndex;
    public int paragraphIndex;
    public int chapterIndex;
    public int parentChapterIndex;
    public int currentLevel;
}
