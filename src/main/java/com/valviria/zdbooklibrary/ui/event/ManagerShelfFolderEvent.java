package com.valviria.zdbooklibrary.ui.event;

/**
 * EventBus event: position, bookFolderId, cacheFolderId. Its subscribers read the public fields.
 */
public class ManagerShelfFolderEvent {
    public int position;
    public long bookFolderId;
    public Long cacheFolderId;

    public ManagerShelfFolderEvent(int position, long bookFolderId, Long cacheFolderId) {
        this.position = position;
        this.bookFolderId = bookFolderId;
        this.cacheFolderId = cacheFolderId;
    }
}
