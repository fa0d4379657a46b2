/*
 * Gson fills this from the server's keys and maps Cover onto bookCover; the setters let code fill
 * a row by hand as well. Only bookId and productCount have getters.
 */
package com.valviria.booklibrarymvp.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A book with the member's (collected) recordings of it.
 */
public class MyReadVoiceBook {
    @SerializedName("BookId")
    public long bookId;
    @SerializedName("BookName")
    public String bookName;
    @SerializedName("Author")
    public String author;
    @SerializedName("Cover")
    public String bookCover;
    @SerializedName("ProductCount")
    public int productCount;
    /**
     * EndRent keeps its capitalized JSON name as the field name.
     */
    @SerializedName("EndRent")
    public int EndRent;

    public long getBookId() {
        return bookId;
    }

    public int getProductCount() {
        return productCount;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public void setBookCover(String bookCover) {
        this.bookCover = bookCover;
    }

}
