/*
 * Holds reading statistics from a JSON response: a book count, an exceed percentage, a reading
 * length, a thought count and a new-message count.
 */
package com.valviria.booklibrarymvp.model.bean;

import com.google.gson.annotations.SerializedName;

public class ReadDetail {

    @SerializedName("BookCount")
    public int bookCount;
    @SerializedName("ExceedPercent")
    public int exceedPercent;
    /**
     * The ReadLength key is stored in readTime, the field that the readTime accessors use.
     */
    @SerializedName("ReadLength")
    public int readTime;
    @SerializedName("ThoughtCount")
    public int thoughtCount;
    /**
     * Has no getter or setter, so callers read and write the public field directly.
     */
    @SerializedName("NewMessageCount")
    public int NewMessageCount;

    public int getBookCount() {
        return bookCount;
    }

    public void setBookCount(int bookCount) {
        this.bookCount = bookCount;
    }

    public int getExceedPercent() {
        return exceedPercent;
    }

    public void setExceedPercent(int exceedPercent) {
        this.exceedPercent = exceedPercent;
    }

    public int getReadTime() {
        return readTime;
    }

    public void setReadTime(int readTime) {
        this.readTime = readTime;
    }

    public int getThoughtCount() {
        return thoughtCount;
    }

    public void setThoughtCount(int thoughtCount) {
        this.thoughtCount = thoughtCount;
    }
}
