package com.valviria.zdbooklibrary.ui.event;

/**
 * EventBus event: position. Its subscribers read the public fields.
 */
public class MyNoteEvent {
    public int position;

    public MyNoteEvent(int position) {
        this.position = position;
    }
}
