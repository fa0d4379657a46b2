package com.valviria.booklibrarymvp.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Row of the category screen: the sub-categories of one category.
 */
public class BookTypeList implements Serializable {
    public List<BookType> bookTypes;

    public BookTypeList() {
    }

    public BookTypeList(List<BookType> bookTypes) {
        this.bookTypes = bookTypes;
    }

}
