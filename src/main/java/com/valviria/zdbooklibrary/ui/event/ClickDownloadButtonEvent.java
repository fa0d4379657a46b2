/*
 * Carries the page index and the row holder from a book-detail download-button press to its
 * subscribers.
 */
package com.valviria.zdbooklibrary.ui.event;

import com.valviria.booklibrarymvp.model.bean.Book;
import com.valviria.zdbooklibrary.ui.adapter.provider.BookDetailProvider;

/**
 * EventBus event: fragmentPageCount, holder. Its subscribers read the public fields.
 */
public class ClickDownloadButtonEvent {
    public int fragmentPageCount;
    /**
     * The holder is shared by reference, so a subscriber can update the row's views.
     */
    public BookDetailProvider.Holder holder;

    public ClickDownloadButtonEvent(int fragmentPageCount, BookDetailProvider.Holder holder) {
        this.fragmentPageCount = fragmentPageCount;
        this.holder = holder;
    }
}
