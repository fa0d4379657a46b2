package com.valviria.zdbooklibrary.ui.event;

/**
 * EventBus event: position, bookId. Its subscribers read the public fields.
 */
public class BookMarkToOpenBookEvent {
    public int position;
    public long bookId;

    public BookMarkToOpenBookEvent(int position, long bookId) {
        this.position = position;
        this.bookId = bookId;
    }
}
