package com.valviria.zdbooklibrary.ui.event;

/**
 * EventBus event: position, likeType, objectType. Its subscribers read the public fields.
 */
public class BookCommentLikeEvent {
    public int position;
    public int likeType;
    public int objectType;

    public BookCommentLikeEvent(int position, int likeType, int objectType) {
        this.position = position;
        this.likeType = likeType;
        this.objectType = objectType;
    }
}
