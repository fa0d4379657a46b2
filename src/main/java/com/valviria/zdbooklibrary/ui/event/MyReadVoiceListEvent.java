package com.valviria.zdbooklibrary.ui.event;

/**
 * EventBus event: bookId, bookName. Its subscribers read the public fields.
 */
public class MyReadVoiceListEvent {
    public long bookId;
    public String bookName;

    public MyReadVoiceListEvent(long bookId, String bookName) {
        this.bookId = bookId;
        this.bookName = bookName;
    }
}
