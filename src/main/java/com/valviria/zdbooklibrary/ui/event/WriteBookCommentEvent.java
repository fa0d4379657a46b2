package com.valviria.zdbooklibrary.ui.event;

/**
 * EventBus event: position. Its subscribers read the public fields.
 */
public class WriteBookCommentEvent {
    public int position;

    public WriteBookCommentEvent(int position) {
        this.position = position;
    }
}
