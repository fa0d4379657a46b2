package com.valviria.zdbooklibrary.ui.event;

/**
 * EventBus event: bookId, bookName. Its subscribers read the public fields; they take the book
 * id as an int, so the posted long is kept as one.
 */
public class ReadActivityBookDetailEvent {
    public int bookId;
    public String bookName;

    public ReadActivityBookDetailEvent(long bookId, String bookName) {
        this.bookId = (int) bookId;
        this.bookName = bookName;
    }
}
