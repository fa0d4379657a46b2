package com.valviria.booklibrarymvp.event;

/**
 * EventBus event: ClickPosition. Its subscribers read the public fields.
 */
public class ClickVoiceItemEvent {
    public int ClickPosition;

    public ClickVoiceItemEvent(int ClickPosition) {
        this.ClickPosition = ClickPosition;
    }
}
