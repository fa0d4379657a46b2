/*
 * Pairs a book id with a month tag under a row id; unlike the other records here it also exposes a
 * getter, but only for the month tag.
 */
package com.valviria.booklibrarymvp.database.model;

public class MonthSuggestBook {
    public int _ID;

    public long MonthTimeTag;
    public int BookId;

    public void set_ID(int _ID) {
        this._ID = _ID;
    }

    public void setMonthTimeTag(long monthTimeTag) {
        MonthTimeTag = monthTimeTag;
    }

    public long getMonthTimeTag() {
        return MonthTimeTag;
    }

    public void setBookId(int bookId) {
        BookId = bookId;
    }

}
