package com.valviria.zdbooklibrary.ui.event;

/**
 * EventBus event: visible. Its subscribers read the public fields.
 */
public class ManagerBookShelfMainDownloadButtonVisibleEvent {
    public boolean visible;

    public ManagerBookShelfMainDownloadButtonVisibleEvent(boolean visible) {
        this.visible = visible;
    }
}
