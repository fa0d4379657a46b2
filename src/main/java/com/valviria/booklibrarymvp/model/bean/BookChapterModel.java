/*
 * Pairs a book id with its chapter list; the fields are public and also reached through plain
 * getters and setters.
 */
package com.valviria.booklibrarymvp.model.bean;

import java.util.List;

/**
 * The chapter list of a book, uploaded to the server (UploadBookChapter).
 */
public class BookChapterModel {
    public long bookId;
    public List<ChapterModel> chapterModelList;

    public long getBookId() {
        return bookId;
    }

    public List<ChapterModel> getChapterModelList() {
        return chapterModelList;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public void setChapterModelList(List<ChapterModel> chapterModelList) {
        this.chapterModelList = chapterModelList;
    }

}
