package com.valviria.zdbooklibrary.ui.event;

/**
 * EventBus event: visible. Its subscribers read the public fields.
 */
public class ManagerBookShelfMainGroupButtonVisibleEvent {
    public boolean visible;

    public ManagerBookShelfMainGroupButtonVisibleEvent(boolean visible) {
        this.visible = visible;
    }
}
