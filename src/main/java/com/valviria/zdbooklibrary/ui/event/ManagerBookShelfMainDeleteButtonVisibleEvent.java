package com.valviria.zdbooklibrary.ui.event;

/**
 * EventBus event: visible. Its subscribers read the public fields.
 */
public class ManagerBookShelfMainDeleteButtonVisibleEvent {
    public boolean visible;

    public ManagerBookShelfMainDeleteButtonVisibleEvent(boolean visible) {
        this.visible = visible;
    }
}
