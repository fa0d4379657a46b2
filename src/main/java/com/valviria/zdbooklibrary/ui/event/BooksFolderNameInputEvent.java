package com.valviria.zdbooklibrary.ui.event;

/**
 * EventBus event: name. Its subscribers read the public fields.
 */
public class BooksFolderNameInputEvent {
    public String name;

    public BooksFolderNameInputEvent(String name) {
        this.name = name;
    }
}
