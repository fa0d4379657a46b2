package com.valviria.zdbooklibrary.ui.event;

/**
 * EventBus event: which, position. Its subscribers read the public fields.
 */
public class MyReadVoiceStartPlayEvent {
    public int which;
    public int position;

    public MyReadVoiceStartPlayEvent(int which, int position) {
        this.which = which;
        this.position = position;
    }
}
