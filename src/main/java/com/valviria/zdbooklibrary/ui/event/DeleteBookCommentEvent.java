package com.valviria.zdbooklibrary.ui.event;

/**
 * EventBus event: position. Its subscribers read the public fields.
 */
public class DeleteBookCommentEvent {
    public int position;

    public DeleteBookCommentEvent(int position) {
        this.position = position;
    }
}
