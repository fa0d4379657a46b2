package com.valviria.zdbooklibrary.ui.event;

/**
 * EventBus event: count. Its subscribers read the public fields.
 */
public class ManagerBookShelfMainRefreshTitleEvent {
    public int count;

    public ManagerBookShelfMainRefreshTitleEvent(int count) {
        this.count = count;
    }
}
