/*
 * Plain mutable record holding a row id, a month tag, a book id, a day count and a FinishSubmit
 * value; each public field also has a setter that stores whatever it is given.
 */
package com.valviria.booklibrarymvp.database.model;

public class FinishReadReport {

    public int _ID;
    public long MonthTimeTag;
    public int BookId;
    public int Days;
    public int FinishSubmit;

    public void set_ID(int _ID) {
        this._ID = _ID;
    }

    public void setMonthTimeTag(long monthTimeTag) {
        MonthTimeTag = monthTimeTag;
    }

    public void setBookId(int bookId) {
        BookId = bookId;
    }

    public void setDays(int days) {
        Days = days;
    }

    public void setFinishSubmit(int finishSubmit) {
        FinishSubmit = finishSubmit;
    }

}
