/*
 * Wraps a list of books in a public field that can be reassigned.
 */
package com.valviria.booklibrarymvp.model.bean;

import java.util.List;

public class BookList {

    public List<Book> books;

    public BookList(List<Book> books) {
        this.books = books;
    }

}
