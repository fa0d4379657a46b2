package com.valviria.zdbooklibrary.ui.event;

/**
 * EventBus event: position. Its subscribers read the public fields.
 */
public class MyReadVoiceCollectDetailHeaderEvent {
    public int position;

    public MyReadVoiceCollectDetailHeaderEvent(int position) {
        this.position = position;
    }
}
