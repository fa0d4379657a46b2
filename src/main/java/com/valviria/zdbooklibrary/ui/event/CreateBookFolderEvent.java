package com.valviria.zdbooklibrary.ui.event;

/**
 * EventBus event: folderName. Its subscribers read the public fields.
 */
public class CreateBookFolderEvent {
    public String folderName;

    public CreateBookFolderEvent(String folderName) {
        this.folderName = folderName;
    }
}
