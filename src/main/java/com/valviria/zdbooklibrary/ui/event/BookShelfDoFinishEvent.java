package com.valviria.zdbooklibrary.ui.event;

/**
 * Carries one boolean changed flag, set at construction and read through isChanged.
 */
public class BookShelfDoFinishEvent {
    private boolean changed;

    public boolean isChanged() {
        return changed;
    }

    public BookShelfDoFinishEvent(boolean changed) {
        this.changed = changed;
    }
}
