package org.geometerplus.fbreader.book;

/**
 * Stand-in for the FBReader engine (outside code, not rebuilt): a book of the reader's
 * collection, with its id and title.
 */
public class Book {
    private final long myId;
    private String myTitle;

    public Book(long id, String title) {
        myId = id;
        myTitle = title;
    }

    public long getId() {
        return myId;
    }

    public String getTitle() {
        return myTitle;
    }

    public void setTitle(String title) {
        myTitle = title;
    }
}
