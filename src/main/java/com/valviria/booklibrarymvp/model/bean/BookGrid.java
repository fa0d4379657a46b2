/*
 * Wraps the list of books it is given in a final field.
 */
package com.valviria.booklibrarymvp.model.bean;

import java.util.List;

public class BookGrid {

    final List<Book> books;

    public BookGrid(List<Book> books) {
        this.books = books;
    }

}
