package com.valviria.zdbooklibrary.ui.event;

/**
 * EventBus event: position. Its subscribers read the public fields.
 */
public class DeleteBookNoteEvent {
    public int position;

    public DeleteBookNoteEvent(int position) {
        this.position = position;
    }
}
