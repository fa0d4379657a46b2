package com.valviria.booklibrarymvp.model.bean;

/**
 * Row of the library home with the category and ranking entries.
 */
public class LibraryFunctionCategory {
}
