package com.valviria.zdbooklibrary.ui.event;

/**
 * EventBus event: position. Its subscribers read the public fields.
 */
public class MyReadVoiceCollectDetailEvent {
    public int position;

    public MyReadVoiceCollectDetailEvent(int position) {
        this.position = position;
    }
}
