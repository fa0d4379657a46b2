package com.valviria.booklibrarymvp.event;

/**
 * EventBus event: position. Its subscribers read the public fields.
 */
public class ClickVoiceItemInHomePageEvent {
    public int position;

    public ClickVoiceItemInHomePageEvent(int position) {
        this.position = position;
    }
}
