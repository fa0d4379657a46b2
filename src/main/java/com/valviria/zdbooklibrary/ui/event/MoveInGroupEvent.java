package com.valviria.zdbooklibrary.ui.event;

/**
 * EventBus event: cacheFolderId, folderId. Its subscribers read the public fields.
 */
public class MoveInGroupEvent {
    public long cacheFolderId;
    public long folderId;

    public MoveInGroupEvent(long cacheFolderId, long folderId) {
        this.cacheFolderId = cacheFolderId;
        this.folderId = folderId;
    }
}
