package com.valviria.zdbooklibrary.ui.event;

/**
 * EventBus event: folderName. Its subscribers read the public fields.
 */
public class ChangeFolderNameEvent {
    public String folderName;

    public ChangeFolderNameEvent(String folderName) {
        this.folderName = folderName;
    }
}
