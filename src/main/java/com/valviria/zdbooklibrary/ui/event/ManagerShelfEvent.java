package com.valviria.zdbooklibrary.ui.event;

import com.valviria.booklibrarymvp.model.bean.Book;

/**
 * EventBus event: book, position. Its subscribers read the public fields.
 */
public class ManagerShelfEvent {
    public Book book;
    public int position;

    public ManagerShelfEvent(Book book) {
        this.book = book;
    }

    public ManagerShelfEvent(int position) {
        this.position = position;
    }
}
