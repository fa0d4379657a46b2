package com.valviria.zdbooklibrary.ui.event;

/**
 * EventBus event: fragmentPageCount, bookId, bookName. Its subscribers read the public fields.
 */
public class BookDetailHotBookClickEvent {
    public int fragmentPageCount;
    public long bookId;
    public String bookName;

    public BookDetailHotBookClickEvent(int fragmentPageCount, long bookId, String bookName) {
        this.fragmentPageCount = fragmentPageCount;
        this.bookId = bookId;
        this.bookName = bookName;
    }
}
