package com.valviria.booklibrarymvp.model.bean;

/**
 * Row of the book detail list that shows the book's catalogue text.
 */
public class BookCatalog {
    public String text;

    public BookCatalog() {
    }

    public BookCatalog(String text) {
        this.text = text;
    }

}
