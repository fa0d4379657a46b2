/*
 * Plain mutable record holding a row id, month and day tags, a book id, a last-read time and a
 * progress value. Every field is public and each has a matching setter that stores the value
 * unchecked; there are no getters.
 */
package com.valviria.booklibrarymvp.database.model;

public class DayReadLog {
    public int _ID;
    public long MonthTimeTag;
    public long DayTimeTag;
    public int BookId;
    public long LastReadTime;
    public int Progress;

    public void set_ID(int _ID) {
        this._ID = _ID;
    }

    public void setMonthTimeTag(long monthTimeTag) {
        MonthTimeTag = monthTimeTag;
    }

    public void setDayTimeTag(long dayTimeTag) {
        DayTimeTag = dayTimeTag;
    }

    public void setBookId(int bookId) {
        BookId = bookId;
    }

    public void setLastReadTime(long lastReadTime) {
        LastReadTime = lastReadTime;
    }

    public void setProgress(int progress) {
        Progress = progress;
    }
}
