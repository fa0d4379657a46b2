package com.valviria.booklibrarymvp.model.bean;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A list of books from the server: the shelf (books and folders) or a page of suggestions.
 */
public class BookListResponse {
    @SerializedName("Books")
    public List<Book> books;
    @SerializedName("BooksFolders")
    public List<BooksFolder> booksFolders;
    @SerializedName("List")
    public List<Book> list;
    @SerializedName("PageCount")
    public int pageCount;

    public List<Book> getBooks() {
        return books;
    }

    public List<BooksFolder> getBooksFolders() {
        return booksFolders;
    }

    public void setBooks(List<Book> books) {
        this.books = books;
    }

    public void setBooksFolders(List<BooksFolder> booksFolders) {
        this.booksFolders = booksFolders;
    }

}
