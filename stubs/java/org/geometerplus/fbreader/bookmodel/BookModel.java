package org.geometerplus.fbreader.bookmodel;

import org.geometerplus.fbreader.book.Book;

/**
 * Stand-in for the FBReader engine (outside code, not rebuilt): an open book and its table of
 * contents.
 */
public class BookModel {
    public final Book Book;
    public final TOCTree TOCTree = new TOCTree();

    public BookModel(Book book) {
        Book = book;
    }
}
