package com.valviria.zdbooklibrary.ui.event;

/**
 * EventBus event: visible. Its subscribers read the public fields.
 */
public class ManagerBookShelfMainToolMenuVisibleEvent {
    public boolean visible;

    public ManagerBookShelfMainToolMenuVisibleEvent(boolean visible) {
        this.visible = visible;
    }
}
