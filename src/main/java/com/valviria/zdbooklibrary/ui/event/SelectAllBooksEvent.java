package com.valviria.zdbooklibrary.ui.event;

/**
 * EventBus event: select. Its subscribers read the public fields.
 */
public class SelectAllBooksEvent {
    public boolean select;

    public SelectAllBooksEvent(boolean select) {
        this.select = select;
    }
}
