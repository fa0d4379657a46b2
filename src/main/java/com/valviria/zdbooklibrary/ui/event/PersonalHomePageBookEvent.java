package com.valviria.zdbooklibrary.ui.event;

/**
 * EventBus event: bookId, bookName, fragmentPageIndex. Its subscribers read the public fields.
 */
public class PersonalHomePageBookEvent {
    public long bookId;
    public String bookName;
    public int fragmentPageIndex;

    public PersonalHomePageBookEvent(long bookId, String bookName, int fragmentPageIndex) {
        this.bookId = bookId;
        this.bookName = bookName;
        this.fragmentPageIndex = fragmentPageIndex;
    }
}
