package com.valviria.zdbooklibrary.ui.event;

/**
 * EventBus event: bookId, bookName. Its subscribers read the public fields.
 */
public class MyReadVoiceCollectBookDetail {
    public long bookId;
    public String bookName;

    public MyReadVoiceCollectBookDetail(long bookId, String bookName) {
        this.bookId = bookId;
        this.bookName = bookName;
    }
}
