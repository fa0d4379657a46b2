/*
 * Holds a book search result: the matched HotBook list and a separate book count, both filled from
 * JSON.
 */
package com.valviria.booklibrarymvp.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchBook {

    @SerializedName("BookList")
    public List<HotBook> books;
    /**
     * Read independently of books; nothing here keeps it equal to books.size().
     */
    @SerializedName("BookCount")
    public int bookCount;


    public int getBookCount() {
        return bookCount;
    }

    public void setBookCount(int bookCount) {
        this.bookCount = bookCount;
    }

    public List<HotBook> getBooks() {
        return books;
    }

    public void setBooks(List<HotBook> books) {
        this.books = books;
    }
}
