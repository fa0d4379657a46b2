/*
 * Mutable record of a try-read report: row id, user id, book id, progress, month and read tags, a
 * finish time, a device model string and a FinishSubmit value. Every field is public and has a
 * setter that stores its argument as given.
 */
package com.valviria.booklibrarymvp.database.model;

public class TryReadReport {
    public int _ID;
    public int UserId;
    public int BookId;
    public int Progress;
    public long MonthTag;
    public long ReadTag;
    public long FinishTime;
    /**
     * The only reference-typed field, so it is the only one left null until set; the numeric
     * fields default to 0.
     */
    public String DeviceModel;
    public int FinishSubmit;

    public void set_ID(int _ID) {
        this._ID = _ID;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public void setBookId(int bookId) {
        BookId = bookId;
    }

    public void setProgress(int progress) {
        Progress = progress;
    }

    public void setReadTag(long readTag) {
        ReadTag = readTag;
    }

    public void setFinishTime(long finishTime) {
        FinishTime = finishTime;
    }

    public void setDeviceModel(String deviceModel) {
        DeviceModel = deviceModel;
    }

    public void setFinishSubmit(int finishSubmit) {
        FinishSubmit = finishSubmit;
    }

    public void setMonthTag(long monthTag) {
        MonthTag = monthTag;
    }
}
