/*
 * Gson target for a member's read-aloud summary: two overall totals plus a list holding one
 * BookReadCount per book, each field filled from the JSON key named in its @SerializedName.
 */
package com.valviria.booklibrarymvp.model.bean;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The member's read-aloud summary: how many recordings and recommendations, per book.
 */
public class BookReadDetail {
    @SerializedName("AllReadCount")
    public int allReadCount;
    @SerializedName("AllRecommendCount")
    public int allRecommendCount;
    /**
     * Null when the JSON has no BookList key, because Gson leaves an absent field at its default;
     * the int totals likewise stay 0.
     */
    @SerializedName("BookList")
    public List<BookReadCount> bookReadCounts;

    /** Read-aloud counts of one book. */
    public static class BookReadCount {
        @SerializedName("BookId")
        public long bookId;
        @SerializedName("BookName")
        public String bookName;
        @SerializedName("Cover")
        public String bookCover;
        @SerializedName("ReadCount")
        public int readCount;
        @SerializedName("RecommendCount")
        public int recommendCount;
        @SerializedName("PassCount")
        public int passCount;
        @SerializedName("AuditCount")
        public int auditCount;
        @SerializedName("NoPassCount")
        public int noPassCount;
        @SerializedName("EndRent")
        public int EndRent;
    }

}
