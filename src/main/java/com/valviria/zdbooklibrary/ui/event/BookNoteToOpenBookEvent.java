package com.valviria.zdbooklibrary.ui.event;

/**
 * EventBus event: position, bookId. Its subscribers read the public fields.
 */
public class BookNoteToOpenBookEvent {
    public int position;
    public long bookId;

    public BookNoteToOpenBookEvent(int position, long bookId) {
        this.position = position;
        this.bookId = bookId;
    }
}
