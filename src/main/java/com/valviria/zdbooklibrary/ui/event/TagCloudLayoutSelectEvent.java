package com.valviria.zdbooklibrary.ui.event;

import com.valviria.booklibrarymvp.model.bean.Book;
import com.valviria.booklibrarymvp.model.bean.BookType;

/**
 * EventBus event: bookType, position. Its subscribers read the public fields.
 */
public class TagCloudLayoutSelectEvent {
    public BookType bookType;
    public int position;

    public TagCloudLayoutSelectEvent(BookType bookType, int position) {
        this.bookType = bookType;
        this.position = position;
    }
}
