package com.valviria.zdbooklibrary.ui.event;

/**
 * EventBus event: fragmentPageCount, bookId. Its subscribers read the public fields.
 */
public class BookDetailWriteCommentEvent {
    public int fragmentPageCount;
    public long bookId;

    public BookDetailWriteCommentEvent(int fragmentPageCount, long bookId) {
        this.fragmentPageCount = fragmentPageCount;
        this.bookId = bookId;
    }
}
