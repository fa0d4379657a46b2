package com.valviria.zdbooklibrary.ui.event;

import com.valviria.booklibrarymvp.model.bean.Book;
import com.valviria.zdbooklibrary.ui.adapter.provider.BookGridProvider;

/**
 * EventBus event: book, holder. Its subscribers read the public fields.
 */
public class BookShelfDownloadEvent {
    public Book book;
    public BookGridProvider.ViewHolder holder;

    public BookShelfDownloadEvent(Book book, BookGridProvider.ViewHolder holder) {
        this.book = book;
        this.holder = holder;
    }
}
