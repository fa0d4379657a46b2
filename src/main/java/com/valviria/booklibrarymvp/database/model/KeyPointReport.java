/*
 * Plain mutable record for one key-point entry of a book: row id, book id, day tag, progress, read
 * time, a key-point type code and a FinishSubmit value. Fields are public and each has a setter
 * with no range check, so any int or long is accepted.
 */
package com.valviria.booklibrarymvp.database.model;

public class KeyPointReport {

    public int _ID;
    public int BookId;
    public long DayTimeTag;
    public int Progress;
    public long ReadTime;
    public int KeyPointType;
    public int FinishSubmit;

    public void set_ID(int _ID) {
        this._ID = _ID;
    }

    public void setBookId(int bookId) {
        BookId = bookId;
    }

    public void setDayTimeTag(long dayTimeTag) {
        DayTimeTag = dayTimeTag;
    }

    public void setProgress(int progress) {
        Progress = progress;
    }

    public void setReadTime(long readTime) {
        ReadTime = readTime;
    }

    public void setKeyPointType(int keyPointType) {
        KeyPointType = keyPointType;
    }

    public void setFinishSubmit(int finishSubmit) {
        FinishSubmit = finishSubmit;
    }
}
