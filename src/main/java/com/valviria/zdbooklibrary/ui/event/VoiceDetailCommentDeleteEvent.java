package com.valviria.zdbooklibrary.ui.event;

/**
 * EventBus event: position. Its subscribers read the public fields.
 */
public class VoiceDetailCommentDeleteEvent {
    public int position;

    public VoiceDetailCommentDeleteEvent(int position) {
        this.position = position;
    }
}
